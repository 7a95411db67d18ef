/*
 * Shows four readings of one machine as curves over a chosen time span, with the newest value of
 * each written above the chart. onCreate reads the login token and target, binds the views, builds
 * the date picker and queries today's span. After that, the radio buttons and the picker overwrite
 * startTime and stopTime and query again. Each query shows a blocking progress dialog, and a
 * successful reply is sorted by receive time and split into one float series per reading in
 * showLines. The fields startTime, stopTime and chooseEndTime are shared by the click handler and
 * the picker callback.
 */
package com.fennevel.deviceonline.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.util.OkHttpClientManager;
import com.fennevel.deviceonline.util.TimeProcess;
import com.github.mikephil.charting.charts.LineChart;
import com.squareup.okhttp.Request;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 温度曲线：TableChartActivity 的数据（炉温、室温、谷温、水分）画成四条曲线。
 * 与 TableChartActivity 一样，登录令牌取自 MyApplication，目标取自 extra getTracks_targetBean。
 * 控件由已提交的 LineChartActivity_ViewBinding 赋值。
 */
public class LineChartActivity extends BaseActivity implements View.OnClickListener {

    TextView tvStoveTemperature;
    TextView tvStovingTemperature;
    TextView tvRiceTemperature;
    TextView tvRiceMoisture;
    RadioGroup RGroupSelectTime;
    TextView tvPointTime;
    LinearLayout linearPointState;
    LineChart mChart;
    RadioButton rbToday;
    RadioButton rbYesterday;
    RadioButton rbLastweek;
    TextView tvAssignTime;
    TextView tvAssignStartTime;
    TextView tvAssignStopTime;
    ImageView ivCancleAssignTime;
    /**
     * layoutRglocusStytle holds the preset radio buttons and LayoutAssignTime holds the custom
     * start and stop fields; onClick shows one and hides the other.
     */
    LinearLayout layoutRglocusStytle;
    LinearLayout LayoutAssignTime;

