/*
 * Draws its own on/off switch in place of the default button image. onMeasure asks for 50 by 30 dp
 * within the parent's limits, and onDraw paints a pill-shaped track inside the padding with a
 * white thumb at the end that matches isChecked. Because the picture reads isChecked only at draw
 * time, setChecked asks for a redraw after each state change.
 */
package com.fennevel.deviceonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track with a round thumb, the thumb on the right and the track green when
 * checked. Tapping it toggles the checked state (CompoundButton does that) and tells the
 * OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removing the inherited button drawable leaves the track and thumb from onDraw as the
        // only picture.
        setButtonDrawable((Drawable) null);
        setClickable(true);
        setFocusable(true);
        thumbPaint.setColor(Color.WHITE);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize lets the parent's spec win: at density 2 the wish is 100 by 60 px, an exact
        // spec replaces it and an at-most spec caps it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right <= left || height <= 0) {
            return;
        }
        // Half the inner height makes both track ends semicircles; at 60 px high the radius is 30.
        float radius = height / 2;
        trackRect.set(left, top, right, bottom);
        trackPaint.setColor(isChecked() ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);

        // At density 2 the thumb radius is 30 - 4 = 26 px, leaving a 4 px ring of track colour
        // around it.
        float thumbRadius = radius - 2 * getResources().getDisplayMetrics().density;
        float cx = isChecked() ? right - radius : left + radius;
        canvas.drawCircle(cx, top + radius, thumbRadius, thumbPaint);
    }
}
