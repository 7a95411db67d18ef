/*
 * Shows a tracked target's past route on a Baidu map and lets the user replay it. onCreate reads
 * the login token and target bean from the launching intent. initUI binds the views and fills in
 * default time ranges. setUiOnListener then builds a HistoryLogic from the map, play button and
 * seek bar and runs the first track query, so initUI has to run before it. Range buttons and the
 * time picker rewrite the two displayed time labels and query with their text, while the speed,
 * point/line and play/stop controls only forward settings to HistoryLogic.
 */
package com.fennevel.deviceonline.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.bigkoo.pickerview.TimePickerView;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.logic.HistoryLogic;
import com.fennevel.deviceonline.util.TimeProcess;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HistoryLocusActivity extends BaseActivity implements View.OnClickListener{
	BaiduMap             baiduMap;
	HistoryLogic         historyLogic;
	MapView              mapView;
	ImageView            iv_back;
	ImageView            iv_play;
	ImageView            iv_detail;
	ImageView            iv_stop;
	ImageView            iv_cancle_assignTime;
	ImageView            iv_extend;
	SeekBar              seekBar;
	RadioButton          rb_normalSpeed;
	RadioButton          rb_quickSpeed;
	RadioButton          rb_morefastSpeed;
	RadioButton          rb_locusPoint;
	RadioButton          rb_locusLine;
	RadioButton          rb_today;
	RadioButton          rb_yesterday;
	RadioButton          rb_lastweek;
	LinearLayout         layout_rglocusStytle;
	LinearLayout         Layout_assign_time;
	TextView             tv_assign_time;
	TextView             tv_assignStartTime;
	TextView             tv_assignStopTime;
	TextView             tv_showStartTime;
	TextView             tv_showEndTime;
	String               TAG = "HistoryLocusActivity";
	/**
	 * Target whose track is queried, read from the intent and handed to HistoryLogic along with
	 * loginToken.
	 */
	TargetInfoListBean targetInfoListBean;
	String loginToken;


	/**
	 * One picker serves both assigned-time labels; the label passed to show() comes back as v in
	 * onTimeSelect, which uses its id to decide what else to update.
	 */
	private TimePickerView pvTime;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent must carry extras: without them getExtras() returns null and the getString
		// call would throw.
		Bundle b = this.getIntent().getExtras();
		loginToken=b.getString(getString(R.string.login_token));
		targetInfoListBean= (TargetInfoListBean) getIntent().getSerializableExtra(getString(R.string.getTracks_targetBean));

		setContentView(R.layout.activity_historylocus);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() {
		super.initUI();
		mapView=(MapView) findViewById(R.id.mapView_locus);
		baiduMap=mapView.getMap();
		iv_back=(ImageView) findViewById(R.id.Ig_left);
		iv_detail=(ImageView) findViewById(R.id.Ig_right);
		iv_extend=(ImageView) findViewById(R.id.iv_extend);
		rb_normalSpeed=(RadioButton) findViewById(R.id.rb_normalSpeed);
		rb_quickSpeed=(RadioButton) findViewById(R.id.rb_quickSpeed);
		rb_morefastSpeed=(RadioButton) findViewById(R.id.rb_morefastSpeed);
		iv_play=(ImageView) findViewById(R.id.iv_play);
		seekBar=(SeekBar) findViewById(R.id.seekBar);
		// Starts disabled, and nothing in this activity enables it again; HistoryLogic receives
		// this same SeekBar.
		seekBar.setEnabled(false);
		tv_showStartTime=(TextView) findViewById(R.id.tv_showStartTime);
		tv_showEndTime=(TextView) findViewById(R.id.tv_showEndTime);
		iv_stop=(ImageView) findViewById(R.id.iv_stop);
		rb_locusPoint=(RadioButton) findViewById(R.id.rb_locusPoint);
		rb_locusLine=(RadioButton) findViewById(R.id.rb_locusLine);
		layout_rglocusStytle=(LinearLayout) findViewById(R.id.layout_rglocusStytle);

		rb_today=(RadioButton) findViewById(R.id.rb_today);
		rb_yesterday=(RadioButton) findViewById(R.id.rb_yesterday);
		rb_lastweek=(RadioButton) findViewById(R.id.rb_lastweek);

		tv_assign_time=(TextView)findViewById(R.id.tv_assign_time);

		Layout_assign_time=(LinearLayout) findViewById(R.id.Layout_assign_time);

		tv_assignStartTime=(TextView) findViewById(R.id.tv_assignStartTime);
		tv_assignStopTime=(TextView) findViewById(R.id.tv_assignStopTime);
		// The assigned-time labels get today's bounds with nothing appended, unlike the displayed
		// labels below. Queries read only the displayed labels.
		tv_assignStartTime.setText(TimeProcess.getTodayStartTime());
		tv_assignStopTime.setText(TimeProcess.getTodayEndTime());

		iv_cancle_assignTime=(ImageView) findViewById(R.id.iv_cancle_assignTime);

		//默认 显示今日00:00~当前时间
		tv_showStartTime.setText(TimeProcess.getTodayStartTime()+":00");
		// The first range ends at the current moment, whereas the today button later ends it at
		// the end of the day.
		tv_showEndTime.setText(TimeProcess.getNowTime());

		initTimePicker();
	}
	@Override
	protected void setUiOnListener() {
		super.setUiOnListener();
		// Uses baiduMap, iv_play and seekBar, which initUI assigns, so it must be built after
		// initUI. The first query reads the default labels set there.
		historyLogic=new HistoryLogic(loginToken,mUiHandler,targetInfoListBean,baiduMap,HistoryLocusActivity.this,iv_play,seekBar);
		historyLogic.qryTrackByTime(tv_showStartTime.getText().toString().trim(),tv_showEndTime.getText().toString().trim());
		iv_back.setOnClickListener(this);
		iv_detail.setOnClickListener(this);

		rb_normalSpeed.setOnClickListener(this);
		// setChecked does not fire the OnClickListener, so these defaults only set button state
		// and send nothing to HistoryLogic.
		rb_normalSpeed.setChecked(true);//默认正常速度

		rb_quickSpeed.setOnClickListener(this);
		rb_morefastSpeed.setOnClickListener(this);

		iv_play.setOnClickListener(this);
		iv_stop.setOnClickListener(this);

		rb_locusPoint.setOnClickListener(this);
		rb_locusLine.setOnClickListener(this);
		rb_locusLine.setChecked(true);//默认轨迹线

		rb_today.setOnClickListener(this);
		rb_today.setChecked(true);//默认为今天

		rb_yesterday.setOnClickListener(this);
		rb_lastweek.setOnClickListener(this);

		tv_assign_time.setOnClickListener(this);
		tv_assignStartTime.setOnClickListener(this);
		tv_assignStopTime.setOnClickListener(this);

		iv_cancle_assignTime.setOnClickListener(this);
	}
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch(msg.what){
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rb_normalSpeed://正常速度播放
				// The three speeds pass 800, 400 and 50 to setTime. Going by the button labels, a
				// smaller value plays faster.
				historyLogic.setTime(800);
				break;
			case R.id.rb_quickSpeed://快速
				historyLogic.setTime(400);
				break;

			case R.id.rb_morefastSpeed://超快速
				historyLogic.setTime(50);
				break;

			case R.id.iv_play://轨迹播放
				historyLogic.playLocus();
				break;
			case R.id.iv_stop:
				historyLogic.resetStatus();//点击停止，重置状态
				break;

			case R.id.rb_locusPoint://轨迹点
				historyLogic.setLineOrPoint(false);
				break;

			case R.id.rb_locusLine://轨迹线
				historyLogic.setLineOrPoint(true);
				break;
			case R.id.rb_today://今天
				//"开始时间：今天00:00，结束时间，今天23:59"
				tv_showStartTime.setText(TimeProcess.getTodayStartTime()+":00");
				// Each range button writes both labels first and then queries from their trimmed
				// text, so the labels match the range just requested.
				tv_showEndTime.setText(TimeProcess.getTodayEndTime()+":59");
				historyLogic.qryTrackByTime(tv_showStartTime.getText().toString().trim(),tv_showEndTime.getText().toString().trim());
				break;

			case R.id.rb_yesterday://昨天
				//"开始时间：昨天00:00，结束时间：今天00:00"
				tv_showStartTime.setText(TimeProcess.getYesterdayStartTime()+":00");
				// Yesterday and last week both end at today's start time with :59 appended.
				tv_showEndTime.setText(TimeProcess.getTodayStartTime()+":59");
				historyLogic.qryTrackByTime(tv_showStartTime.getText().toString().trim(),tv_showEndTime.getText().toString().trim());
				break;
			case R.id.rb_lastweek://最近一周
				//"开始时间：一周前："00:00"，结束时间：今天00:00",
				tv_showStartTime.setText(TimeProcess.getWeekStartTime()+":00");
				tv_showEndTime.setText(TimeProcess.getTodayStartTime()+":59");
				historyLogic.qryTrackByTime(tv_showStartTime.getText().toString().trim(),tv_showEndTime.getText().toString().trim());
				break;

			case R.id.tv_assign_time://指定时间
				// INVISIBLE keeps the hidden row's space, so the two rows swap in place without
				// shifting the layout.
				layout_rglocusStytle.setVisibility(View.INVISIBLE);
				Layout_assign_time.setVisibility(View.VISIBLE);
				break;

			case R.id.tv_assignStartTime://开始时间
				// The label is passed in so the selection callback knows which bound was picked.
				pvTime.show(tv_assignStartTime);
				break;
			case R.id.tv_assignStopTime://结束时间
				pvTime.show(tv_assignStopTime);
				break;

			case R.id.iv_cancle_assignTime://取消指定时间
				layout_rglocusStytle.setVisibility(View.VISIBLE);
				Layout_assign_time.setVisibility(View.INVISIBLE);
				break;

			case R.id.Ig_left://返回上个页面
				finish();
				break;

			case R.id.Ig_right://跳转到轨迹记录列表
				if(historyLogic!=null){
					historyLogic.jumpToLocusList();
				}
				break;

			default:
				break;
		}


	}
	/**
	 * 时间选择器
	 */
	private void initTimePicker(){
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		// Calendar months are zero-based, so this is 23 January 2013 and the end below is 31
		// December of the current year. set() keeps the current time of day in both limits.
		startDate.set(2013,0,23);
		Calendar endDate = Calendar.getInstance();
		endDate.set(endDate.get(Calendar.YEAR),11,31);

		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				((TextView)v).setText(getTime(date));
				if(v.getId()==R.id.tv_assignStartTime){
					tv_showStartTime.setText(getTime(date));
				}
				// Only picking the stop time runs a query. Picking a start time just updates the
				// labels and waits, so a new start takes effect once a stop time is chosen.
				if(v.getId()==R.id.tv_assignStopTime){
					tv_showEndTime.setText(getTime(date));
					historyLogic.qryTrackByTime(tv_showStartTime.getText().toString().trim(),tv_showEndTime.getText().toString().trim());

				}
			}
		})  /*年月日时分秒 的显示与否*/
				.setType(new boolean[]{true, true, true, true, true, false})
				.setLabel("","","","点","分","")
				.isCenterLabel(false)
				.setDividerColor(Color.DKGRAY)
				.setContentSize(21)
				.setDate(selectedDate)
				.setRangDate(startDate,endDate)
				.setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
				.setDecorView(null)
				.build();
	}
	/**
	 * Builds a new SimpleDateFormat on each call. The pattern gives 24-hour time with seconds, the
	 * same shape the range buttons produce by appending :00 or :59.
	 */
	private String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}
	/*
	 * 销毁时执行
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// The MapView is destroyed along with the activity, and then HistoryLogic is flagged as
		// destroyed before the application's cached list is cleared.
		mapView.onDestroy();
		historyLogic.setDestory(true);
		
		((MyApplication)getApplication()).clearListDateil();	
	}

}
