/*
 * Shows the detail panel for one tracked target, picked by index from the application's target
 * list. The panel holds sensor gauges, status items, an alert lamp, a map marker, the address,
 * heading, speed and signal bars. onCreate loads the target's latest track record and calls
 * setPanelInfo, which splits the colon-separated wpList entries into up to four gauge slots and an
 * ordered status list for the adapter. Each gauge slot is animated by a MyThread that posts
 * stepped values to mUiHandler; handleUiMessage applies those values and also handles the refresh,
 * share and terminal-command responses. Swipes open the neighbouring index in
 * BHistoryDetailActivity, and leaving the screen returns the bean as a result when a refresh
 * replaced its track record.
 */
package com.fennevel.deviceonline.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.adapter.StateDetailAdapter;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.PListBean;
import com.fennevel.deviceonline.bean.SendTerminalCmdBean;
import com.fennevel.deviceonline.bean.SharedTrackBean;
import com.fennevel.deviceonline.bean.SwListBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.WpListBean;
import com.fennevel.deviceonline.model.SendTerminalCmdParam;
import com.fennevel.deviceonline.util.BDMapUtils;
import com.fennevel.deviceonline.util.ConstantUtils;
import com.fennevel.deviceonline.util.GestureListener;
import com.fennevel.deviceonline.util.NetworkUtils;
import com.fennevel.deviceonline.util.OkHttpRequestUtils;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.fennevel.deviceonline.util.RequestUtils;
import com.fennevel.deviceonline.util.TimeProcess;
import com.fennevel.deviceonline.util.TimeRefreshUitl;
import com.fennevel.deviceonline.view.MyTempView;
import com.fennevel.deviceonline.view.PopShare;
import com.fennevel.deviceonline.view.PressureView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AHistoryDetailActivity extends BaseActivity implements View.OnClickListener {

    String TAG = "AHistoryDetailActivity";
    RecyclerView recycler_Detail;
    TextView tv_car_name, tv_state_onoff, tv_address_detail, tv_time_detail, tv_history,tv_speed,tv_direction,tv_termId,tv_sim;
    TextView tv_temperatureOne, tv_temperatureTwo, tv_temperatureThree,tv_temperatureFour;
    TextView tv_malfunctionState, tv_alertstate,tv_TitleOne,tv_TitleTwo,tv_TitleThree,tv_TitleFour;
    TextView tv_stateOneUnit, tv_stateTwoUnit, tv_stateThreeUnit, tv_stateFourUnit, tv_stateFiveUnit, tv_stateSixUnit;
    TextView tv_workerabout, tv_location, tv_countRefresh, tv_refresh, tv_nav, tv_share;
    ImageView iv_car,iv_message1,iv_message2,iv_message3,iv_message4,iv_message5,iv_start1,iv_start2,iv_start3,iv_start4,iv_start5;
    ImageView iv_alertLamp, moistureOne, moistureTwo, moistureThree, moistureFour, iv_back;
    MyTempView temperatureOne, temperatureTwo, temperatureThree, temperatureFour;
    PressureView pressureViewOne,pressureViewTwo,pressureViewThree,pressureViewFour;
    /**
     * Terminal time of the record shown when the screen opened. Back navigation compares it with
     * the bean's current record to tell whether a refresh brought newer data.
     */
    long TermTime;
    StateDetailAdapter stateDetailAdapter;
    List<SwListBean> swList;
    MapView mapView;
    LinearLayout workerAboutlayout;
    LinearLayout locationLayout;
    LinearLayout hisDetailLocal;
    BaiduMap baiduMap;
    Marker mMarkerOption;
    BitmapDescriptor bitmap;
    /**
     * Upper limit of each gauge slot, parsed from field 3 of a sensor entry and sent to the gauge
     * as arg1 of each StateN message.
     */
    int firTemOne, firTemTwo, firTemThree, firTemFour;
    /**
     * Lower limit of each gauge slot, parsed from field 2 of a sensor entry and sent as arg2.
     */
    int lowTemOne, lowTemTwo, lowTemThree, lowTemFour;
    /**
     * Last parsed reading of each slot. The animation threads count up to it, and the pressure
     * branch redraws it before each new step; it is 0 after a parse failure.
     */
    int currentTemOne, currentTemTwo, currentTemThree, currentTemFour;
    /**
     * Gauge kind per slot, chosen in setPanelInfo from the sensor name: 1 thermometer, 2 pressure
     * dial, 3 moisture animation. MyThread and handleUiMessage both branch on it.
     */
    int oneState = 1, twoState = 1, threeState = 1, fourState = 1;
    /**
     * Unit text per slot, taken from the second-to-last field of the sensor entry and appended to
     * the displayed value.
     */
    String oneunit="", twounit="", threeunit="", fourunit="";
    GeoCoder geoCoder;
    /**
     * Index of the shown target in MyApplication's list. Starts at -1 until onCreate reads it;
     * swipes move it by one.
     */
    int DetailNun = -1;
    Boolean location = false;
    /**
     * imgv is the icon chosen by the last render. OldImgv is the icon after the first render and
     * is compared on exit to set the bean's state flag.
     */
    int imgv, OldImgv;
    AnimationDrawable animationAlert, animation_rice_moisture;
    BDMapUtils bdMapUtils = new BDMapUtils();
    String loginToken;
    LatLng currentLocation;
    TargetInfoListBean targetInfoListbean;
    LatestTracksBean.ResultBean.TrkListBean trkListBean;
    private List<WpListBean> wpList;
    /**
     * Counts sensor entries during one parse so that they fill slots 0 to 3 in order. It is reset
     * to 0 after each parse.
     */
    private int meterNum = 0;
    /**
     * One animation thread per gauge slot. Starting a new thread for a slot first interrupts the
     * previous one, so two threads never feed the same gauge.
     */
    private volatile MyThread myThreadA;
    private volatile MyThread myThreadB;
    private volatile MyThread myThreadC;
    private volatile MyThread myThreadD;
    private int refreshInterval = 30000;
    /**
     * wpListShwo collects status items that have an empty unit and a value of 0 or 1, and
     * wpListShwo2 collects all other status items. They are joined in that order so these items
     * appear first in the adapter.
     */
    private List<WpListBean> wpListShwo = new ArrayList<>();
    private List<WpListBean> wpListShwo2 = new ArrayList<>();
    /**
     * Latest-track query URL with termIds left empty, built once from the login token and the
     * target id.
     */
    String LatestTracksUrl;
    LinearLayoutManager mLayoutManager;
    Gson gson;
    ProgressDialog pd;
    TimeRefreshUitl timeRefreshUitl;
    boolean isDestory = false;    //是否销毁

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be present. The index selects the bean from MyApplication, and the
        // target id is read from that bean just below.
        DetailNun = getIntent().getExtras().getInt("SingalTrack");
        targetInfoListbean = ((MyApplication) getApplication()).getTargetInfoListBean(DetailNun);
        location = getIntent().getBooleanExtra("location_hisdetail", false);
        currentLocation = ((MyApplication) getApplication()).getcurrentLocation();
        loginToken = ((MyApplication) getApplication()).getLogintoken();
        LatestTracksUrl = "http://tracker.example/epintf/qryLatestTracks?loginToken=" + loginToken + "&targetIds=" + targetInfoListbean.getTargetId() + "&termIds=";
        // The layout is set before super.onCreate. setPanelInfo below uses view fields that only
        // initUI assigns, so it must run after they are bound.
        setContentView(R.layout.activity_historydetaila);
        super.onCreate(savedInstanceState);
        trkListBean = targetInfoListbean.getTrkListBean();
        // Snapshot of the opening record's time, kept so a later refresh can be detected on exit.
        TermTime = trkListBean.getTermTime();
        setPanelInfo(trkListBean, true);
        // Read after setPanelInfo has already replaced the bean's icon, so OldImgv holds the icon
        // for the opening record rather than the one passed in.
        OldImgv = targetInfoListbean.getImgv();
    }

    @Override
    protected void initUI() {
        super.initUI();
        iv_back = (ImageView) findViewById(R.id.Ig_left);
        iv_car = (ImageView) findViewById(R.id.iv_car);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_time_detail = (TextView) findViewById(R.id.tv_time_detail);
        tv_state_onoff = (TextView) findViewById(R.id.tv_state_onoff);
        tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_countRefresh = (TextView) findViewById(R.id.tv_countRefresh);
        tv_workerabout = (TextView) findViewById(R.id.tv_workerabout);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_nav = (TextView) findViewById(R.id.tv_nav);
        tv_share = (TextView) findViewById(R.id.tv_share);
        temperatureOne = (MyTempView) findViewById(R.id.temperatureOne);
        pressureViewOne = (PressureView) findViewById(R.id.pressureViewOne);
        moistureOne = (ImageView) findViewById(R.id.moistureOne);
        tv_temperatureOne = (TextView) findViewById(R.id.tv_temperatureOne);
        tv_TitleOne = (TextView) findViewById(R.id.tv_titleOne);
        temperatureTwo = (MyTempView) findViewById(R.id.temperatureTwo);
        pressureViewTwo = (PressureView) findViewById(R.id.pressureViewTwo);
        moistureTwo = (ImageView) findViewById(R.id.moistureTwo);
        tv_temperatureTwo = (TextView) findViewById(R.id.tv_temperatureTwo);
        tv_TitleTwo = (TextView) findViewById(R.id.tv_titleTwo);
        temperatureThree = (MyTempView) findViewById(R.id.temperatureThree);
        pressureViewThree = (PressureView) findViewById(R.id.pressureViewThree);
        moistureThree = (ImageView) findViewById(R.id.moistureThree);
        tv_temperatureThree = (TextView) findViewById(R.id.tv_temperatureThree);
        tv_TitleThree = (TextView) findViewById(R.id.tv_titleThree);
        temperatureFour = (MyTempView) findViewById(R.id.tempViewFour);
        pressureViewFour = (PressureView) findViewById(R.id.pressureViewFour);
        moistureFour = (ImageView) findViewById(R.id.moistureFour);
        tv_temperatureFour = (TextView) findViewById(R.id.tv_temperatureFour);
        tv_TitleFour = (TextView) findViewById(R.id.tv_titleFour);
        tv_alertstate = (TextView) findViewById(R.id.tv_alertstate);
        tv_malfunctionState = (TextView) findViewById(R.id.tv_malfunctionState);
        iv_alertLamp = (ImageView) findViewById(R.id.iv_alertLamp);
        recycler_Detail = (RecyclerView) findViewById(R.id.recycler_Detail);
        tv_stateOneUnit = (TextView) findViewById(R.id.tv_stateOneUnit);
        tv_stateTwoUnit = (TextView) findViewById(R.id.tv_stateTwoUnit);
        tv_stateThreeUnit = (TextView) findViewById(R.id.tv_stateThreeUnit);
        tv_stateFourUnit = (TextView) findViewById(R.id.tv_stateFourUnit);
        tv_stateFiveUnit = (TextView) findViewById(R.id.tv_stateFiveUnit);
        tv_stateSixUnit = (TextView) findViewById(R.id.tv_stateSixUnit);
        workerAboutlayout = (LinearLayout) findViewById(R.id.workerAboutlayout);
        locationLayout = (LinearLayout) findViewById(R.id.locationLayout);
        hisDetailLocal=(LinearLayout)findViewById(R.id.linearLay_hisDetailLocal);
        // The listener may be created either here or in setUiOnListener, whichever runs first. The
        // null check keeps one shared instance for every view it is attached to.
        if (myGestureListener == null) {
            myGestureListener = new MyGestureListener(this);
        }
        // Swipes on the root layout switch to the neighbouring record through MyGestureListener.
        findViewById(R.id.linear_hisActivity).setOnTouchListener(myGestureListener);
        iv_message1=(ImageView)findViewById(R.id.iv_message1);
        iv_message2=(ImageView)findViewById(R.id.iv_message2);
        iv_message3=(ImageView)findViewById(R.id.iv_message3);
        iv_message4=(ImageView)findViewById(R.id.iv_message4);
        iv_message5=(ImageView)findViewById(R.id.iv_message5);
        iv_start1=(ImageView)findViewById(R.id.iv_start1);
        iv_start2=(ImageView)findViewById(R.id.iv_start2);
        iv_start3=(ImageView)findViewById(R.id.iv_start3);
        iv_start4=(ImageView)findViewById(R.id.iv_start4);
        iv_start5=(ImageView)findViewById(R.id.iv_start5);
        tv_speed=(TextView)findViewById(R.id.tv_speed);
        tv_direction=(TextView)findViewById(R.id.tv_direction);
        tv_termId=(TextView)findViewById(R.id.tv_termId);
        tv_sim=(TextView)findViewById(R.id.tv_sim);
        mapView = (MapView) findViewById(R.id.location_MapView);
        // The map is taken from the MapView once. setPanelInfo checks baiduMap for null because
        // onDestroy clears this field.
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        tv_workerabout.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        tv_nav.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);

    }

    @Override
    protected void setUiOnListener() {
        super.setUiOnListener();
        // The adapter starts empty; setPanelInfo fills it through setSwlist on every render.
        stateDetailAdapter = new StateDetailAdapter();
        mLayoutManager=new LinearLayoutManager(this);
        recycler_Detail.setLayoutManager(mLayoutManager);
        recycler_Detail.setAdapter(stateDetailAdapter);
        if (myGestureListener == null) {
            myGestureListener = new MyGestureListener(this);
        }
        // The same listener is attached to the inner layouts and to the list, so swipes over them
        // also switch records.
        workerAboutlayout.setOnTouchListener(myGestureListener);
        hisDetailLocal.setOnTouchListener(myGestureListener);
        recycler_Detail.setOnTouchListener(myGestureListener);
    }

    /**
     * Redraws the whole panel from one track record and also updates the shared bean's icon. It
     * runs on open, on the work tab, and after each successful latest-track response. print
     * controls whether the gauge animation threads are started.
     */
    public void setPanelInfo(LatestTracksBean.ResultBean.TrkListBean trkListBean, Boolean print) {
        // A record whose terminal time is too old, as judged by ConstantUtils.isLost, gets the
        // offline marker and the abnormal grey icon. Otherwise it gets the online marker and the
        // normal grey icon. The icon is also written to the bean, which is handed back to the
        // caller on exit.
        if (ConstantUtils.isLost(System.currentTimeMillis(), trkListBean.getTermTime())) {
            bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.track_offline);
            imgv = Constant.getGrayAbnormalSrcFromKey(targetInfoListbean.getType());
            iv_car.setImageResource(imgv);
            targetInfoListbean.setImgv(Constant.getGrayAbnormalSrcFromKey(targetInfoListbean.getType()));
        } else {
            bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.track_online);
            imgv = Constant.getGraySrcFromKey(targetInfoListbean.getType());
            iv_car.setImageResource(imgv);
            targetInfoListbean.setImgv(Constant.getGraySrcFromKey(targetInfoListbean.getType()));
        }
        String alert = "";//外部报警显示
        //先清除后添加地图对象
        if (baiduMap != null) {
            baiduMap.clear();
        }
        // The lists are cleared so that a repeated render does not append to the previous render's
        // items.
        if (wpListShwo != null) {
            wpListShwo.clear();
        }
        if (wpListShwo2 != null) {
            wpListShwo2.clear();
        }
        if (swList != null) {
            swList.clear();
        }
        tv_car_name.setText(targetInfoListbean.getTargetId());
        tv_time_detail.setText("" + TimeProcess.toTime(trkListBean.getTermTime()));
        // In the swList entry with id 1, bit 0 of bits sets the on/off label. For example, bits 3
        // gives 3 & 1 = 1 and shows "开机", while bits 2 gives 0 and shows "关机".
        swList = trkListBean.getSwList();
        if (swList != null) {
            for (int i = 0; i < swList.size(); i++) {
                if (swList.get(i).getId() == 1) {//启动状态ID为1，即为车辆开关机状态
                    if ((swList.get(i).getBits() & 0x01) != 0) {//（按位与运算）
                        tv_state_onoff.setText("开机");
                    } else {
                        tv_state_onoff.setText("关机");
                    }
                    tv_state_onoff.setVisibility(View.VISIBLE);
                }
            }
        }
        // Each wpList entry's v is a colon-separated record: field 0 is its kind, fields 2 and 3
        // the lower and upper limits, field 4 the name, the second-to-last field the unit, and the
        // last field the value.
        wpList = trkListBean.getWpList();
        if (wpList != null && wpList.size() > 0) {
            if (wpList != null && wpList.size() > 0) {
                for (int i = 0; i < wpList.size(); i++) {
                    // aArray is a field that is overwritten for every entry. Positions are counted
                    // from both ends because the number of fields between the name and the unit is
                    // not fixed.
                    aArray = wpList.get(i).getV().split(":");//解析字符串
                    // For a kind-"2" entry whose last field is "1", the name in field 4 is
                    // appended to the alert text after four spaces. Other kind-"2" entries match
                    // neither branch and are dropped.
                    if (aArray[0].equals("2") && aArray[aArray.length - 1].equals("1")) {//如果是外部报警
                        if (aArray[aArray.length - 1].equals("0") || aArray[aArray.length - 1].equals("00")) {
                        } else {
                            alert = alert + "    " + aArray[4].toString();
                        }
                    } else if (!aArray[0].equals("2")) {//传感器数据或状态项
                        // Kind-"0" entries are sensors and fill the gauge slots in arrival order.
                        // For example, "0:a:-20:80:温度:°C:25" splits into seven fields: lower -20,
                        // upper 80, name "温度", unit "°C", value 25.
                        if (aArray[0].equals("0")) {//0号传感器数据
                            oneunit = aArray[aArray.length - 2];//标题和单位需动态判断
                            // Slot one's kind comes from the name. A name containing "温" becomes a
                            // thermometer, one containing "压" or "转速" becomes a dial preset to 1
                            // in its unit, and any other name gets the moisture animation.
                            if (meterNum == 0) {
                                if (aArray[4].contains("温")) {
                                    oneState = 1;
                                    temperatureOne.setVisibility(View.VISIBLE);
                                    pressureViewOne.setVisibility(View.INVISIBLE);
                                    moistureOne.setVisibility(View.INVISIBLE);
                                } else if (aArray[4].contains("压") || aArray[4].contains("转速")) {
                                    oneState = 2;
                                    temperatureOne.setVisibility(View.INVISIBLE);
                                    pressureViewOne.setVisibility(View.VISIBLE);
                                    moistureOne.setVisibility(View.INVISIBLE);
                                    pressureViewOne.setRealTimeValue(1, oneunit);
                                } else {
                                    oneState = 3;
                                    temperatureOne.setVisibility(View.INVISIBLE);
                                    pressureViewOne.setVisibility(View.INVISIBLE);
                                    moistureOne.setVisibility(View.VISIBLE);
                                }
                                // Limits and value are parsed and the animation thread is started.
                                // The label is also set right away from the raw value and unit,
                                // and later animation steps overwrite it.
                                setTempernatureOne(aArray, meterNum, print);
                                tv_temperatureOne.setText(aArray[aArray.length - 1] + oneunit);
                                tv_TitleOne.setText(aArray[4]);
                            }
                            if (meterNum == 1) {
                                twounit = aArray[aArray.length - 2];
                                if (aArray[4].contains("温")) {
                                    twoState = 1;
                                    temperatureTwo.setVisibility(View.VISIBLE);
                                    pressureViewTwo.setVisibility(View.INVISIBLE);
                                    moistureTwo.setVisibility(View.INVISIBLE);
                                } else if (aArray[4].contains("压") || aArray[4].contains("转速")) {
                                    twoState = 2;
                                    temperatureTwo.setVisibility(View.INVISIBLE);
                                    pressureViewTwo.setVisibility(View.VISIBLE);
                                    moistureTwo.setVisibility(View.INVISIBLE);
                                    pressureViewTwo.setRealTimeValue(1, twounit);
                                } else {
                                    twoState = 3;
                                    temperatureTwo.setVisibility(View.INVISIBLE);
                                    pressureViewTwo.setVisibility(View.INVISIBLE);
                                    moistureTwo.setVisibility(View.VISIBLE);
                                }
                                setTempernatureTwo(aArray, meterNum, print);
                                tv_temperatureTwo.setText(aArray[aArray.length - 1] + twounit);
                                tv_TitleTwo.setText(aArray[4]);
                            }
                            if (meterNum == 2) {
                                threeunit = aArray[aArray.length - 2];
                                if (aArray[4].contains("温")) {
                                    threeState = 1;
                                    temperatureThree.setVisibility(View.VISIBLE);
                                    pressureViewThree.setVisibility(View.INVISIBLE);
                                    moistureThree.setVisibility(View.INVISIBLE);
                                } else if (aArray[4].contains("压") || aArray[4].contains("转速")) {
                                    threeState = 2;
                                    temperatureThree.setVisibility(View.INVISIBLE);
                                    pressureViewThree.setVisibility(View.VISIBLE);
                                    moistureThree.setVisibility(View.INVISIBLE);
                                    pressureViewThree.setRealTimeValue(1, threeunit);
                                } else {
                                    threeState = 3;
                                    temperatureThree.setVisibility(View.INVISIBLE);
                                    pressureViewThree.setVisibility(View.INVISIBLE);
                                    moistureThree.setVisibility(View.VISIBLE);
                                }
                                setTempernatureThree(aArray, meterNum, print);
                                tv_temperatureThree.setText(aArray[aArray.length - 1] + threeunit);
                                tv_TitleThree.setText(aArray[4]);
                            }
                            if (meterNum == 3) {
                                fourunit = aArray[aArray.length - 2];
                                if (aArray[4].contains("温")) {
                                    fourState = 1;
                                    temperatureFour.setVisibility(View.VISIBLE);
                                    pressureViewFour.setVisibility(View.INVISIBLE);
                                    moistureFour.setVisibility(View.INVISIBLE);
                                } else if (aArray[4].contains("压") || aArray[4].contains("转速")) {
                                    fourState = 2;
                                    temperatureFour.setVisibility(View.INVISIBLE);
                                    pressureViewFour.setVisibility(View.VISIBLE);
                                    moistureFour.setVisibility(View.INVISIBLE);
                                    pressureViewFour.setRealTimeValue(1, fourunit);
                                } else {
                                    fourState = 3;
                                    temperatureFour.setVisibility(View.INVISIBLE);
                                    pressureViewFour.setVisibility(View.INVISIBLE);
                                    moistureFour.setVisibility(View.VISIBLE);
                                }
                                // Only slot four checks for at least seven fields. A shorter entry
                                // still sets the slot's kind and visibility but leaves its value,
                                // label and title unchanged.
                                if (aArray.length >= 7) {
                                    setTempernatureFour(aArray, meterNum, print);
                                    tv_temperatureFour.setText(aArray[aArray.length - 1] + fourunit);
                                    tv_TitleFour.setText(aArray[4]);
                                }
                            }
                            // A fifth or later sensor entry pushes meterNum past 3, matches none
                            // of the slot branches and is not shown.
                            meterNum++;//下一个传感器
                        } else {
                            // Status items are split by value and unit. For example, an entry
                            // ending ":1" with an empty second-to-last field goes into wpListShwo,
                            // while one ending "V:12" goes into wpListShwo2.
                            if (aArray[aArray.length - 1].equals("0") || aArray[aArray.length - 1].equals("1")) {//当有名称无值的为标题，
                                if (aArray[aArray.length - 2].equals("")) {
                                    wpListShwo.add(wpList.get(i));
                                } else {
                                    wpListShwo2.add(wpList.get(i));
                                }
                            } else {
                                wpListShwo2.add(wpList.get(i));
                            }
                        }
                    }
                }
            }
            //外部报警显示
            tv_alertstate.setText(alert);
            //报警灯的开启
            setAlertRight(alert);
            //故障状态显示
            tv_malfunctionState.setText("");
            // Items from the first list come first in the adapter, followed by all other status
            // items.
            wpListShwo.addAll(wpListShwo2);
            stateDetailAdapter.setSwlist(wpListShwo);
            // Reset here so the next render starts filling from slot one again. It only happens
            // when wpList had entries.
            meterNum = 0;
        }

        // A cached address is shown directly. Otherwise a reverse geocode is started, and its
        // callback stores the address on the record so later renders skip the lookup.
        if (trkListBean.getAdress() == null) {
            getLocationAddress(targetInfoListbean);
        } else {
            tv_address_detail.setText(trkListBean.getAdress());
        }
        // The marker is centred on the position and rotated by the heading, and the map is moved
        // to the same point.
        OverlayOptions option = new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(trkListBean.getLat(), trkListBean.getLon())).icon(bitmap);
        if (baiduMap != null) {
            mMarkerOption = (Marker) baiduMap.addOverlay(option);
            mMarkerOption.setRotate(trkListBean.getHead());
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(trkListBean.getLat(), trkListBean.getLon())));
        }
        // Every append to alert begins with four spaces, so a length above 1 means at least one
        // external alarm. The abnormal icon then overrides the online icon chosen above.
        if (alert.length() > 1) {
            iv_car.setImageResource(Constant.getGrayAbnormalSrcFromKey(targetInfoListbean.getType()));
            targetInfoListbean.setImgv(Constant.getGrayAbnormalSrcFromKey(targetInfoListbean.getType()));
        }

        //设置方向,速度显示
        int head=trkListBean.getHead();
        // Exact multiples of 90 map to the four cardinal labels, and values strictly between them
        // map to the quadrant labels. For example, head 135 gives "东南". Values outside 0 to 359
        // keep the "正北" default.
        String sHead="正北";
        if(head==0){
            sHead="正北";
        }else if(head>0&&head<90){
            sHead="东北";
        }else if(head==90){
            sHead="正东";
        }else if(head>90&&head<180){
            sHead="东南";
        }else if(head==180){
            sHead="正南";
        }else if(head>180&&head<270){
            sHead="西南";
        }else if(head==270){
            sHead="正西";
        }else if(head>270&&head<360){
            sHead="西北";
        }
        tv_direction.setText(sHead);
        tv_speed.setText(trkListBean.getSpd()+" km/h");
        tv_termId.setText(trkListBean.getTermId());
        tv_sim.setText(trkListBean.getSim());

        //设置卫星和短信信号强度
        List<PListBean> pList = trkListBean.getPList();
        // Two keys choose which bar row to update. Integer.parseInt throws NumberFormatException
        // out of this method for a non-numeric value.
        if (pList != null && pList.size() > 0) {
            for (int i = 0; i < pList.size(); i++) {
                if (pList.get(i).getK().equals("1080001")) {
                    setDB(Integer.parseInt(pList.get(i).getV()));
                    Log.v(TAG, "--------------"+pList.get(i).getV());
                }
                if (pList.get(i).getK().equals("1080002")) {
                    setMessage(Integer.parseInt(pList.get(i).getV()));
                    Log.v(TAG, "--------------"+pList.get(i).getV());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                // The terminal command is sent first, and the countdown below then polls for the
                // record it produces.
                sendOrder();
                refreshInterval = 15000;
                if (timeRefreshUitl == null) {
                    // The timer is created once with 30000 ms and a 1000 ms tick, shown on
                    // tv_countRefresh and tv_refresh, and is restarted on each click. Both
                    // callbacks query the latest track unless the activity is destroyed; the
                    // responses arrive as qryLatestTracks messages.
                    timeRefreshUitl = new TimeRefreshUitl(30000, 1000, tv_countRefresh, tv_refresh, new TimeRefreshUitl.TimedownClickListener() {
                        @Override
                        public void onMiddleTimeClick() {
                            if (!isDestory) {
                                OkHttpRequestUtils.getInstance().getqryLatestTracksJsonRequest(mUiHandler,null, LatestTracksUrl, null, Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail, Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail);
                            }

                        }

                        @Override
                        public void onEndTimeClick() {
                            if (!isDestory) {
                                OkHttpRequestUtils.getInstance().getqryLatestTracksJsonRequest(mUiHandler,null, LatestTracksUrl, null, Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail, Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail);
                            }
                            refreshInterval = 30000;
                        }
                    });
                }
                timeRefreshUitl.start();
                break;
            case R.id.tv_workerabout:
                // Switching back to the work tab re-renders the panel with the current record,
                // which restarts the gauge animations.
                workerAboutlayout.setVisibility(View.VISIBLE);
                locationLayout.setVisibility(View.GONE);
                tv_workerabout.setTextColor(getResources().getColor(R.color.green));
                tv_location.setTextColor(getResources().getColor(R.color.black));
                setPanelInfo(trkListBean, true);
                break;
            case R.id.tv_location:
                workerAboutlayout.setVisibility(View.GONE);
                locationLayout.setVisibility(View.VISIBLE);
                tv_workerabout.setTextColor(getResources().getColor(R.color.black));
                tv_location.setTextColor(getResources().getColor(R.color.green));

                break;
            case R.id.tv_history:
                //启动历史轨迹查找界面
                Intent intent = new Intent(this, HistoryLocusActivity.class);
                // The token and the whole bean are passed to the history search screen under keys
                // taken from string resources.
                intent.putExtra(getString(R.string.login_token), loginToken);
                intent.putExtra(getString(R.string.getTracks_targetBean), targetInfoListbean);
                startActivity(intent);
                break;
            case R.id.tv_nav:
                bdMapUtils.nav(this, v, currentLocation, targetInfoListbean);
                break;
            case R.id.tv_share:
                share(v);
                break;
            case R.id.Ig_left:
                // The back arrow runs the same result logic as onKeyDown before finishing.
                Log.v(TAG, TermTime + "-----------" + trkListBean.getTermTime());
                // A result is set only when a refresh replaced the bean's record. The bean is
                // returned under "SingalTarget" with code 0, and its state is true when its icon
                // now differs from the opening icon.
                if (TermTime != targetInfoListbean.getTrkListBean().getTermTime()) {
                    if (targetInfoListbean.getImgv() != OldImgv) {
                        targetInfoListbean.setState(true);
                    } else {
                        targetInfoListbean.setState(false);
                    }
                    Intent mIntent = new Intent();
                    mIntent.putExtra("SingalTarget", targetInfoListbean);
                    setResult(0, mIntent);
                }
                finish();
                break;
        }
    }

    /**
     * View that the share popup is anchored to. It is kept from the click until the asynchronous
     * share response arrives.
     */
    View shareView;

    //分享按钮
    public void share(View v) {
        // Fetches a share URL for the current track and shows a progress dialog until
        // handleUiMessage receives the success or failure message and dismisses it.
        try {
            if (!NetworkUtils.isNetworkConnected(this)) {
                Toast.makeText(this, getString(R.string.net_unable_connect), Toast.LENGTH_SHORT).show();
            } else {
                this.shareView = v;
                pd = ProgressDialog.show(this, getString(R.string.tips), getString(R.string.net_loding), false, false);
                // trkDate is the first ten characters of the formatted terminal time. termId and
                // trkId come from the bean's current record, so after a refresh they are the
                // refreshed values.
                String url = "http://tracker.example/epintf/qryShareTrackUrl?loginToken=" + loginToken + "&targetId=" + targetInfoListbean.getTargetId() + "&termId=" + targetInfoListbean.getTrkListBean().getTermId() + "&trkId=" + targetInfoListbean.getTrkListBean().getTrkId() + "&trkDate=" + TimeProcess.toTime(targetInfoListbean.getTrkListBean().getTermTime()).substring(0, 10);
                RequestUtils.getInstance().getJsonRequest(mUiHandler, this, url, null, Constant.qryShareTrackUrlwhatSuccess, Constant.qryShareTrackUrlwhatFail, Constant.qryShareTrackUrlwhatSuccess, Constant.qryShareTrackUrlwhatFail);
            }
        } catch (Exception e) {
            // Any exception while building or sending the request closes the dialog and shows the
            // connection toast.
            pd.dismiss();
            Toast.makeText(this, getString(R.string.net_unable_connect), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared split buffer for setPanelInfo, which passes it to the setTempernature methods.
     */
    String[] aArray;
    SendTerminalCmdParam sendTerminalCmdParam;
    /**
     * Containers for the terminal-command parameters. They are reused and cleared by sendOrder;
     * the pList local inside setPanelInfo is a different list.
     */
    List<SendTerminalCmdParam.PListBean> pList;
    SendTerminalCmdParam.PListBean pListBeanOne, pListBeanTwo;
    List<String> termIdList;

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Created lazily and shared with sendOrder. The latest-track branch never uses it because
        // its message already carries a parsed bean.
        if (gson == null) {
            gson = new Gson();
        }
        switch (msg.what) {
            case Constant.sendTerminalCmdSuccess:
                // The command response is parsed and logged only. Error codes 0 and -3 lead to no
                // further action.
                SendTerminalCmdBean sendTerminalCmdBean = gson.fromJson(msg.obj.toString(), SendTerminalCmdBean.class);
                Log.v(TAG, "" + msg.obj);
                if (sendTerminalCmdBean != null && sendTerminalCmdBean.getErrCode() == 0) {
                } else if (sendTerminalCmdBean != null && sendTerminalCmdBean.getErrCode() == -3) {
                }
                break;
            case Constant.qryLatestTracksWhatSuccess:
                Log.i(TAG, ">>>>>>>>qryLatestTracksWhatSuccess:" + msg.obj.toString());
                // Here msg.obj is already a LatestTracksBean, not JSON text. Only the first entry
                // of the track list is used.
                if (((LatestTracksBean) msg.obj).getErrCode() == 0) {
                    trkListBean = ((LatestTracksBean) msg.obj).getResult().getTrkList().get(0);
                    targetInfoListbean.setTrkListBean(trkListBean);
                    // Coordinates are converted by ConstantUtils.getConverter and written back to
                    // the record before rendering, so the marker, centring and geocoder all use
                    // the converted values.
                    LatLng latLng = ConstantUtils.getConverter(new LatLng(trkListBean.getLat(), trkListBean.getLon()));
                    trkListBean.setLat(latLng.latitude);
                    trkListBean.setLon(latLng.longitude);
                    setPanelInfo(trkListBean, true);
                } else {
                    showRequestError((((LatestTracksBean) msg.obj).getErrCode()));
                }
                break;
            case Constant.qryLatestTracksWhatFail:
                Log.i(TAG, ">>>>>>>>qryLatestTracksWhatSuccess:" + msg.obj.toString());
                break;
            case Constant.qryShareTrackUrlwhatSuccess:
                Log.i(TAG, ">>>>>>>>qryShareTrackUrlwhatSuccess:" + msg.obj.toString());
                SharedTrackBean sharedTrackBean;
                try {
                    // A parse failure or any other exception here only dismisses the dialog.
                    sharedTrackBean = gson.fromJson(msg.obj.toString(), SharedTrackBean.class);
                    if (sharedTrackBean.getErrCode() == 0) {
                        pd.dismiss();
                        // The popup is anchored to the view from the share click and receives the
                        // URL from the response.
                        new PopShare().showPop(targetInfoListbean, this, shareView, "55", "55", sharedTrackBean.getResult().getUrl());
                    } else {
                        pd.dismiss();
                        Toast.makeText(this, getString(R.string.getData_withFalse), Toast.LENGTH_SHORT).show();
                        showRequestError(sharedTrackBean.getErrCode());
                    }
                } catch (Exception e) {
                    pd.dismiss();
                }
                break;
            case Constant.qryShareTrackUrlwhatFail:
                Log.i(TAG, ">>>>>>>>qryShareTrackUrlwhatSuccess:" + msg.obj.toString());
                Toast.makeText(this, getString(R.string.getData_withFailure), Toast.LENGTH_SHORT).show();
                pd.dismiss();
                break;
            case Constant.StateOne_temperature:
                // Thermometer steps carry the value as text in obj, the upper limit in arg1 and
                // the lower limit in arg2.
                if (oneState == 1) {
                    temperatureOne.setTemp(msg.obj.toString(), msg.arg1, msg.arg2, this, 150, 101);
                    tv_temperatureOne.setText(msg.obj.toString() + "°C");
                    Log.i(TAG, ">>>>>>>>StateOne_temperature" + msg.obj.toString() + "-----" + msg.arg1 + "-----------" + msg.arg2);
                } else if (oneState == 2) {
                    // The dial first redraws the slot's last parsed value and then the new step.
                    // Intermediate steps carry a String and the final message carries an Integer,
                    // and toString lets parseInt handle both.
                    pressureViewOne.setRealTimeValue(currentTemOne, oneunit);
                    pressureViewOne.setRealTimeValue(Integer.parseInt(msg.obj.toString()), oneunit);//传感器类型为2
                    tv_temperatureOne.setText(msg.obj.toString() + oneunit);
                } else if (oneState == 3 && moistureOne.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) moistureOne.getDrawable()).stop();
                }
                break;
            case Constant.StateTwo_temperature:
                if (twoState == 1) {
                    temperatureTwo.setTemp(msg.obj.toString(), msg.arg1, msg.arg2, this, 150, 101);
                    tv_temperatureTwo.setText(msg.obj.toString() + "°C");
                    Log.i(TAG, ">>>>>>>>StateOne_temperature" + msg.obj.toString() + "-----" + msg.arg1 + "-----------" + msg.arg2);
                } else if (twoState == 2) {
                    pressureViewTwo.setRealTimeValue(currentTemTwo, oneunit);
                    pressureViewTwo.setRealTimeValue(Integer.parseInt(msg.obj.toString()), twounit);//传感器类型为2
                    tv_temperatureTwo.setText(msg.obj.toString() + twounit);
                } else if (twoState == 3 && moistureTwo.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) moistureTwo.getDrawable()).stop();
                }
                break;
            case Constant.StateThree_temperature:
                if (threeState == 1) {
                    temperatureThree.setTemp(msg.obj.toString(), msg.arg1, msg.arg2, this, 150, 101);
                    tv_temperatureThree.setText(msg.obj.toString() + "°C");
                    Log.i(TAG, ">>>>>>>>StateOne_temperature" + msg.obj.toString() + "-----" + msg.arg1 + "-----------" + msg.arg2);
                } else if (threeState == 2) {
                    pressureViewThree.setRealTimeValue(currentTemThree, threeunit);
                    pressureViewThree.setRealTimeValue(Integer.parseInt(msg.obj.toString()), threeunit);//传感器类型为2
                    tv_temperatureThree.setText(msg.obj.toString() + threeunit);
                } else if (threeState == 3 && moistureThree.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) moistureThree.getDrawable()).stop();
                }
                break;
            case Constant.StateFour_temperature:
                if (fourState == 1) {
                    temperatureFour.setTemp(msg.obj.toString(), msg.arg1, msg.arg2, this, 150, 101);
                    tv_temperatureFour.setText(msg.obj.toString() + "°C");
                    Log.i(TAG, ">>>>>>>>StateOne_temperature" + msg.obj.toString() + "-----" + msg.arg1 + "-----------" + msg.arg2);
                } else if (fourState == 2) {
                    pressureViewFour.setRealTimeValue(currentTemFour, fourunit);
                    pressureViewFour.setRealTimeValue(Integer.parseInt(msg.obj.toString()), fourunit);//传感器类型为2
                    tv_temperatureFour.setText(msg.obj.toString() + fourunit);
                } else if (fourState == 3 && moistureFour.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) moistureFour.getDrawable()).stop();
                }
                break;
            // arg1 is the slot index 0–3. Each slot's stop message stops that slot's own drawable.
            case Constant.Start_Animotion:
                if (msg.arg1 == 0) {
                    moistureOne.setImageResource(R.drawable.moisture);
                    animation_rice_moisture = (AnimationDrawable) moistureOne.getDrawable();
                    animation_rice_moisture.start();
                } else if (msg.arg1 == 1) {
                    moistureTwo.setImageResource(R.drawable.moisture);
                    animation_rice_moisture = (AnimationDrawable) moistureTwo.getDrawable();
                    animation_rice_moisture.start();
                } else if (msg.arg1 == 2) {
                    moistureThree.setImageResource(R.drawable.moisture);
                    animation_rice_moisture = (AnimationDrawable) moistureThree.getDrawable();
                    animation_rice_moisture.start();
                } else if (msg.arg1 == 3) {
                    moistureFour.setImageResource(R.drawable.moisture);
                    animation_rice_moisture = (AnimationDrawable) moistureFour.getDrawable();
                    animation_rice_moisture.start();
                }
                break;
        }
    }

    /**
     * 根据经纬度反查地址
     */
    private void getLocationAddress(final TargetInfoListBean targetInfoListBean) {
        // One GeoCoder is created and reused across calls and destroyed in onDestroy. The listener
        // is replaced on each call, so results are written to the bean passed most recently.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // Forward geocode results carry nothing needed here and are ignored.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址没有找到
                    return;
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A failed or empty lookup leaves the address text unchanged.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //没有找到检索结果

                } else {
                    //获取反向地理编码结果
                    targetInfoListBean.getTrkListBean().setAdress(result.getAddress());
                    tv_address_detail.setText(result.getAddress());

                }
            }

        };

        geoCoder.setOnGetGeoCodeResultListener(listener);

        LatLng mLatLng = new LatLng(targetInfoListBean.getTrkListBean().getLat(), targetInfoListBean.getTrkListBean().getLon());
        // The request is asynchronous, so the address text updates after setPanelInfo has
        // returned.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
    }

    /**
     * 设置db卫星数显示
     */
    public void setDB(int db) {
        // All five bars are reset first so that a lower value never leaves old bars lit. Values of
        // 2 or less light none, 3 lights one, 4 lights three, 5 lights four, and 6 or more light
        // all five.
        iv_start1.setImageResource(R.mipmap.db_no);
        iv_start2.setImageResource(R.mipmap.db_no);
        iv_start3.setImageResource(R.mipmap.db_no);
        iv_start4.setImageResource(R.mipmap.db_no);
        iv_start5.setImageResource(R.mipmap.db_no);
        if(db>2) {
            if (db >= 3 && db < 4) {
                iv_start1.setImageResource(R.mipmap.db_yes);
            } else if (db >= 4 && db < 5) {
                iv_start1.setImageResource(R.mipmap.db_yes);
                iv_start2.setImageResource(R.mipmap.db_yes);
                iv_start3.setImageResource(R.mipmap.db_yes);

            } else if (db >= 5 && db < 6) {
                iv_start1.setImageResource(R.mipmap.db_yes);
                iv_start2.setImageResource(R.mipmap.db_yes);
                iv_start3.setImageResource(R.mipmap.db_yes);
                iv_start4.setImageResource(R.mipmap.db_yes);
            } else {
                iv_start1.setImageResource(R.mipmap.db_yes);
                iv_start2.setImageResource(R.mipmap.db_yes);
                iv_start3.setImageResource(R.mipmap.db_yes);
                iv_start4.setImageResource(R.mipmap.db_yes);
                iv_start5.setImageResource(R.mipmap.db_yes);
            }
        }
    }

    /**
     * 设置短信信号强度显示
     */
    public void setMessage(int db) {
        // All five bars are reset first. 0 lights none, 1 to 6 light one, 7 to 12 two, 13 to 18
        // three, 19 to 24 four, and any other value, including negatives, lights all five. For
        // example, 15 lights three.
        iv_message1.setImageResource(R.mipmap.db_no);
        iv_message2.setImageResource(R.mipmap.db_no);
        iv_message3.setImageResource(R.mipmap.db_no);
        iv_message4.setImageResource(R.mipmap.db_no);
        iv_message5.setImageResource(R.mipmap.db_no);
        if(db!=0) {
            if (db > 0 && db <= 6) {
                iv_message1.setImageResource(R.mipmap.db_yes);
            } else if (db > 6 && db <= 12) {
                iv_message1.setImageResource(R.mipmap.db_yes);
                iv_message2.setImageResource(R.mipmap.db_yes);
            } else if (db > 12 && db <= 18) {
                iv_message1.setImageResource(R.mipmap.db_yes);
                iv_message2.setImageResource(R.mipmap.db_yes);
                iv_message3.setImageResource(R.mipmap.db_yes);
            } else if (db > 18 && db <= 24) {
                iv_message1.setImageResource(R.mipmap.db_yes);
                iv_message2.setImageResource(R.mipmap.db_yes);
                iv_message3.setImageResource(R.mipmap.db_yes);
                iv_message4.setImageResource(R.mipmap.db_yes);
            } else {
                iv_message1.setImageResource(R.mipmap.db_yes);
                iv_message2.setImageResource(R.mipmap.db_yes);
                iv_message3.setImageResource(R.mipmap.db_yes);
                iv_message4.setImageResource(R.mipmap.db_yes);
                iv_message5.setImageResource(R.mipmap.db_yes);
            }
        }
    }

    /**
     * 传入系统时间和终端时间判断是否丢失
     */
    public static boolean isLost(long sysTime, long recvTime) {
        // The threshold is 1,800,000 ms, which is 30 minutes. For example, a report 1,900,000 ms old
        // counts as lost, and one 1,700,000 ms old does not.
        return (sysTime - recvTime) > 1800000;
    }

    /**
     * Interrupts slot one's previous thread, then parses the entry. With "0:a:-20:80:温度:°C:25",
     * lowTemOne is -20, firTemOne is 80 and currentTemOne is 25, and a new thread is started only
     * when print is true.
     */
    public void setTempernatureOne(String[] aArray, int Num, boolean print) {
        if (myThreadA != null) {
            myThreadA.interrupt();
        }
        try {
            lowTemOne = Integer.parseInt(aArray[2]);//传感器下限
            firTemOne = Integer.parseInt(aArray[3]);//传感器上限
            currentTemOne = Integer.parseInt(aArray[aArray.length - 1]);
            if (print) {
                myThreadA = new MyThread(Num, currentTemOne);
                myThreadA.start();
            }
        } catch (Exception e) {
            // Any parse failure, such as a non-numeric field or a missing index, sets the reading
            // to 0 and starts no thread. Limits parsed before the failure keep their new values.
            currentTemOne = 0;
        }
    }

    /**
     * Same steps as setTempernatureOne for slot two, using myThreadB and the Two fields.
     */
    public void setTempernatureTwo(String[] aArray, int Num, boolean print) {
        if (myThreadB != null) {
            myThreadB.interrupt();
        }
        try {
            lowTemTwo = Integer.parseInt(aArray[2]);//传感器下限
            firTemTwo = Integer.parseInt(aArray[3]);//传感器上限
            currentTemTwo = Integer.parseInt(aArray[aArray.length - 1]);
            if (print) {
                myThreadB = new MyThread(Num, currentTemTwo);
                myThreadB.start();
            }
        } catch (Exception e) {
            currentTemTwo = 0;
        }
    }

    /**
     * Same steps as setTempernatureOne for slot three, using myThreadC and the Three fields.
     */
    public void setTempernatureThree(String[] aArray, int Num, boolean print) {
        if (myThreadC != null) {
            myThreadC.interrupt();
        }
        try {
            lowTemThree = Integer.parseInt(aArray[2]);//传感器下限
            firTemThree = Integer.parseInt(aArray[3]);//传感器上限
            currentTemThree = Integer.parseInt(aArray[aArray.length - 1]);
            if (print) {
                myThreadC = new MyThread(Num, currentTemThree);
                myThreadC.start();
            }
        } catch (Exception e) {
            currentTemThree = 0;
        }
    }

    /**
     * Same steps as setTempernatureOne for slot four, using myThreadD and the Four fields.
     */
    public void setTempernatureFour(String[] aArray, int Num, boolean print) {
        if (myThreadD != null) {
            myThreadD.interrupt();
        }
        try {
            lowTemFour = Integer.parseInt(aArray[2]);//传感器下限
            firTemFour = Integer.parseInt(aArray[3]);//传感器上限
            currentTemFour = Integer.parseInt(aArray[aArray.length - 1]);
            if (print) {
                myThreadD = new MyThread(Num, currentTemFour);
                myThreadD.start();
            }
        } catch (Exception e) {
            currentTemFour = 0;
        }
    }

    //从-40逐步推送到当前值，形成仪表动画
    class MyThread extends Thread {
        public int order;
        public int currentTem;

        /**
         * order is the slot index 0 to 3 and selects which branch of run executes.
         */
        public MyThread(int order, int currentTem) {
            this.order = order;
            this.currentTem = currentTem;
        }

        /**
         * The loops read the activity's currentTem and limit fields and the slot's kind at the
         * moment each value is needed, not the currentTem stored in the constructor. Every value
         * is posted to mUiHandler, so the drawing happens on the UI thread.
         */
        @Override
        public void run() {
            super.run();
            if (order == 0) {
                try {
                    if (oneState == 1) {
                        // Steps by 1 every 30 ms. For example, a reading of 25 posts 66 values
                        // from -40 to 25 over about two seconds; a reading below -40 posts none.
                        for (int i = -40; i <= currentTemOne; i++) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateOne_temperature, firTemOne, lowTemOne, String.valueOf(i)).sendToTarget();
                        }
                    }
                    if (oneState == 2) {
                        // Steps by 5. For a reading of 27 this posts -40, -35 and so on up to 25,
                        // and the message after the loop sends the exact 27.
                        for (int i = -40; i <= currentTemOne; i = i + 5) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateOne_temperature, firTemOne, lowTemOne, String.valueOf(i)).sendToTarget();
                        }
                        mUiHandler.obtainMessage(Constant.StateOne_temperature, firTemOne, lowTemOne, currentTemOne).sendToTarget();
                    }
                    if (oneState == 3) {
                        try {
                            // Starts the moisture animation for this slot, waits 1.5 s, then posts
                            // a StateOne message whose handler stops the animation.
                            mUiHandler.obtainMessage(Constant.Start_Animotion, order, order).sendToTarget();
                            Thread.sleep(1500);
                            mUiHandler.obtainMessage(Constant.StateOne_temperature, firTemThree, firTemThree).sendToTarget();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (order == 1) {
                try {
                    if (twoState == 1) {
                        for (int i = -40; i <= currentTemTwo; i++) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateTwo_temperature, firTemTwo, lowTemTwo, String.valueOf(i)).sendToTarget();
                        }
                    }
                    if (twoState == 2) {
                        for (int i = -40; i <= currentTemTwo; i = i + 5) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateTwo_temperature, firTemTwo, lowTemTwo, String.valueOf(i)).sendToTarget();
                        }
                        mUiHandler.obtainMessage(Constant.StateTwo_temperature, firTemTwo, lowTemTwo, currentTemTwo).sendToTarget();
                    }
                    if (twoState == 3) {
                        try {
                            mUiHandler.obtainMessage(Constant.Start_Animotion, order, order).sendToTarget();
                            Thread.sleep(1500);
                            mUiHandler.obtainMessage(Constant.StateTwo_temperature, firTemThree, firTemThree).sendToTarget();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (order == 2) {
                try {
                    if (threeState == 1) {
                        for (int i = -40; i <= currentTemThree; i++) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateThree_temperature, firTemThree, lowTemThree, String.valueOf(i)).sendToTarget();
                        }
                    }
                    if (threeState == 2) {
                        for (int i = -40; i <= currentTemThree; i = i + 5) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateThree_temperature, firTemThree, lowTemThree, String.valueOf(i)).sendToTarget();
                        }
                        mUiHandler.obtainMessage(Constant.StateThree_temperature, firTemThree, lowTemThree, currentTemThree).sendToTarget();
                    }
                    if (threeState == 3) {
                        try {
                            mUiHandler.obtainMessage(Constant.Start_Animotion, order, order).sendToTarget();
                            Thread.sleep(1500);
                            mUiHandler.obtainMessage(Constant.StateThree_temperature, firTemThree, firTemThree).sendToTarget();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (order == 3) {
                try {
                    if (fourState == 1) {
                        for (int i = -40; i <= currentTemFour; i++) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateFour_temperature, firTemFour, lowTemFour, String.valueOf(i)).sendToTarget();
                        }
                    }
                    if (fourState == 2) {
                        for (int i = -40; i <= currentTemFour; i = i + 5) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateFour_temperature, firTemFour, lowTemFour, String.valueOf(i)).sendToTarget();
                        }
                        mUiHandler.obtainMessage(Constant.StateFour_temperature, firTemFour, lowTemFour, currentTemFour).sendToTarget();
                    }
                    if (fourState == 3) {
                        // Slot four has no inner try block, but an interruption is still caught by
                        // the outer handler.
                        mUiHandler.obtainMessage(Constant.Start_Animotion, order, order).sendToTarget();
                        Thread.sleep(1500);
                        mUiHandler.obtainMessage(Constant.StateFour_temperature, firTemThree, firTemThree).sendToTarget();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An empty or null text stops the running lamp animation, if there is one. Any other text
     * loads the alert animation and starts it.
     */
    public void setAlertRight(String alertRight) {
        if (alertRight == null || alertRight.isEmpty()) {
            if (animationAlert != null) {
                animationAlert.stop();
            }
        } else {
            iv_alertLamp.setImageResource(R.drawable.alert_ani);
            animationAlert = (AnimationDrawable) iv_alertLamp.getDrawable();
            animationAlert.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set so that countdown callbacks which are still pending skip their network requests.
        isDestory = true;
        baiduMap.setMyLocationEnabled(false);
        baiduMap.clear();
        // Nulling the map makes later setPanelInfo calls skip their map steps.
        baiduMap = null;
        mapView.onDestroy();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        // bitmap is always assigned by setPanelInfo during onCreate, so it is set by the time it
        // is recycled here.
        bitmap.recycle();
        // Interrupting the threads stops them from posting further gauge steps to the handler.
        if (myThreadA != null) {
            myThreadA.interrupt();
        }
        if (myThreadB != null) {
            myThreadB.interrupt();
        }
        if (myThreadC != null) {
            myThreadC.interrupt();
        }
        if (myThreadD != null) {
            myThreadD.interrupt();
        }
        myThreadA = null;
        myThreadB = null;
        myThreadC = null;
        myThreadD = null;
    }

    /**
     * 点击刷新
     */
    public void sendOrder() {
        // Builds an asynchronous command for this target's terminal with a 30 s timeout and two
        // parameters. The containers are reused and cleared on each call, so repeated clicks do
        // not pile up entries.
        sendTerminalCmdParam = new SendTerminalCmdParam();
        sendTerminalCmdParam.setLoginToken(loginToken);
        sendTerminalCmdParam.setSync(false);
        sendTerminalCmdParam.setChannel(1);
        sendTerminalCmdParam.setTimeout(30);
        sendTerminalCmdParam.setCmdId("110200");
        if (termIdList == null) {
            termIdList = new ArrayList<>();
        }
        termIdList.clear();
        termIdList.add(targetInfoListbean.getTermId());
        sendTerminalCmdParam.setTermIdList(termIdList);
        if (pList == null) {
            pList = new ArrayList<>();
        }
        pList.clear();
        if (pListBeanOne == null) {
            pListBeanOne = new SendTerminalCmdParam.PListBean();
        }
        pListBeanOne.setK("05080101");
        pListBeanOne.setV("1");
        pList.add(pListBeanOne);
        if (pListBeanTwo == null) {
            pListBeanTwo = new SendTerminalCmdParam.PListBean();
        }
        pListBeanTwo.setK("05080200");
        pListBeanTwo.setV("1");
        pList.add(pListBeanTwo);
        sendTerminalCmdParam.setPList(pList);
        if (gson == null) {
            gson = new Gson();
        }
        // The JSON body is posted, and the success response comes back as a sendTerminalCmdSuccess
        // message.
        String param = gson.toJson(sendTerminalCmdParam);
        OkHttpRequestUtils.getInstance().postLogin(mUiHandler, null, "http://tracker.example/epintf/sendTerminalCmd", param, Constant.sendTerminalCmdSuccess, 33, Constant.sendTerminalCmdSuccess, 33);
    }

    /**
     * Code -26 shows the expired-token message, finishes the activities through MyApplication,
     * clears the saved password and opens LoginActivity. Any other code is shown as a number.
     */
    public void showRequestError(int ErrorCode) {
        if (ErrorCode == -26) {
            Toast.makeText(this, "令牌过期(或无效的登录令牌)", Toast.LENGTH_LONG).show();
            MyApplication m = (MyApplication) getApplication();
            m.finishActivity();
            Intent intent = new Intent(this, LoginActivity.class);
            PreferenceUtils.putString(this, "login_passworld", "");
            startActivity(intent);
        } else {
            Toast.makeText(this, "" + ErrorCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared swipe handler, created lazily by initUI or setUiOnListener.
     */
    MyGestureListener myGestureListener = null;

    //手势左右滑动监听响应及处理
    private class MyGestureListener extends GestureListener {
        public MyGestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean left() { // 左滑
            Log.v("test", "向左滑");
            Intent intent = new Intent(AHistoryDetailActivity.this, BHistoryDetailActivity.class);
            DetailNun = DetailNun + 1;
            if (((MyApplication) getApplication()).getTargetInfoListBean(DetailNun) == null) {
                DetailNun = DetailNun - 1;
                Toast.makeText(AHistoryDetailActivity.this, "当前为最后一条状态信息", Toast.LENGTH_SHORT).show();
            } else {
                intent.putExtra("SingalTrack", DetailNun);
                intent.putExtra("location_hisdetail", location);
                startActivity(intent);
                AHistoryDetailActivity.this.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);//页面切换动画
                finish();
            }
            return super.left();
        }

        @Override
        public boolean right() { // 右滑
            Log.v("test", "向右滑");
            Intent intent = new Intent(AHistoryDetailActivity.this, BHistoryDetailActivity.class);
            // Index 0 is the first entry, so a right swipe there only shows a toast. Otherwise
            // BHistoryDetailActivity opens with the previous index and this screen finishes.
            if (DetailNun <= 0) {
                Toast.makeText(AHistoryDetailActivity.this, "当前为第一条状态信息", Toast.LENGTH_SHORT).show();
            } else {
                DetailNun = DetailNun - 1;
                intent.putExtra("SingalTrack", DetailNun);
                intent.putExtra("location_hisdetail", location);
                startActivity(intent);
                AHistoryDetailActivity.this.overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);//页面切换动画
                finish();
            }
            return super.right();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for any key, before the default handling. It sets the same result as the back
        // arrow, so the caller receives the refreshed bean.
        if (TermTime != targetInfoListbean.getTrkListBean().getTermTime()) {
            if (targetInfoListbean.getImgv() != OldImgv) {
                targetInfoListbean.setState(true);
            } else {
                targetInfoListbean.setState(false);
            }
            Intent mIntent = new Intent();
            mIntent.putExtra("SingalTarget", targetInfoListbean);
            setResult(0, mIntent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
