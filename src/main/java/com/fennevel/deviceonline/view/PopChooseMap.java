/*
 * Inflates the map-choice layout into a full-screen PopupWindow, shows it centred over the
 * anchor's window and wires up its buttons. The listener field is read when a button is tapped,
 * not when the popup is built. Each map button dismisses the popup and then calls its listener
 * method. Cancel and the shade view share one listener that only dismisses.
 */
package com.fennevel.deviceonline.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennevel.deviceonline.R;

/**
 * Popup for choosing the navigation app: Baidu, Tencent or Amap (高德). Each choice closes the popup
 * and calls the matching OnPicClickListener method; cancel or a tap on the shaded area only closes it.
 */
public class PopChooseMap {
    /**
     * Replaced on each showPic call, so the click handlers always dismiss the most recently shown
     * popup.
     */
    PopupWindow mPopupWindow;
    OnPicClickListener onPicClickListener;

    public void showPic(Activity activity, View anchor) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_choosemap, null);

        // The popup fills the window; the shade view covers the area around the choices.
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A background is set so that, together with the focusable and outside-touchable flags,
        // the back key and outside touches can dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The anchor only supplies the window. Gravity.CENTER with zero offsets places the
        // full-size popup over it.
        mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        // 控件初始化
        TextView baiduTextView = (TextView) view.findViewById(R.id.choosemap_baidu);
        TextView tencentTextView = (TextView) view.findViewById(R.id.choosemap_tencent);
        TextView gaodeTextView = (TextView) view.findViewById(R.id.choosemap_gaode);
        TextView cancelTextView = (TextView) view.findViewById(R.id.choosemap_cancel);
        View shadeView = view.findViewById(R.id.choosemap_shade);

        // The popup is dismissed before the listener runs, so the listener can open other screens
        // or popups freely. With no listener set, the tap only closes the popup.
        baiduTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (onPicClickListener != null) {
                    onPicClickListener.baiduMap();
                }
            }
        });

        tencentTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (onPicClickListener != null) {
                    onPicClickListener.tencent();
                }
            }
        });

        gaodeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (onPicClickListener != null) {
                    // The third choice, choosemap_gaode, is reported through goddard().
                    onPicClickListener.goddard();
                }
            }
        });

        // One listener instance serves both the cancel text and the shade area.
        OnClickListener dismiss = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        };
        cancelTextView.setOnClickListener(dismiss);
        shadeView.setOnClickListener(dismiss);
    }

    public interface OnPicClickListener {
        void baiduMap();

        void tencent();

        void goddard();
    }

    /**
     * The handlers in showPic read this field at tap time, so setting it after showPic still takes
     * effect.
     */
    public void setOnPicClickListener(OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }
}
