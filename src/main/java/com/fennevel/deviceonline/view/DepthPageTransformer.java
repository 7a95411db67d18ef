package com.fennevel.deviceonline.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change effect: the page moving left slides away as usual, the page coming from the right
 * fades in and grows from 75% while staying in place behind it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) {
            // 完全在左侧，不可见
            view.setAlpha(0);
        } else if (position <= 0) {
            // 向左移出的页面：默认的滑动
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // 从右侧进入的页面：淡入并放大
            view.setAlpha(1 - position);
            // 抵消默认的滑动
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // 完全在右侧，不可见
            view.setAlpha(0);
        }
    }
}
