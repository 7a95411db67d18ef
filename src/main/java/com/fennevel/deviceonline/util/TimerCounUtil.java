/*
 * Drives a verification-code resend button: while counting, textView and editText are disabled and
 * textView shows the again_get string plus the remaining seconds in red; on finish changState
 * restores the register_yzm_get label and enables both views.
 */
package com.fennevel.deviceonline.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.fennevel.deviceonline.R;

/**
 * 描述: 验证码计时
 */
public class TimerCounUtil extends CountDownTimer {
	private TextView textView;
	Context context;
	private EditText editText;
	public TimerCounUtil(Context context,long millisInFuture, long countDownInterval, TextView textView,EditText editText) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.editText=editText;
		this.context=context;
	}

	// 每次计时刷新剩余秒数
	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {
		editText.setEnabled(false);
		textView.setEnabled(false);
		if (millisUntilFinished / 1000 > -1) {
			// Seconds come from integer division, so 59999 ms shows "(59)" after the again_get
			// text.
			textView.setText(context.getString(R.string.again_get) +"("+millisUntilFinished / 1000  +")");
		}
		Spannable mspan=new SpannableString(textView.getText().toString());
        mspan.setSpan(new ForegroundColorSpan(0xffff0000),0,textView.getText().toString().length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
        textView.setText(mspan);  
	}


	// 计时完毕时触发

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {		
		  changState();
	}

	/**
	 * Public, so callers can end the disabled state directly; if the timer is still running, its
	 * next tick disables both views again.
	 */
	@SuppressLint("NewApi")
	public void changState() {
		textView.setText(R.string.register_yzm_get);
		textView.setEnabled(true);
		editText.setEnabled(true);
	}
}
