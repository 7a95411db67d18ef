/*
 * Turns horizontal flings on a view into calls to left() or right(). The instance is set as the
 * view's OnTouchListener; onTouch feeds every event to a GestureDetector built around this same
 * object, and the detector calls back onFling. A fling counts only when its horizontal travel is
 * at least 50 dp and strictly larger than its vertical travel. Subclasses override left() and
 * right(), and the one called decides onFling's result.
 */
package com.fennevel.deviceonline.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 左右滑动手势监听：设给控件的 OnTouchListener，水平快速滑动时回调 left()（向左滑）或 right()（向右滑）。
 * 子类重写 left()/right() 处理翻页。
 *
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /** 最短滑动距离，单位 dp */
    private static final int MIN_DISTANCE_DP = 50;

    private final GestureDetector gestureDetector;
    private final float minDistance;

    public GestureListener(Context context) {
        super();
        gestureDetector = new GestureDetector(context, this);
        // Converts the dp threshold to pixels; for example, 50 dp at density 2.0 gives 100 px.
        minDistance = MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 向左滑（手指从右往左）
     */
    public boolean left() {
        return false;
    }

    /**
     * 向右滑（手指从左往右）
     */
    public boolean right() {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // 只处理水平方向为主的滑动
        if (Math.abs(dx) < minDistance || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        if (dx < 0) {
            return left();
        } else {
            return right();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // 控件自己的触摸处理照常进行（如列表滚动），并占下这次触摸，使后续的移动、抬起事件也能到达这里
        v.onTouchEvent(event);
        return true;
    }
}
