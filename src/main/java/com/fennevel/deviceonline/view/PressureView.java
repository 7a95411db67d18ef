/*
 * Custom view that draws a round gauge. It shows a grey 270° track, a green arc and a red needle
 * for value as a share of maxValue, eleven ticks, and the value and label as text below the
 * centre. setRealTimeValue stores the reading, grows maxValue through nextScale until it covers
 * the reading's magnitude, and requests a redraw. onDraw works out all geometry from the padded
 * size each time. maxValue never shrinks, so after one large reading later small readings use the
 * wider scale.
 */
package com.fennevel.deviceonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dial gauge for pressure or speed readings: a 270 degree scale with ticks, a needle pointing at the
 * current value, and the value with its unit under the centre. The top of the scale starts at 100
 * and is raised to the next multiple of a power of ten when a larger value comes in.
 */
public class PressureView extends View {

    /**
     * Canvas angles run clockwise from 3 o'clock. The scale starts at lower left (135°) and ends
     * at lower right (135 + 270 = 405°, that is 45°), leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private int value = 0;
    private String label = "";
    private int maxValue = 100;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valueArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float density;

    public PressureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#DDDDDD"));
        arcPaint.setStrokeWidth(6 * density);

        valueArcPaint.setStyle(Paint.Style.STROKE);
        valueArcPaint.setStrokeCap(Paint.Cap.ROUND);
        valueArcPaint.setColor(Color.parseColor("#3CB371"));
        valueArcPaint.setStrokeWidth(6 * density);

        tickPaint.setColor(Color.parseColor("#666666"));
        tickPaint.setStrokeWidth(1 * density);

        needlePaint.setColor(Color.parseColor("#E53935"));
        needlePaint.setStrokeWidth(2 * density);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setRealTimeValue(int value, String label) {
        this.value = value;
        this.label = label == null ? "" : label;
        // The magnitude is used, so a negative reading also widens the scale. For example, 750
        // with maxValue 100 steps 100 → 200 → 500 → 1000.
        while (Math.abs(value) > maxValue) {
            maxValue = nextScale(maxValue);
        }
        invalidate();
    }

    private static int nextScale(int max) {
        // 100 -> 200 -> 500 -> 1000 -> 2000 -> ...
        int power = 1;
        // power becomes the largest power of ten not above max; for example, 500 gives 100 and
        // 1000 gives 1000.
        while (power * 10 <= max) {
            power *= 10;
        }
        // The leading digit picks the next step of the 1-2-5 series: 200 → 500, 500 → 1000, 1000 →
        // 2000.
        int lead = max / power;
        if (lead < 2) {
            return 2 * power;
        } else if (lead < 5) {
            return 5 * power;
        }
        return 10 * power;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for an 80 dp square by default. resolveSize stays within an AT_MOST limit and uses
        // an EXACTLY size as given.
        int size = (int) (80 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        // The stroke width is subtracted so the round-capped arc stays inside the view. A view too
        // small for that draws nothing.
        float radius = Math.min(w, h) / 2 - arcPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }

        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);

        // Clamped to 0..1, so a negative reading leaves the green arc undrawn and the needle at
        // the start. For example, 50 out of 200 gives 0.25, a 67.5° arc.
        float fraction = Math.max(0f, Math.min(1f, value / (float) maxValue));
        if (fraction > 0) {
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * fraction, false, valueArcPaint);
        }

        // 刻度
        for (int i = 0; i <= 10; i++) {
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / 10f);
            // Eleven ticks, one every 27°. Those at i = 0, 5 and 10 (start, middle, end) reach 10
            // dp in from the arc and the rest 6 dp, all ending 3 dp inside it.
            float inner = radius - (i % 5 == 0 ? 10 : 6) * density;
            float outer = radius - 3 * density;
            canvas.drawLine(cx + (float) (inner * Math.cos(angle)), cy + (float) (inner * Math.sin(angle)),
                    cx + (float) (outer * Math.cos(angle)), cy + (float) (outer * Math.sin(angle)), tickPaint);
        }

        // 指针
        double needleAngle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * fraction);
        // The needle stops 12 dp short of the arc, just inside the longest ticks.
        float needleLength = radius - 12 * density;
        canvas.drawLine(cx, cy, cx + (float) (needleLength * Math.cos(needleAngle)),
                cy + (float) (needleLength * Math.sin(needleAngle)), needlePaint);
        canvas.drawCircle(cx, cy, 3 * density, needlePaint);

        // 数值和单位
        float textY = cy + radius * 0.55f;
        // The text sits 55% of the radius below the centre, in the open bottom of the scale; the
        // label goes one text size lower.
        canvas.drawText(String.valueOf(value), cx, textY, textPaint);
        canvas.drawText(label, cx, textY + textPaint.getTextSize(), textPaint);
    }
}
