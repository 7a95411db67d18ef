/*
 * Shows a centred, animated popup with three text buttons and passes each tap to a caller-supplied
 * listener for copy, move or cancel. The listener is read when a button is tapped, so it may be
 * set before or after showMoveEquipment. The window and views are kept in fields that each call to
 * showMoveEquipment overwrites.
 */
package com.fennevel.deviceonline.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennevel.deviceonline.R;

public class PopMoveEquipment {
    PopupWindow popupWindow;
    TextView tv_copyto;
    TextView tv_moveto;
    TextView tv_cancle;
    /**
     * Null until setOnPopMoveClickListener is called; while it is null the three buttons do
     * nothing, and the popup closes only by outside touch or the back key.
     */
    OnPopMoveClickListener onPopMoveClickListener;

    public void showMoveEquipment(Context context, View anchor) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_move_equipment, null);

        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        // 控件初始化
        tv_copyto = (TextView) view.findViewById(R.id.tv_copyto);
        tv_moveto = (TextView) view.findViewById(R.id.tv_moveto);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_copyto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the window is dismissed, and dismissal happens only
                // inside this check, so with no listener the tap leaves the popup open.
                if (onPopMoveClickListener != null) {
                    onPopMoveClickListener.onCopytoClick();
                    popupWindow.dismiss();
                }
            }
        });
        tv_moveto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopMoveClickListener != null) {
                    onPopMoveClickListener.onMovetoClick();
                    popupWindow.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopMoveClickListener != null) {
                    onPopMoveClickListener.onCancelClick();
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Callbacks for the three buttons; each fires once per tap, just before the popup closes.
     */
    public interface OnPopMoveClickListener {
        void onCopytoClick();

        void onMovetoClick();

        void onCancelClick();
    }

    public void setOnPopMoveClickListener(OnPopMoveClickListener onPopMoveClickListener) {
        this.onPopMoveClickListener = onPopMoveClickListener;
    }
}