    //曲线颜色，与布局中各读数文字颜色一致：炉温、室温、谷温、水分
    private static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFF43A047, 0xFF1E88E5};
    /**
     * NAMES and UNITS share their index with COLORS and with the reading TextViews in showLines: 0
     * stove, 1 room, 2 grain, 3 moisture.
     */
    private static final String[] NAMES = {"炉温: ", "室温: ", "谷温: ", "水分: "};
    private static final String[] UNITS = {"℃", "℃", "℃", "%"};

    String TAG = "LineChartActivity";

    String loginToken;
    TargetInfoListBean targetInfoListBean;
    String startTime;//当前页面显示的起始时间
    String stopTime;//当前页面显示的结束时间
    ProgressDialog pd;
    /**
     * This flag is never reset, so once an end time has been picked, a later pick of only a start
     * time queries right away.
     */
    boolean chooseEndTime = false;//是否已选择结束时间
    private TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loginToken = ((MyApplication) getApplication()).getLogintoken();
        targetInfoListBean = (TargetInfoListBean) getIntent().getSerializableExtra(getString(R.string.getTracks_targetBean));
        setContentView(R.layout.activity_linechart);
        // Binding has to come before any use of the view fields in initUI, setUiOnListener or
        // qryTemperatureData.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // The picker is built here, before any click can reach pvTime.show.
        initTimePicker();

        // Today is the starting span, which matches rbToday being checked in initUI.
        startTime = TimeProcess.getTodayStartTime() + ":00";
        stopTime = (TimeProcess.getTodayEndTime()) + ":00";
        qryTemperatureData(startTime, stopTime);
    }

    @Override
    protected void initUI() {
        super.initUI();
        rbToday.setChecked(true);
    }

    @Override
    protected void setUiOnListener() {
        super.setUiOnListener();
        rbToday.setOnClickListener(this);
        rbYesterday.setOnClickListener(this);
        rbLastweek.setOnClickListener(this);
        tvAssignTime.setOnClickListener(this);
        tvAssignStartTime.setOnClickListener(this);
        tvAssignStopTime.setOnClickListener(this);
        ivCancleAssignTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_today:
                startTime = TimeProcess.getTodayStartTime() + ":00";
                stopTime = (TimeProcess.getTodayEndTime()) + ":00";
                qryTemperatureData(startTime, stopTime);
                break;
            case R.id.rb_yesterday:
                startTime = TimeProcess.getYesterdayStartTime() + ":00";
                stopTime = (TimeProcess.getYesterdayEndTime()) + ":00";
                qryTemperatureData(startTime, stopTime);
                break;
            case R.id.rb_lastweek://最近一周，与轨迹回放相同：一周前00:00至今天00:00
                startTime = TimeProcess.getWeekStartTime() + ":00";
                stopTime = TimeProcess.getTodayStartTime() + ":59";
                qryTemperatureData(startTime, stopTime);
                break;
            case R.id.tv_assign_time://自定义时间，布局显示,开始时间和结束时间栏显示
                layoutRglocusStytle.setVisibility(View.GONE);
                LayoutAssignTime.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_assignStartTime://自定义开始时间
                pvTime.show(tvAssignStartTime);
                break;
            case R.id.tv_assignStopTime://自定义结束时间
                pvTime.show(tvAssignStopTime);
                break;
            case R.id.iv_cancle_assignTime://取消自定义时间
                layoutRglocusStytle.setVisibility(View.VISIBLE);
                LayoutAssignTime.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each call opens a new non-cancelable dialog and stores it in pd, and both callbacks dismiss
     * it. A reply with a non-zero errCode only closes the dialog and leaves the chart as it was.
     */
    private void qryTemperatureData(String startTime, String stopTime) {
        pd = ProgressDialog.show(this, getString(R.string.tips), getString(R.string.getState_ing), false, false);
        // The target passed in the extra must carry its latest track point, because the query
        // takes the targetId from that point.
        String targetId = targetInfoListBean.getTrkListBean().getTargetId();
        final String url = "http://mms.service.example/epintf/qryTrackChart?loginToken=" + loginToken + "&targetId=" + targetId + "&startTime=" + startTime + "&endTime=" + stopTime;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<LatestTracksBean>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.v(TAG, "onError>>>>>>>>>>>>>>" + request.url().getPath());
                Toast.makeText(LineChartActivity.this, "获取数据失败，请重新获取。。。", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

            @Override
            public void onResponse(LatestTracksBean response) {
                pd.dismiss();
                if (response.getErrCode() == 0) {
                    List<LatestTracksBean.ResultBean.TrkListBean> trkList = response.getResult().getTrkList();
                    // An empty or missing list still goes through showLines, so the old curves are
                    // cleared and every reading shows --.
                    if (trkList == null || trkList.isEmpty()) {
                        Toast.makeText(LineChartActivity.this, "该段时间数据为空...", Toast.LENGTH_SHORT).show();
                        trkList = new ArrayList<>();
                    }
                    showLines(trkList);
                }
            }
        });
    }

    //按接收时间排序，每个点 pList 的前四项依次为炉温、室温、谷温、水分；最新一点的读数显示在曲线上方
    private void showLines(List<LatestTracksBean.ResultBean.TrkListBean> trkList) {
        // Sorting works on a copy, so the reply's list keeps its order; after sorting, the last
        // element is the newest point.
        List<LatestTracksBean.ResultBean.TrkListBean> points = new ArrayList<>(trkList);
        Collections.sort(points, new Comparator<LatestTracksBean.ResultBean.TrkListBean>() {
            @Override
            public int compare(LatestTracksBean.ResultBean.TrkListBean a, LatestTracksBean.ResultBean.TrkListBean b) {
                // Long.compare orders the points oldest first without the overflow that
                // subtracting two longs could give.
                return Long.compare(a.getRecvTime(), b.getRecvTime());
            }
        });
        List<float[]> lines = new ArrayList<>();
        TextView[] readings = {tvStoveTemperature, tvStovingTemperature, tvRiceTemperature, tvRiceMoisture};
        // There are always four series, one per reading index, and each is as long as the point
        // list, so the points line up across series.
        for (int j = 0; j < 4; j++) {
            float[] values = new float[points.size()];
            for (int i = 0; i < points.size(); i++) {
                try {
                    // A missing pList, an index past its end, or a null or non-numeric value
                    // becomes NaN for that point only. For example, a point whose pList holds just
                    // "23.5" gives 23.5 for series 0 and NaN for series 1 to 3.
                    values[i] = Float.parseFloat(points.get(i).getPList().get(j).getV());
                } catch (Exception e) {
                    values[i] = Float.NaN;
                }
            }
            lines.add(values);
            // A reading is shown only if the newest point has a value; an older valid value is not
            // used. With 23.46 the label reads 炉温: 23.5℃, and with NaN or no points it reads 炉温:
            // --℃.
            boolean known = values.length > 0 && !Float.isNaN(values[values.length - 1]);
            readings[j].setText(NAMES[j] + (known ? new DecimalFormat("0.#").format(values[values.length - 1]) : "--") + UNITS[j]);
        }
        // Blank when there are no points; otherwise it shows the newest point's receive time.
        tvPointTime.setText(points.isEmpty() ? "" : TimeProcess.toTime(points.get(points.size() - 1).getRecvTime()));
        mChart.setLines(lines, COLORS);
    }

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
                String time = getTime(date);
                ((TextView) v).setText(time);
                if (v.getId() == R.id.tv_assignStartTime) {
                    startTime = time;
                } else {
                    chooseEndTime = true;
                    stopTime = time;
                }
                // The checks run in this order and stop at the first failure, and only the newly
                // picked value is compared with now. startTime may still hold a preset span's
                // value if only the end was picked.
                if (TimeProcess.isBigerNowTime(time)) {
                    Toast.makeText(LineChartActivity.this, "选择时间不能大于当前时间...", Toast.LENGTH_SHORT).show();
                } else if (!chooseEndTime) {
                    Toast.makeText(LineChartActivity.this, "请选择结束时间...", Toast.LENGTH_SHORT).show();
                } else if (!TimeProcess.isBigerTime(stopTime, startTime)) {
                    Toast.makeText(LineChartActivity.this, "开始时间必须小于结束时间，请正确选择...", Toast.LENGTH_LONG).show();
                } else if (!TimeProcess.isSpaceTowDay(stopTime, startTime)) {
                    Toast.makeText(LineChartActivity.this, "始止时间间隔不能大于两天，请正确选择...", Toast.LENGTH_LONG).show();
                } else {
                    // The query uses the fields, so the other bound comes from the last pick or
                    // the last preset.
                    qryTemperatureData(startTime, stopTime);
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
     * Formats in the device's default time zone with 24-hour hours; this is the form the picker
     * writes into the TextViews and the query then uses.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
