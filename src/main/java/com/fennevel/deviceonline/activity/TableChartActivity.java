/*
 * Shows a target's track records in a list for a chosen time span: today, yesterday, or a custom
 * start and end picked in a wheel-style time picker. onCreate reads the login token from the
 * application and the target from the intent, then loads today's span. Every span change ends in
 * qryTemperatureData, which fetches the records asynchronously, reverses them and hands them to a
 * TableAdapter. The startTime and stopTime fields are the shared state: the click handler, the
 * picker callback and the detail jump all read or write them, so they hold the span last chosen,
 * even when a custom pick fails validation.
 */
package com.fennevel.deviceonline.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.adapter.TableAdapter;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.model.jumpLoucsListParam;
import com.fennevel.deviceonline.util.OkHttpClientManager;
import com.fennevel.deviceonline.util.TimeProcess;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Registered as the time RadioGroup's check listener in setUiOnListener; loading for the today and
 * yesterday buttons happens through onViewClicked instead.
 */
public class TableChartActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.Ig_left)
    ImageView iv_back;
    @BindView(R.id.Ig_right)
    ImageView iv_detail;


    //查询时间段
    @BindView(R.id.RGroup_selectTime)
    RadioGroup RGroupSelectTime;
    @BindView(R.id.rb_today)
    RadioButton rbToday;
    @BindView(R.id.rb_yesterday)
    RadioButton rbYesterday;

    @BindView(R.id.tv_rice_temperature)
    TextView tvRiceTemperature;
    @BindView(R.id.tv_stove_temperature)
    TextView tvStoveTemperature;
    @BindView(R.id.tv_rice_moisture)
    TextView tvRiceMoisture;
    @BindView(R.id.tv_stoving_temperature)
    TextView tvStovingTemperature;

    @BindView(R.id.layout_rglocusStytle)
    LinearLayout layoutRglocusStytle;
    @BindView(R.id.tv_assign_time)
    TextView tvAssignTime;

    @BindView(R.id.Layout_assign_time)
    LinearLayout LayoutAssignTime;
    @BindView(R.id.tv_assignStartTime)
    TextView tvAssignStartTime;
    @BindView(R.id.tv_assignStopTime)
    TextView tvAssignStopTime;
    @BindView(R.id.iv_cancle_assignTime)
    ImageView ivCancleAssignTime;

    //listview
    @BindView(R.id.list)
    ListView list;

    String TAG = "TableChartActivity";

    /**
     * Session token from MyApplication, sent with every query; it is read in onCreate before the
     * first request.
     */
    String loginToken;
    /**
     * Target passed in by the caller under the getTracks_targetBean key; its track bean's target
     * id selects whose records are queried, and it is forwarded to the detail and chart screens.
     */
    TargetInfoListBean targetInfoListBean;
    /**
     * Records currently shown; replaced by the server's list on each non-empty response, and its
     * size is passed to the detail screen as the total point count.
     */
    private List<LatestTracksBean.ResultBean.TrkListBean> AllTrackList = new ArrayList<>();
    /**
     * Created on the first response and reused afterwards through setTableAdapterData.
     */
    TableAdapter adapter;
    String startTime;//当前页面显示的起始时间
    String stopTime;//当前页面显示的结束时间
    /**
     * Dialog of the latest query; each query overwrites it, and both callbacks dismiss whichever
     * dialog the field holds at that moment.
     */
    ProgressDialog pd;
    /**
     * Set once the user picks an end time and never reset; a start pick only triggers a query
     * after this is true.
     */
    boolean chooseEndTime = false;//是否已选择结束时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Token and target must be read before the first query below, which uses both.
        loginToken = ((MyApplication) getApplication()).getLogintoken();
        targetInfoListBean = (TargetInfoListBean) getIntent().getSerializableExtra(getString(R.string.getTracks_targetBean));
        setContentView(R.layout.activity_tablechart);
        // Views must be bound before initTimePicker and the first query, whose callback fills the
        // bound list.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initTimePicker();

        // Default span is today; ':00' is appended to each helper value so the stored fields and
        // the query carry a seconds part, matching getTime's pattern.
        startTime = TimeProcess.getTodayStartTime() + ":00";
        stopTime = (TimeProcess.getTodayEndTime()) + ":00";
        qryTemperatureData(TimeProcess.getTodayStartTime() + ":00", (TimeProcess.getTodayEndTime()) + ":00");

    }


    @Override
    protected void initUI() {
        super.initUI();
        // Marks today as selected to match the span onCreate loads.
        rbToday.setChecked(true);
    }

    @Override
    protected void setUiOnListener() {
        super.setUiOnListener();
        RGroupSelectTime.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
    }


    @OnClick({R.id.rb_today, R.id.rb_yesterday, R.id.RGroup_selectTime, R.id.Layout_assign_time, R.id.layout_rglocusStytle, R.id.tv_assign_time,
            R.id.tv_assignStartTime, R.id.tv_assignStopTime, R.id.iv_cancle_assignTime, R.id.Ig_left, R.id.Ig_right, R.id.Tv_right})
    public void onViewClicked(View view) {
        // Today and yesterday reset both span fields and query at once; the custom-time entry only
        // swaps which bar is visible, and querying waits for the picker callback.
        switch (view.getId()) {
            case R.id.rb_today:
                rbToday.setChecked(true);
                startTime = TimeProcess.getTodayStartTime() + ":00";
                stopTime = (TimeProcess.getTodayEndTime()) + ":00";
                qryTemperatureData(TimeProcess.getTodayStartTime() + ":00", (TimeProcess.getTodayEndTime()) + ":00");
                break;
            case R.id.rb_yesterday:
                rbYesterday.setChecked(true);
                startTime = TimeProcess.getYesterdayStartTime() + ":00";
                stopTime = (TimeProcess.getYesterdayEndTime()) + ":00";
                qryTemperatureData(TimeProcess.getYesterdayStartTime() + ":00", (TimeProcess.getYesterdayEndTime()) + ":00");
                break;

//自定义时间
            case R.id.tv_assign_time://自定义时间，布局显示,开始时间和结束时间栏显示
                layoutRglocusStytle.setVisibility(View.GONE);
                LayoutAssignTime.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_assignStartTime://自定义开始时间
                // The clicked TextView is passed to show, so the callback can tell start from end
                // by its id and writes the picked time into it.
                pvTime.show(tvAssignStartTime);
                break;
            case R.id.tv_assignStopTime://自定义结束时间
                pvTime.show(tvAssignStopTime);
                break;
            case R.id.iv_cancle_assignTime://取消自定义时间
                layoutRglocusStytle.setVisibility(View.VISIBLE);
                LayoutAssignTime.setVisibility(View.GONE);
                break;


            case R.id.Ig_left://返回
                finish();
                break;
            case R.id.Ig_right://详情
                // Wraps the span fields as they stand, the target and the record count in a
                // serializable jumpLoucsListParam under the key locuslistparam, so the detail
                // screen opens on the span this list was last set to.
                Intent intent = new Intent(TableChartActivity.this, LocusListActivity.class);
                Bundle bundle = new Bundle();
                jumpLoucsListParam mjumpLoucsListParam = new jumpLoucsListParam();
                mjumpLoucsListParam.setTargetInfoListBean(targetInfoListBean);
                mjumpLoucsListParam.setStartTime(startTime);
                mjumpLoucsListParam.setEndTiem(stopTime);
                mjumpLoucsListParam.setTrackTotalPointCount(AllTrackList.size());
                bundle.putSerializable("locuslistparam", mjumpLoucsListParam);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.Tv_right://曲线
                // The chart screen receives only the target, under the same extra key this screen
                // was started with; the span is not passed.
                startActivity(new Intent(this, LineChartActivity.class).putExtra(getString(R.string.getTracks_targetBean), targetInfoListBean));
                break;
        }
    }


    /**
     * Sends one GET with token, target id and the two times as query parameters, showing a
     * non-cancelable progress dialog until a callback fires. OkHttpClientManager delivers the
     * parsed LatestTracksBean to onResponse or the failure to onError, and both callbacks touch
     * views and toasts directly.
     */
    private void qryTemperatureData(String startTime, String stopTime) {

        pd = ProgressDialog.show(this, getString(R.string.tips), getString(R.string.getState_ing), false, false);
        String targetId = targetInfoListBean.getTrkListBean().getTargetId();
        final String url = "http://mms.service.example/epintf/qryTrackChart?loginToken=" + loginToken + "&targetId=" + targetId+"&startTime="+startTime+"&endTime="+stopTime;
        // Only the part before '?' is logged, so the token in the query string stays out of the
        // log.
        Log.v("TAG",url.substring(0, url.indexOf('?')));
        Log.v("TAG",startTime);
        Log.v("TAG",stopTime);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<LatestTracksBean>() {
            @Override
            public void onError(Request request, Exception e) {

                // On failure the list keeps its previous contents; only a toast is shown and the
                // dialog closed.
                Log.v(TAG, "onError>>>>>>>>>>>>>>" + request.url().getPath());
                Toast.makeText(TableChartActivity.this, "获取数据失败，请重新获取。。。", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

            @Override
            public void onResponse(LatestTracksBean response) {
                pd.dismiss();
                // Three outcomes: error code 0 with records shows them; error code 0 with an empty
                // or null list clears the table and toasts; any other error code only closes the
                // dialog and leaves the table unchanged.
                if (response.getErrCode() == 0 && response.getResult().getTrkList() != null) {//获取数据成功直接获取数据
                    if (response.getResult().getTrkList().size() > 0) {
                        AllTrackList.clear();
                        AllTrackList = response.getResult().getTrkList();
                        // Reverses in place, so the table shows records in the opposite of server
                        // order; a server list A, B, C appears as C, B, A.
                        Collections.reverse(AllTrackList);
                        Log.v(TAG, "--------------------------" + AllTrackList.size());
                        Log.v(TAG, "--------------------------" + AllTrackList.size());
                        Log.v(TAG, "--------------------------" + AllTrackList.size());
                        if (adapter == null) {//对listview赋值
                            adapter = new TableAdapter(TableChartActivity.this, AllTrackList);
                        } else {
                            adapter.setTableAdapterData(AllTrackList);
                        }
                        // setAdapter runs on every non-empty response, which also covers the first
                        // time the adapter is created.
                        list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(TableChartActivity.this, "该段时间数据为空...", Toast.LENGTH_SHORT).show();
                        AllTrackList.clear();
                        if (adapter == null) {//对listview赋值
                            adapter = new TableAdapter(TableChartActivity.this, AllTrackList);
                        } else {
                            adapter.setTableAdapterData(AllTrackList);
                        }
                        adapter.notifyDataSetChanged();

                    }
                } else if (response.getErrCode() == 0 && response.getResult().getTrkList() == null) {
                    Toast.makeText(TableChartActivity.this, "该段时间数据为空...", Toast.LENGTH_SHORT).show();
                    AllTrackList.clear();
                    if (adapter == null) {//对listview赋值
                        adapter = new TableAdapter(TableChartActivity.this, AllTrackList);
                    } else {
                        adapter.setTableAdapterData(AllTrackList);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Assigned in initTimePicker during onCreate; the click handlers for the custom time fields
     * rely on it being built by then.
     */
    private TimePickerView pvTime;

    /**
     * Builds a single picker reused for both the start and the end field. Its range runs from a
     * fixed early day to the last day of the current year (month index 11 is December), and it
     * opens at the current time.
     */
    private void initTimePicker() {
        // 控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), 11, 31);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                ((TextView) v).setText(getTime(date));
                // Start pick: a time later than now is rejected. Otherwise a query runs only if an
                // end was picked before, the end is after the start and isSpaceTowDay accepts the
                // gap, with a toast for each failing check. startTime is overwritten even when a
                // check fails.
                if (v.getId() == R.id.tv_assignStartTime) {
                    startTime = tvAssignStartTime.getText().toString();
                    if (TimeProcess.isBigerNowTime(startTime)) {
                        Toast.makeText(TableChartActivity.this, "选择时间不能大于当前时间...", Toast.LENGTH_SHORT).show();
                    } else {//判断开始时间是否小于结束时间
                        if (chooseEndTime) {
                            if (TimeProcess.isBigerTime(stopTime, startTime)) {
                                if (TimeProcess.isSpaceTowDay(stopTime, startTime)) {
                                    qryTemperatureData(startTime, stopTime);
                                } else {
                                    Toast.makeText(TableChartActivity.this, "始止时间间隔不能大于两天，请正确选择...", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(TableChartActivity.this, "开始时间必须小于结束时间，请正确选择...", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(TableChartActivity.this, "请选择结束时间...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // End pick: marks an end as chosen, then applies the same checks against
                // startTime, which still holds the preset start if no start was picked; after
                // choosing Yesterday, picking only an end uses yesterday's start as the lower
                // bound.
                if (v.getId() == R.id.tv_assignStopTime) {
                    chooseEndTime = true;
                    stopTime = tvAssignStopTime.getText().toString();
                    if (TimeProcess.isBigerNowTime(stopTime)) {
                        Toast.makeText(TableChartActivity.this, "选择时间不能大于当前时间...", Toast.LENGTH_SHORT).show();
                    } else {//判断开始时间是否小于结束时间
                        if (TimeProcess.isBigerTime(stopTime, startTime)) {
                            if (TimeProcess.isSpaceTowDay(stopTime, startTime)) {
                                qryTemperatureData(startTime, stopTime);
                            } else {
                                Toast.makeText(TableChartActivity.this, "始止时间间隔不能大于两天，请正确选着...", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(TableChartActivity.this, "开始时间必须小于结束时间，请正确选着...", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})//分别对应年月日时分秒，不显示秒
                .setLabel("", "", "", "点", "分", "")
                .isCenterLabel(false)//设置是否是label居中
                .setDividerColor(Color.DKGRAY)//设置分割线的颜色
                .setContentSize(21)//字体大小
                .setDate(selectedDate)//设置选中项的时间。开始滚动的时间
                .setRangDate(startDate, endDate)//设置选择的时间范围
                .setBackgroundId(0x00FFFFFF)//设置外部遮罩的颜色
                .setDecorView(null)
                .build();
    }

    /**
     * Produces yyyy-MM-dd HH:mm:ss text, the same text that becomes startTime or stopTime and goes
     * into the query; a new formatter per call avoids sharing SimpleDateFormat's mutable state.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


}
