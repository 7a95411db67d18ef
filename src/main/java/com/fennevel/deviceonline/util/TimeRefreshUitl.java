/*
 * Counts down in whole seconds, showing the remaining time as red "NS" text in textView while
 * tv_refresh is hidden, and tells the listener when the count reads 15 and when it reads 1. When
 * the timer finishes, changState swaps the two views back so tv_refresh shows and the countdown
 * text is hidden.
 */
package com.fennevel.deviceonline.util;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 描述: 刷新倒计时
 */
public class TimeRefreshUitl extends CountDownTimer {
	private TextView textView;
	private TextView tv_refresh;
	int currentSecond=0;
	TimedownClickListener timedownClickListener;
	public TimeRefreshUitl(long millisInFuture, long countDownInterval, TextView textView,TextView tv_refresh,TimedownClickListener timedownClickListener) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.tv_refresh=tv_refresh;
		this.timedownClickListener=timedownClickListener;

	}

	// 每次计时刷新剩余秒数
	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {		
		tv_refresh.setVisibility(View.INVISIBLE);
		textView.setVisibility(View.VISIBLE);
		textView.setEnabled(false);
		if (millisUntilFinished / 1000 > -1) {
			textView.setText(millisUntilFinished / 1000  + "S");
		}
		// Integer division drops the fraction, so 15999 ms reads 15; the checks below fire on each
		// tick whose value lands on 15 or 1.
		currentSecond= (int) (millisUntilFinished / 1000);
		if(currentSecond==15){
			if(timedownClickListener!=null){
				timedownClickListener.onMiddleTimeClick();
			}
		}
		if(currentSecond==1){
			if(timedownClickListener!=null){
				timedownClickListener.onEndTimeClick();
			}
		}
		// The text is set again as a Spannable so the whole string, e.g. "15S", is drawn in opaque
		// red.
		Spannable mspan = new SpannableString(textView.getText().toString());
        mspan.setSpan(new ForegroundColorSpan(0xffff0000),0,textView.getText().toString().length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
        textView.setText(mspan);  
	}


	// 计时完毕时触发

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {		
		  changState();
	}

	@SuppressLint("NewApi")
	public void changState() {
		tv_refresh.setVisibility(View.VISIBLE);
		textView.setVisibility(View.INVISIBLE);
	}
	public interface TimedownClickListener{
		public void onMiddleTimeClick();
		public void onEndTimeClick();
	}
}
