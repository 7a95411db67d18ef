/*
 * Shows a centred share popup for one target and routes each button to a share channel: two
 * variants through ShareUitls.shareWX, one through shareQQ, or an SMS screen with the link and
 * target attached. Every way of closing the window, whether a button, an outside touch or the back
 * key, goes through one dismiss listener that notifies the optional OnConfirmClickListener. The
 * target bean and url are captured by the click handlers, so the bean must be non-null when a
 * share button is tapped.
 */
package com.fennevel.deviceonline.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.activity.ShareSmsActivity;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.util.AppsUtils;
import com.fennevel.deviceonline.util.ShareUitls;

public class PopShare {
	PopupWindow mPopupWindow;
	OnConfirmClickListener onConfirmClickListener;

	public void showPop(final TargetInfoListBean targetInfoListBean, final Activity activity, View anchor, String title,
						String content, final String targetUrl) {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_share, null);

		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Resize mode makes the window shrink rather than be covered when a soft keyboard opens.
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (onConfirmClickListener != null) {
					onConfirmClickListener.onDismiss();
				}
			}
		});

		// 控件初始化
		TextView wxTextView = (TextView) view.findViewById(R.id.wxTextView);
		TextView circleTextView = (TextView) view.findViewById(R.id.circleTextView);
		TextView qqTextView = (TextView) view.findViewById(R.id.qqTextView);
		TextView smsTextView = (TextView) view.findViewById(R.id.smsTextView);
		TextView cancelTextView = (TextView) view.findViewById(R.id.cancelTextView);

		// The cancel view and the cancel text both just close the popup, and that still triggers
		// onDismiss.
		View cancelView = view.findViewById(R.id.cancelView);
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});

		qqTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				// The window closes first; if no QQ client is found, the tap ends with nothing
				// shared.
				if (AppsUtils.isQQClientAvailable(activity)) {
					new ShareUitls().shareQQ(activity, targetInfoListBean.getTargetId(), targetInfoListBean.getMemo(),
							targetUrl);
				}
			}
		});

		smsTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				Intent mIntent = new Intent(activity, ShareSmsActivity.class);
				mIntent.putExtra("shared_url", targetUrl);
				// The whole bean goes into the intent, which requires TargetInfoListBean to be
				// Serializable or Parcelable.
				mIntent.putExtra("shared_target", targetInfoListBean);
				activity.startActivity(mIntent);
			}
		});

		wxTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new ShareUitls().shareWX(activity, targetInfoListBean.getTargetId(), targetInfoListBean.getMemo(),
						targetUrl, 0);
				mPopupWindow.dismiss();
			}
		});

		circleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same as the wx button except for the last argument, 1 instead of 0; sharing
				// starts before the window closes.
				new ShareUitls().shareWX(activity, targetInfoListBean.getTargetId(), targetInfoListBean.getMemo(),
						targetUrl, 1);
				mPopupWindow.dismiss();
			}
		});

		cancelTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});

	}

	/**
	 * Its only callback reports that the popup was dismissed, whatever closed it.
	 */
	public interface OnConfirmClickListener {
		void onDismiss();
	}

	public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
		this.onConfirmClickListener = onConfirmClickListener;
	}
}
