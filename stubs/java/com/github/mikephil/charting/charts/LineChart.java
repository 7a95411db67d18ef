/*
 * Small working replacement for MPAndroidChart's LineChart, which no registry serves. Written from
 * its only caller, LineChartActivity: setLines(series, colors) gives it one float[] per line
 * (values in the order of the points, NaN where a point has no value), and onDraw draws the left
 * and bottom axes, the lowest and highest value beside the left axis, and each series as a
 * polyline with a dot on every point, scaled to the view. With no values it says so.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private List<float[]> series = new ArrayList<>();
    private int[] colors = new int[0];
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(density);
        axisPaint.setTextSize(11 * density);
    }

    /** One array of values per line, all drawn against the same point index, with its colour. */
    public void setLines(List<float[]> series, int[] colors) {
        this.series = series;
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float min = Float.POSITIVE_INFINITY;
        float max = Float.NEGATIVE_INFINITY;
        int count = 0;
        for (float[] values : series) {
            count = Math.max(count, values.length);
            for (float value : values) {
                if (!Float.isNaN(value)) {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
        }
        if (min > max) {
            axisPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, axisPaint);
            return;
        }
        if (min == max) {
            min -= 1;
            max += 1;
        }
        float left = axisPaint.measureText(String.valueOf(max)) + 8 * density;
        float top = 8 * density;
        float right = getWidth() - 8 * density;
        float bottom = getHeight() - 8 * density;
        canvas.drawLine(left, top, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        axisPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.valueOf(max), left - 4 * density, top + axisPaint.getTextSize(), axisPaint);
        canvas.drawText(String.valueOf(min), left - 4 * density, bottom, axisPaint);

        float stepX = count > 1 ? (right - left) / (count - 1) : 0;
        float scaleY = (bottom - top) / (max - min);
        for (int s = 0; s < series.size(); s++) {
            float[] values = series.get(s);
            linePaint.setColor(colors[s % colors.length]);
            Path path = new Path();
            boolean drawing = false;
            for (int i = 0; i < values.length; i++) {
                if (Float.isNaN(values[i])) {
                    drawing = false;
                    continue;
                }
                float x = count > 1 ? left + i * stepX : (left + right) / 2;
                float y = bottom - (values[i] - min) * scaleY;
                if (drawing) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    drawing = true;
                }
                canvas.drawCircle(x, y, 2 * density, linePaint);
            }
            canvas.drawPath(path, linePaint);
        }
    }
}
