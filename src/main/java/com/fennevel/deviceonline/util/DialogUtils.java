/*
 * Shows two kinds of custom-styled dialogs over an Activity: a message with cancel and confirm,
 * and an edit box with a title and relabelled buttons. Both methods share one static Dialog and
 * rebuild its content view on every call. The isShow flag decides whether the dialog is shown, or
 * dismissed and dropped. While a dialog is showing, the owning Activity's window alpha drops to
 * 0.3, and it returns to 1.0 on dismiss. Both listeners do this through one shared LayoutParams
 * object.
 */
package com.fennevel.deviceonline.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevel.deviceonline.R;

public class DialogUtils {
    /**
     * One dialog shared by both methods. It is reused until a call with isShow false clears it,
     * or until another Activity asks for one: a dialog belongs to the Activity it was built with.
     */
    private static Dialog dialog;
    private static ProgressDialog proDialog;

    /**
     * 弹出提示对话框
     */
    public static void showHintDialog(Activity context, View.OnClickListener onClickListener1,
                                      View.OnClickListener onClickListener2, String msg, boolean isShow) {
        if (dialog == null || dialog.getOwnerActivity() != context) {//判断是否为空或属于别的Activity
            dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setOwnerActivity(context);
        }
        // setContentView inflates a fresh layout on every call, so views and click listeners from
        // an earlier call are replaced. Passing a null listener means nothing is set on the new
        // button.
        dialog.setContentView(R.layout.dialog_hint);
        RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.canecl_rl);
        TextView comfirm = (TextView) dialog.findViewById(R.id.confirm_txt);
        TextView hint = (TextView) dialog.findViewById(R.id.hint_tv);
        // A null msg keeps whatever text the layout defines.
        if (msg != null) {
            hint.setText(msg);
        }
        if (onClickListener1 != null) {
            cancel.setOnClickListener(onClickListener1);
        }
        if (onClickListener2 != null) {
            comfirm.setOnClickListener(onClickListener2);
        }
        // 改变背影的颜色
        Window window = context.getWindow();
        // Both listeners capture this same LayoutParams object and change its alpha before each
        // setAttributes call. window is captured too, so it must stay effectively final.
        final WindowManager.LayoutParams lp = window.getAttributes();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismiss, including the one triggered by calling with isShow false.
                lp.alpha = 1.0f;//透明度
                window.setAttributes(lp);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                lp.alpha = 0.3f;//透明度
                window.setAttributes(lp);
            }
        });
        // With isShow false the views and listeners are still set up first. The dialog is then
        // dismissed and the static reference cleared, so the next call builds a new one.
        if (isShow) {//显示或关闭
            dialog.show();
        } else {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 展示修改名称 dialog
     *
     * @param context
     * @param title            标题
     * @param onClickListener1 取消
     * @param onClickListener2 确定
     * @param content          内容
     * @param rSure            确定按钮文字资源id
     * @param rCancel          取消按钮文字资源id
     */
    public static void showEditDialog(Activity context, String title, View.OnClickListener onClickListener1,
                                      View.OnClickListener onClickListener2, TextWatcher watcher, boolean isShow, String content,
                                      int rSure, int rCancel) {
        if (dialog == null || dialog.getOwnerActivity() != context) {//判断是否为空或属于别的Activity
            dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setOwnerActivity(context);
        }
        // Same shared Dialog, now given the edit layout. A later showHintDialog call swaps the
        // layout back.
        dialog.setContentView(R.layout.dialog_edit);
        final EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
        editText.setText(content);
        // Moves the cursor to the end of the preset content, so typing continues after it.
        editText.setSelection(editText.getText().toString().length());
        // Any tap on the field clears it, and an attached watcher sees the text go empty.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        TextView cancelTextView = (TextView) dialog.findViewById(R.id.cancelTextView);
        // rCancel and rSure are string resource ids. setText(int) looks them up, so an invalid id
        // throws Resources.NotFoundException.
        cancelTextView.setText(rCancel);
        TextView titleTv = (TextView) dialog.findViewById(R.id.dialog_title_tv);
        RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.canecl_rl);
        TextView comfirm = (TextView) dialog.findViewById(R.id.confirm_txt);
        comfirm.setText(rSure);
        // The watcher is added after the initial setText, so it is not called for the preset
        // content. Each call attaches it to a newly inflated EditText.
        if (watcher != null) {
            editText.addTextChangedListener(watcher);
        }
        if (onClickListener1 != null) {
            cancel.setOnClickListener(onClickListener1);
        }
        if (onClickListener2 != null) {
            comfirm.setOnClickListener(onClickListener2);
        }
        if (title != null) {
            titleTv.setText(title);
        }
        // 改变背影的颜色
        Window window = context.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                lp.alpha = 1.0f;//透明度
                window.setAttributes(lp);
                // Besides restoring alpha, both edit-dialog listeners also set FLAG_DIM_BEHIND on
                // the Activity window.
                window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                lp.alpha = 0.3f;//透明度
                window.setAttributes(lp);
                window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        if (isShow) {//显示或关闭
            dialog.show();
        } else {
            dialog.dismiss();
            dialog = null;
        }
    }

}
