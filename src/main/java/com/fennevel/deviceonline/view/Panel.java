package com.fennevel.deviceonline.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Sliding panel. When it has more than one child the first one is its handle (a tap on it opens or
 * closes the panel) and the others are its content; with a single child that child is the content.
 * A panel with a handle starts open or closed as the layout shows or hides its content. Opening
 * shows the content, closing hides it; with animation the content slides in or out along the
 * panel's orientation. The listener hears of every change.
 */
public class Panel extends LinearLayout {

    private boolean open = true;
    private OnPanelListener panelListener;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            open = getChildAt(1).getVisibility() == VISIBLE;
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpen(!open, true);
                }
            });
        }
    }

    public void setOnPanelListener(OnPanelListener onPanelListener) {
        this.panelListener = onPanelListener;
    }

    public void setOpen(boolean open, boolean animate) {
        this.open = open;
        int first = getChildCount() > 1 ? 1 : 0;
        for (int i = first; i < getChildCount(); i++) {
            slide(getChildAt(i), open, animate);
        }
        if (panelListener != null) {
            if (open) {
                panelListener.onPanelOpened(this);
            } else {
                panelListener.onPanelClosed(this);
            }
        }
    }

    private void slide(final View content, final boolean show, boolean animate) {
        content.animate().cancel();
        boolean horizontal = getOrientation() == HORIZONTAL;
        float distance = horizontal ? content.getWidth() : content.getHeight();
        if (!animate || distance == 0) {
            content.setTranslationX(0);
            content.setTranslationY(0);
            content.setVisibility(show ? VISIBLE : GONE);
            return;
        }
        if (show) {
            content.setVisibility(VISIBLE);
            if (horizontal) {
                content.setTranslationX(distance);
                content.animate().translationX(0).setListener(null);
            } else {
                content.setTranslationY(distance);
                content.animate().translationY(0).setListener(null);
            }
        } else {
            AnimatorListenerAdapter hideAtEnd = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    content.setVisibility(GONE);
                    content.setTranslationX(0);
                    content.setTranslationY(0);
                }
            };
            if (horizontal) {
                content.animate().translationX(distance).setListener(hideAtEnd);
            } else {
                content.animate().translationY(distance).setListener(hideAtEnd);
            }
        }
    }

    public interface OnPanelListener {
        void onPanelClosed(Panel panel);

        void onPanelOpened(Panel panel);
    }
}
