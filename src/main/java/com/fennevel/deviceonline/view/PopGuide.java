/*
 * Shows a full-screen guide picture over an activity as a popup, picking the image from a type of
 * 1 to 4. Tapping the picture closes it, and type 4 then opens type 3. Every dismissal saves a
 * boolean preference keyed by the type, marking that guide as seen.
 */
package com.fennevel.deviceonline.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.util.PreferenceUtils;

public class PopGuide {
    PopupWindow mPopupWindow;

    public void showPop(Activity activity, View anchor, int type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_guide, null);

        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The background lets the focusable window dismiss on outside touches and the back key,
        // and those dismissals also reach the dismiss listener below.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        ImageView guideImageView = (ImageView) view.findViewById(R.id.guideImageView);
        // 控件初始化
        guideImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }

                // Type 4 chains into type 3, anchored on the tapped image; by then dismiss has
                // already saved guide4, and the new call replaces mPopupWindow.
                if (type == 4) {
                    showPop(activity, v, 3);
                }
            }
        });

        switch (type) {
            case 1:
                guideImageView.setImageResource(R.mipmap.guide1);
                break;
            case 2:
                guideImageView.setImageResource(R.mipmap.guide2);
                break;
            case 3:
                guideImageView.setImageResource(R.mipmap.guide3);
                break;
            case 4:
                guideImageView.setImageResource(R.mipmap.guide4);
                break;
            default:
                break;
        }

        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The key is guide plus the type, so type 2 stores guide2 as true.
                PreferenceUtils.putBoolean(activity, "guide"
                        + type, true);
            }
        });
    }
}
