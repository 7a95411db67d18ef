/*
 * Shows the live detail panel for one tracked target, chosen by its index in a list held by
 * MyApplication. onCreate builds the latest-tracks query URL, and setPanelInfo renders one track
 * record: map marker, address, heading, speed, power state, up to four gauges, the alert lamp, a
 * status list and two five-icon bars. The refresh button sends a terminal command and starts a
 * countdown whose callbacks re-query the latest track. Every network reply and every gauge
 * animation step arrives as a Message in handleUiMessage on mUiHandler, and a track reply re-runs
 * setPanelInfo. Horizontal swipes open the neighbouring index in AHistoryDetailActivity, and
 * leaving returns the updated target through setResult when its terminal time has changed.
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

public class BHistoryDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by the panel, click and message-handling logs.
     */
    String TAG = "BHistoryDetailActivity";
    Gson gson;
    ImageView iv_back, iv_car, moistureTwo, moistureThree, moistureOne, moistureFour;
    ImageView iv_message1, iv_message2, iv_message3, iv_message4, iv_message5;
    ImageView iv_start1, iv_start2, iv_start3, iv_start4, iv_start5;
    TextView tv_car_name, tv_time_detail, tv_state_onoff, tv_address_detail, tv_speed, tv_direction, tv_termId, tv_sim;
    TextView tv_countRefresh, tv_refresh, tv_workerabout, tv_location, tv_history, tv_nav;
    TextView tv_share, tv_malfunctionState, tv_temperatureOne, tv_temperatureTwo, tv_temperatureThree, tv_temperatureFour;
    TextView tv_alertstate;
    TextView tv_stateOneUnit, tv_stateTwoUnit, tv_stateThreeUnit, tv_stateFourUnit, tv_stateFiveUnit, tv_stateSixUnit;//状态单位
    MyTempView temperatureOne, temperatureTwo, temperatureThree, temperatureFour;
    PressureView pressureViewOne, pressureViewTwo, pressureViewThree, pressureViewFour;//压辊
    TextView tv_TitleOne, tv_TitleTwo, tv_TitleThree, tv_TitleFour;
    RecyclerView recycler_Detail;
    ImageView iv_alertLamp;
    MapView mapView;
    BaiduMap baiduMap;
    LatestTracksBean.ResultBean.TrkListBean trkListBean;
    TargetInfoListBean targetInfoListbean;
    TimeRefreshUitl timeRefreshUitl;
    StateDetailAdapter stateDetailAdapter;
    LinearLayoutManager mLayoutManager;
    LinearLayout workerAboutlayout, locationLayout, hisDetailLocal;
    LatLng currentLocation;
    String loginToken, LatestTracksUrl;
    Marker mMarkerOption;
    /**
     * Flag read from the launching intent; it is not used for drawing here, only passed on
     * unchanged when a swipe opens the neighbouring target.
     */
    Boolean location = false;
    /**
     * Kind of widget shown in gauge slot one: 1 is the temperature view, 2 the pressure view (also
     * used for rotation speed), 3 the moisture image. setPanelInfo sets it from the item's name,
     * and both MyThread and handleUiMessage branch on it.
     */
    int oneState = 1;
    int twoState = 1;
    int threeState = 1;
    int fourState = 1;
    GeoCoder geoCoder;
    BitmapDescriptor bitmap;
    /**
     * Unit text for each of the four gauge slots, taken from the second-to-last field of the item.
     * The pressure views and value labels append it.
     */
    String oneunit = "", twounit = "", threeunit = "", fourunit = "";
    SendTerminalCmdParam sendTerminalCmdParam;
    SendTerminalCmdParam.PListBean pListBeanOne, pListBeanTwo;
    AnimationDrawable animationAlert, animation_rice_moisture;
    List<SendTerminalCmdParam.PListBean> pList;
    /**
     * imgv is the icon most recently chosen by setPanelInfo; OldImgv is the target's icon at
     * entry. Leaving compares the target's current icon with OldImgv to set its changed-icon flag.
     */
    int imgv, OldImgv;
    /**
     * Terminal time of the track shown at entry. Leaving returns a result only if a refresh has
     * changed this time.
     */
    long TermTime;
    /**
     * Current reading of each gauge, parsed from the last field of its item; the animation threads
     * count up to it.
     */
    int currentTemOne, currentTemTwo, currentTemThree, currentTemFour;
    /**
     * low* holds field [2] and fir* holds field [3] of each gauge item, the two limit values; they
     * travel as arg2 and arg1 of the animation messages.
     */
    int lowTemOne, firTemOne, lowTemTwo, firTemTwo, lowTemThree, firTemThree;
    int lowTemFour, firTemFour;
    private List<WpListBean> wpList;
    String[] aArray;
    BDMapUtils bdMapUtils = new BDMapUtils();
    /**
     * Number of type-0 (gauge) items seen so far in the current wpList pass; it picks the slot, 0
     * to 3, for the next gauge and is reset to 0 after the pass.
     */
    private int meterNum = 0;//表（压辊、湿度计、温度计）个数
    /**
     * One animation thread per gauge slot. Each is written on the UI thread and interrupted before
     * being replaced or when the activity is destroyed.
     */
    private volatile MyThread myThreadA, myThreadB, myThreadC, myThreadD;
    /**
     * Set to 15000 when refresh is tapped and back to 30000 when the countdown ends.
     */
    private int refreshInterval = 30000;//刷新时间间隔
    ProgressDialog pd;

    /**
     * wpListShwo collects status items whose value is 0 or 1 and whose unit is empty; wpListShwo2
     * collects every other status item. The second list is appended to the first, so unitless
     * on/off items come first in the RecyclerView.
     */
    private List<WpListBean> wpListShwo = new ArrayList<>();
    private List<WpListBean> wpListShwo2 = new ArrayList<>();
    List<SwListBean> swList;
    View shareView;
    List<String> termIdList;
    /**
     * Set in onDestroy so that countdown callbacks still pending do not start new track requests.
     */
    boolean isDestory = false;

    MyGestureListener myGestureListener = null;
    /**
     * Position of the shown target in the application's target list. Swipes move it by one and
     * pass it to the next activity.
     */
    int DetailNun = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        /**
         * DetailNun就是在第几个位置跳转，然后得到对应的目标
         */
        DetailNun = getIntent().getExtras().getInt("SingalTrack");
        // The whole screen depends on this bean; every later step reads its type, ids and track
        // record.
        targetInfoListbean = ((MyApplication) getApplication()).getTargetInfoListBean(DetailNun);

        // Defaults to false when the extra is absent.
        location = getIntent().getBooleanExtra("location_hisdetail", false);//默认是false

        // The user's own position, kept for the navigation button.
        currentLocation = ((MyApplication) getApplication()).getcurrentLocation();//定位
        loginToken = ((MyApplication) getApplication()).getLogintoken();//登录，获取token

        // Query for the latest track of this target id, with an empty termIds value. The countdown
        // callbacks reuse it unchanged.
        LatestTracksUrl = "http://tracker.example/epintf/qryLatestTracks?loginToken=" + loginToken + "&targetIds=" +
                targetInfoListbean.getTargetId() + "&termIds=";
        setContentView(R.layout.activity_historydetaila);
        super.onCreate(savedInstanceState);
        // The track record shown at entry comes from the bean itself, not from a request.
        trkListBean = targetInfoListbean.getTrkListBean();
        // Kept so that leaving can tell whether a refresh replaced the record.
        TermTime = trkListBean.getTermTime();
        // The first render; setPanelInfo writes to the views that initUI looks up, so it must run
        // after those lookups have happened.
        setPanelInfo(trkListBean, true);
        // Read after setPanelInfo, which may already have replaced the bean's icon with the online
        // or offline variant.
        OldImgv = targetInfoListbean.getImgv();
    }

    @Override
    protected void initUI() {
        // The rest of this method binds every field the panel writes to; setPanelInfo depends on
        // all of them being non-null.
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
        // The gesture listener is created here or in setUiOnListener, whichever runs first, so the
        // whole screen shares one instance.
        hisDetailLocal = (LinearLayout) findViewById(R.id.linearLay_hisDetailLocal);
        //全屏滑动事件
        if (myGestureListener == null) {
            myGestureListener = new MyGestureListener(BHistoryDetailActivity.this);
        }
        // The root layout also gets the listener, so a horizontal swipe anywhere on the screen can
        // switch targets.
        BHistoryDetailActivity.this.findViewById(R.id.linear_hisActivity).setOnTouchListener(myGestureListener);


        iv_message1 = (ImageView) findViewById(R.id.iv_message1);
        iv_message2 = (ImageView) findViewById(R.id.iv_message2);
        iv_message3 = (ImageView) findViewById(R.id.iv_message3);
        iv_message4 = (ImageView) findViewById(R.id.iv_message4);
        iv_message5 = (ImageView) findViewById(R.id.iv_message5);

        iv_start1 = (ImageView) findViewById(R.id.iv_start1);
        iv_start2 = (ImageView) findViewById(R.id.iv_start2);
        iv_start3 = (ImageView) findViewById(R.id.iv_start3);
        iv_start4 = (ImageView) findViewById(R.id.iv_start4);
        iv_start5 = (ImageView) findViewById(R.id.iv_start5);

        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_direction = (TextView) findViewById(R.id.tv_direction);
        tv_termId = (TextView) findViewById(R.id.tv_termId);
        tv_sim = (TextView) findViewById(R.id.tv_sim);

        mapView = (MapView) findViewById(R.id.location_MapView);
        // baiduMap is set to null in onDestroy; setPanelInfo checks for null before drawing the
        // marker.
        baiduMap = mapView.getMap();
        // Hides the map's zoom buttons.
        mapView.showZoomControls(false);

        // All seven clickable views share this activity's onClick, which dispatches on the view
        // id.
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

        // The adapter starts empty; setPanelInfo fills it with the merged status list on each
        // render.
        stateDetailAdapter = new StateDetailAdapter();

        mLayoutManager = new LinearLayoutManager(this);
        recycler_Detail.setLayoutManager(mLayoutManager);
        recycler_Detail.setAdapter(stateDetailAdapter);

        //全局的手势监听事件
        if (myGestureListener == null) {
            myGestureListener = new MyGestureListener(BHistoryDetailActivity.this);
        }
        // Child views that consume touches get the same listener, so swipes still register over
        // the tabs, the location block and the list.
        workerAboutlayout.setOnTouchListener(myGestureListener);
        hisDetailLocal.setOnTouchListener(myGestureListener);
        recycler_Detail.setOnTouchListener(myGestureListener);
    }

    /*************************面板信息显示*************************/
    public void setPanelInfo(LatestTracksBean.ResultBean.TrkListBean trkListBean, Boolean print) {
        // Renders one track record, both at entry and after each refresh. If the terminal time is
        // too old (ConstantUtils.isLost), the offline marker and the grey abnormal icon are
        // chosen; otherwise the online marker and the plain grey icon. The chosen icon is also
        // written into the bean, which is what onClick and onKeyDown later compare with OldImgv.
        if (ConstantUtils.isLost(System.currentTimeMillis(), trkListBean.getTermTime()))   //掉线
        {

            bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.track_offline);
            imgv = Constant.getGrayAbnormalSrcFromKey(targetInfoListbean.getType());
            iv_car.setImageResource(imgv);

            targetInfoListbean.setImgv(Constant.getGrayAbnormalSrcFromKey(targetInfoListbean.getType()));

        } else {//不是掉线
            bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.track_online);
            imgv = Constant.getGraySrcFromKey(targetInfoListbean.getType());
            iv_car.setImageResource(imgv);

            targetInfoListbean.setImgv(Constant.getGraySrcFromKey(targetInfoListbean.getType()));
        }
        // Alert names are appended here, each after four spaces; an empty string means no active
        // alert.
        String alert = "";
        // Removes the previous marker so that a refresh leaves exactly one marker on the map.
        if (baiduMap != null) {
            baiduMap.clear();
        }

        // The two status lists are emptied before they are rebuilt, so repeated renders do not
        // duplicate rows.
        if (wpListShwo != null) {
            wpListShwo.clear();
        }
        if (wpListShwo2 != null) {
            wpListShwo2.clear();
        }
        if (swList != null) {
            swList.clear();
        }
        /*******************手机号车牌号*************************/
        tv_car_name.setText(targetInfoListbean.getTargetId());
        // The terminal time is formatted by TimeProcess.toTime.
        tv_time_detail.setText(TimeProcess.toTime(trkListBean.getTermTime()) + "");//GPS时间
        /*******************开机状态swlist********************/
        swList = trkListBean.getSwList();
        if (swList != null) {
            for (int i = 0; i < swList.size(); i++) {
                // Only the entry with id 1 sets the power label: bit 0 of its bits set means
                // powered on ("开机"), clear means powered off ("关机"). Without such an entry the
                // label keeps its previous state.
                if (swList.get(i).getId() == 1) {//1-开关机状态
                    if ((swList.get(i).getBits() & 1) != 0) {
                        tv_state_onoff.setText("开机");
                    } else {
                        tv_state_onoff.setText("关机");
                    }

                    tv_state_onoff.setVisibility(View.VISIBLE);
                }
            }
        }
        /*******************状态和报警*******************************/
        wpList = trkListBean.getWpList();

        //每项以":"分隔：[0]为类型（0-仪表状态，2-报警，其它-列表显示的状态），
        //[2]、[3]为界限值，[4]为名称，倒数第二项为单位，最后一项为当前值
        if (wpList != null && wpList.size() > 0) {
            if (wpList != null && wpList.size() > 0) {
                for (int i = 0; i < wpList.size(); i++) {
                    // Every branch below indexes the fields from both ends, so each item is
                    // expected to have at least five fields.
                    aArray = wpList.get(i).getV().split(":");
                    // Type 2 is an alert. Only a last field of exactly "1" adds the name in field
                    // [4] to the alert text; the inner check for "0" and "00" is then always met.
                    if (aArray[0].equals("2")) {
                        if (aArray[aArray.length - 1].equals("1")) {//报警以及处理
                            if (!aArray[aArray.length - 1].equals("0") && !aArray[aArray.length - 1].equals("00")) {
                                alert = alert + "    " + aArray[4].toString();
                            }
                        }
                    } else if ((!aArray[0].equals("0") && !aArray[0].equals("2"))) {//非0非2的其它状态
                        if (aArray[aArray.length - 1].equals("0") || aArray[aArray.length - 1].equals("1")) {
                            if (aArray[aArray.length - 2].equals("")) {
                                wpListShwo.add(wpList.get(i));//放到列表里面
                            } else {
                                wpListShwo2.add(wpList.get(i));
                            }

                        } else {
                            wpListShwo2.add(wpList.get(i));
                        }

                    } else if (aArray[0].equals("0")) {//0是状态
                        oneunit = aArray[aArray.length - 2];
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
                                // The pressure view is first given the value 1 with its unit; the
                                // animation messages then move it toward the real reading.
                                pressureViewOne.setRealTimeValue(1, oneunit);
                            } else {
                                oneState = 3;
                                temperatureOne.setVisibility(View.INVISIBLE);
                                pressureViewOne.setVisibility(View.INVISIBLE);
                                moistureOne.setVisibility(View.VISIBLE);
                            }
                            // Parses the limits and the current value, interrupts the slot's
                            // previous animation thread and, when print is true, starts a new one.
                            setTempernatureOne(aArray, meterNum, print);
                            // The final value and unit are shown at once; the animation messages
                            // then overwrite this label with intermediate values.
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
                            // Only the fourth slot checks for at least seven fields before reading
                            // limits and value; a shorter item still sets the widget type but
                            // leaves its label and title as they were.
                            if (aArray.length >= 7) {
                                setTempernatureFour(aArray, meterNum, print);
                                tv_temperatureFour.setText(aArray[aArray.length - 1] + fourunit);
                                tv_TitleFour.setText(aArray[4]);
                            }
                        }
                        // Incremented only for type-0 items, so status and alert items do not take
                        // up gauge slots.
                        meterNum++;
                    }
                }
            }

            /**************预警和状态列表显示******************************/
            tv_alertstate.setText(alert);
            setAlertRight(alert);
            tv_malfunctionState.setText("");

            // Merge order matters: the unitless on/off items of the first list stay at the top of
            // the displayed list.
            wpListShwo.addAll(wpListShwo2);

            stateDetailAdapter.setSwlist(wpListShwo);
            // Reset so that the next render starts again at slot 0; this happens only when wpList
            // has items, which is also the only time it is incremented.
            meterNum = 0;//归０
        }
        /******************地址**************/
        if (trkListBean.getAdress() == null) {//地址为空时逆地址解析
            getLocationAddress(targetInfoListbean);
        } else {
            tv_address_detail.setText(trkListBean.getAdress());
        }
		/******************地图**************/
        OverlayOptions option = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(new LatLng(trkListBean.getLat(), trkListBean.getLon()))
                .icon(bitmap);
        // The marker is rotated by the heading value and the map is centred on the track position.
        // Both are skipped once onDestroy has set baiduMap to null.
        if (baiduMap != null) {
            mMarkerOption = (Marker) baiduMap.addOverlay(option);
            mMarkerOption.setRotate(trkListBean.getHead());

            baiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLng(new LatLng(trkListBean.getLat(), trkListBean.getLon())));

        }

        // Any alert makes the text at least five characters long (four spaces plus a name), so an
        // active alert always switches to the abnormal icon, even for a target that is online.
        if (alert.length() > 1) {
            iv_car.setImageResource(Constant.getGrayAbnormalSrcFromKey(targetInfoListbean.getType()));
            targetInfoListbean.setImgv(Constant.getGrayAbnormalSrcFromKey(targetInfoListbean.getType()));
        }
		/******************方向**************/
        String sHead = "正北";
        // Maps the heading in degrees to a compass word. Exact multiples of 90 give due north,
        // east, south or west, and values between them give the diagonal: 135 gives "东南"
        // (southeast). Values outside 0 to 359 keep the default "正北" (due north).
        int head = trkListBean.getHead();
        if (head == 0) {
            sHead = "正北";
        } else if (head > 0 && head < 90) {
            sHead = "东北";
        } else if (head == 90) {
            sHead = "正东";
        } else if (head > 90 && head < 180) {
            sHead = "东南";
        } else if (head == 180) {
            sHead = "正南";
        } else if (head > 180 && head < 270) {
            sHead = "西南";
        } else if (head == 270) {
            sHead = "正西";
        } else if (head > 270 && head < 360) {
            sHead = "西北";
        }
        tv_direction.setText(sHead);
		/******************速度等**************/
        tv_speed.setText(trkListBean.getSpd() + " km/h");
        // Terminal id and SIM number are shown exactly as the record holds them.
        tv_termId.setText(trkListBean.getTermId());
        tv_sim.setText(trkListBean.getSim());

        /**************参数列表（1080001、1080002）*****************************/
        List<PListBean> pList = trkListBean.getPList();
        // Two parameter keys drive the two icon bars: the first goes to setDB, the second to
        // setMessage. Their values are read with Integer.parseInt, so each must be a plain integer
        // string.
        if (pList != null && pList.size() > 0) {
            for (int i = 0; i < pList.size(); i++) {
                if (pList.get(i).getK().equals("1080001")) {
                    setDB(Integer.parseInt(pList.get(i).getV()));
                    Log.v(TAG, "--------------" + pList.get(i).getV());
                }
                if (pList.get(i).getK().equals("1080002")) {
                    setMessage(Integer.parseInt(pList.get(i).getV()));
                    Log.v(TAG, "--------------" + pList.get(i).getV());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in initUI by view id.
        switch (v.getId()) {
            case R.id.tv_refresh:
                // The refresh first sends a terminal command through sendOrder, then starts a
                // countdown whose callbacks query the latest track.
                sendOrder();
                refreshInterval = 15000;
                // The countdown (30000 ms total, 1000 ms tick, shown in tv_countRefresh) is
                // created once and restarted on each tap. Both callbacks send the same
                // latest-tracks request, whose reply comes back to handleUiMessage as
                // qryLatestTracksWhatSuccess or qryLatestTracksWhatFail.
                if (timeRefreshUitl == null) {
                    timeRefreshUitl = new TimeRefreshUitl(30000, 1000, tv_countRefresh, tv_refresh, new TimeRefreshUitl.TimedownClickListener() {
                        @Override
                        public void onMiddleTimeClick() {
                            if (!isDestory) {
                                OkHttpRequestUtils.getInstance().getqryLatestTracksJsonRequest(mUiHandler
                                        , null, LatestTracksUrl, null, Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail, Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail);

                            }
                        }

                        @Override
                        public void onEndTimeClick() {

                            if (!isDestory) {
                                OkHttpRequestUtils.getInstance().getqryLatestTracksJsonRequest(mUiHandler
                                        , null, LatestTracksUrl, null, Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail, Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail);
                            }

                            // Runs at the end of every countdown.
                            refreshInterval = 30000;
                        }
                    });

                }
                timeRefreshUitl.start();

                break;
            // Shows the working-status block and hides the location block, then renders the
            // current record again.
            case R.id.tv_workerabout:
                workerAboutlayout.setVisibility(View.VISIBLE);
                locationLayout.setVisibility(View.GONE);
                tv_workerabout.setTextColor(getResources().getColor(R.color.green));
                tv_location.setTextColor(getResources().getColor(R.color.black));
                setPanelInfo(trkListBean, true);
                break;
            // Shows the location block without re-rendering; the marker and address are already
            // set by setPanelInfo.
            case R.id.tv_location:
                workerAboutlayout.setVisibility(View.GONE);
                locationLayout.setVisibility(View.VISIBLE);
                tv_workerabout.setTextColor(getResources().getColor(R.color.black));
                tv_location.setTextColor(getResources().getColor(R.color.green));
                break;
            case R.id.tv_history:
                // The history screen receives the login token and the whole target bean under
                // string-resource keys.
                Intent intent = new Intent(this, HistoryLocusActivity.class);
                intent.putExtra(getString(R.string.login_token), loginToken);
                intent.putExtra(getString(R.string.getTracks_targetBean), targetInfoListbean);
                startActivity(intent);

                break;
            case R.id.tv_nav:
                // Navigation runs from the user's own location, stored at creation, to the target.
                bdMapUtils.nav(this, v, currentLocation, targetInfoListbean);
                break;
            case R.id.tv_share:
                share(v);
                break;
            // Same result logic as onKeyDown. A result (code 0) carrying the target is set only
            // when a refresh changed the terminal time, and the target's state flag records
            // whether its icon changed as well.
            case R.id.Ig_left:
                Log.v(TAG, TermTime + "-----------" + trkListBean.getTermTime());
                if (TermTime != targetInfoListbean.getTrkListBean().getTermTime()) {
                    if (targetInfoListbean.getImgv() != OldImgv) {
                        targetInfoListbean.setState(true);//更换了图标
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

    public void share(View v) {
        // Requests a share link for the current track. Without a network connection only a toast
        // is shown; otherwise a progress dialog that cannot be cancelled stays up until
        // handleUiMessage gets the share reply.
        try {
            if (!NetworkUtils.isNetworkConnected(BHistoryDetailActivity.this)) {
                Toast.makeText(this, getString(R.string.net_unable_connect), Toast.LENGTH_SHORT).show();
            } else {
                // Kept as the anchor view for the share popup opened when the reply arrives.
                this.shareView = v;
                pd = ProgressDialog.show(BHistoryDetailActivity.this, getString(R.string.tips), getString(R.string.net_loding), false, false);
                // trkDate is the first ten characters of the formatted terminal time.
                String url = "http://tracker.example/epintf/qryShareTrackUrl?" +
                        "loginToken=" + loginToken +
                        "&targetId=" + targetInfoListbean.getTargetId() +
                        "&termId=" + targetInfoListbean.getTrkListBean().getTermId() +
                        "&trkId=" + targetInfoListbean.getTrkListBean().getTrkId() +
                        "&trkDate=" + TimeProcess.toTime(targetInfoListbean.getTrkListBean().getTermTime()).substring(0, 10);
                System.out.println("-----------得到分享的url----------------");
                RequestUtils.getInstance().getJsonRequest(mUiHandler, BHistoryDetailActivity.this, url, null,
                        Constant.qryShareTrackUrlwhatSuccess, Constant.qryShareTrackUrlwhatFail, Constant.qryShareTrackUrlwhatSuccess, Constant.qryShareTrackUrlwhatFail);
            }
        } catch (Exception e) {
            // Dismissing here assumes the dialog was already created before the exception.
            pd.dismiss();
            Toast.makeText(this, getString(R.string.net_unable_connect), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void handleUiMessage(Message msg) {
        // Runs on the UI thread for network replies and for the animation messages posted by
        // MyThread. The Gson instance is created on first use and shared with sendOrder.
        super.handleUiMessage(msg);
        if (gson == null) {
            gson = new Gson();
        }
        switch (msg.what) {
            case Constant.qryLatestTracksWhatSuccess:
                Log.i(TAG, ">>>>>>>>qryLatestTracksWhatSuccess:" + msg.obj.toString());

                // On error code 0 the first track of the reply becomes the shown record and is
                // also stored on the target bean, which changes the terminal time that leaving
                // compares with TermTime.
                if (((LatestTracksBean) msg.obj).getErrCode() == 0) {
                    trkListBean = ((LatestTracksBean) msg.obj).getResult().getTrkList().get(0);
                    targetInfoListbean.setTrkListBean(trkListBean);
                    // The coordinates are converted by ConstantUtils.getConverter and written back
                    // into the record before drawing, so the marker and a later reverse geocode
                    // use the converted values.
                    LatLng latLng = ConstantUtils.getConverter(new LatLng(trkListBean.getLat(), trkListBean.getLon()));//坐标转换
                    trkListBean.setLat(latLng.latitude);
                    trkListBean.setLon(latLng.longitude);
                    setPanelInfo(trkListBean, true);

                } else {
                    // Error -26 sends the user to login; any other code is shown as a toast.
                    showRequestError(((LatestTracksBean) msg.obj).getErrCode());
                }
                break;

            case Constant.qryLatestTracksWhatFail:
                Log.i(TAG, ">>>>>>>>qryLatestTracksWhatSuccess:" + msg.obj.toString());
                break;

            // The share reply is parsed from its string form. On error code 0 a PopShare popup
            // anchored at shareView shows the returned URL; in every path the progress dialog is
            // dismissed, including parse failures.
            case Constant.qryShareTrackUrlwhatSuccess:

                Log.i(TAG, ">>>>>>>>qryShareTrackUrlwhatSuccess:" + msg.obj.toString());
                try {
                    SharedTrackBean sharedTrackBean = gson.fromJson(msg.obj.toString(), SharedTrackBean.class);
                    if (sharedTrackBean.getErrCode() == 0) {
                        pd.dismiss();
                        PopShare popShare = new PopShare();
                        popShare.showPop(targetInfoListbean, this, shareView, "55", "55", sharedTrackBean.getResult().getUrl());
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
            // One animation step for slot one; the string in obj is the intermediate value. For
            // temperature, arg1 is the value from field [3] and arg2 the value from field [2]. For
            // pressure the value is parsed as an integer; the thread's last message carries an
            // Integer, which toString turns into the same digits. For moisture this message ends
            // the animation that Start_Animotion started.
            case Constant.StateOne_temperature:
                if (oneState == 1) {
                    temperatureOne.setTemp(msg.obj.toString(), msg.arg1, msg.arg2, this, 150, 101);
                    tv_temperatureOne.setText(msg.obj.toString() + "°C");
                    Log.i(TAG, ">>>>>>>>StateOne_temperature" + msg.obj.toString() + "-----" + msg.arg1 + "-----------" + msg.arg2);
                } else if (oneState == 2) {
                    pressureViewOne.setRealTimeValue(currentTemOne, oneunit);
                    pressureViewOne.setRealTimeValue(Integer.parseInt(msg.obj.toString()), oneunit);
                    tv_temperatureOne.setText(msg.obj.toString() + oneunit);
                } else if (oneState == 3) {
                    if (moistureOne.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) moistureOne.getDrawable()).stop();
                    }
                }
                break;
            // Same handling as slot one, applied to slot two's widgets and unit.
            case Constant.StateTwo_temperature:
                if (twoState == 1) {
                    temperatureTwo.setTemp(msg.obj.toString(), msg.arg1, msg.arg2, this, 150, 101);
                    tv_temperatureTwo.setText(msg.obj.toString() + "°C");
                    Log.i(TAG, ">>>>>>>>StateOne_temperature" + msg.obj.toString() + "-----" + msg.arg1 + "-----------" + msg.arg2);
                } else if (twoState == 2) {
                    pressureViewTwo.setRealTimeValue(currentTemTwo, oneunit);
                    pressureViewTwo.setRealTimeValue(Integer.parseInt(msg.obj.toString()), twounit);
                    tv_temperatureTwo.setText(msg.obj.toString() + twounit);
                } else if (twoState == 3) {
                    if (moistureTwo.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) moistureTwo.getDrawable()).stop();
                    }
                }
                break;
            // Same handling as slot one, applied to slot three's widgets and unit.
            case Constant.StateThree_temperature:
                if (threeState == 1) {
                    temperatureThree.setTemp(msg.obj.toString(), msg.arg1, msg.arg2, this, 150, 101);
                    tv_temperatureThree.setText(msg.obj.toString() + "°C");
                    Log.i(TAG, ">>>>>>>>StateOne_temperature" + msg.obj.toString() + "-----" + msg.arg1 + "-----------" + msg.arg2);
                } else if (threeState == 2) {
                    pressureViewThree.setRealTimeValue(currentTemThree, threeunit);
                    pressureViewThree.setRealTimeValue(Integer.parseInt(msg.obj.toString()), threeunit);
                    tv_temperatureThree.setText(msg.obj.toString() + threeunit);
                } else if (threeState == 3) {
                    if (moistureThree.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) moistureThree.getDrawable()).stop();
                    }
                }
                break;
            // Same handling as slot one, applied to slot four's widgets and unit.
            case Constant.StateFour_temperature:
                if (fourState == 1) {
                    temperatureFour.setTemp(msg.obj.toString(), msg.arg1, msg.arg2, this, 150, 101);
                    tv_temperatureFour.setText(msg.obj.toString() + "°C");
                    Log.i(TAG, ">>>>>>>>StateOne_temperature" + msg.obj.toString() + "-----" + msg.arg1 + "-----------" + msg.arg2);
                } else if (fourState == 2) {
                    pressureViewFour.setRealTimeValue(currentTemFour, fourunit);
                    pressureViewFour.setRealTimeValue(Integer.parseInt(msg.obj.toString()), fourunit);
                    tv_temperatureFour.setText(msg.obj.toString() + fourunit);
                } else if (fourState == 3) {
                    if (moistureFour.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) moistureFour.getDrawable()).stop();
                    }
                }
                break;
            // arg1 is the slot index (0 to 3). The moisture animation drawable is set on that
            // slot's image and started; about 1500 ms later the thread posts the slot's state
            // message, which stops it.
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
            // The reply to sendOrder is parsed, but neither error code 0 nor -3 triggers any
            // action.
            case Constant.sendTerminalCmdSuccess://报文应答
                SendTerminalCmdBean sendTerminalCmdBean = gson.fromJson(msg.obj.toString(), SendTerminalCmdBean.class);
                Log.v(TAG, "" + msg.obj);
                if (sendTerminalCmdBean != null && sendTerminalCmdBean.getErrCode() == 0) {

                } else if (sendTerminalCmdBean != null && sendTerminalCmdBean.getErrCode() == -3) {

                }
                break;


        }
    }


    /**
     * 车辆地址获取（逆地址解析）-根据车辆位置得到地址
     */
    private void getLocationAddress(final TargetInfoListBean targetInfoListBean) {
        // Looks up an address from the target's coordinates. The GeoCoder is created once and
        // reused, and the listener is replaced on each call, so only the most recent request's
        // listener is attached.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            // 反地理编码查询结果回调函数
            @Override

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On failure nothing changes, so the address label keeps its previous text.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 详细地址获取失败
                } else {
                    // 地址获取成功
                    targetInfoListBean.getTrkListBean().setAdress(result.getAddress());
                    tv_address_detail.setText(result.getAddress());
                }

            }

            // 地理编码查询结果回调函数
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 地理编码查询失败
                } else {
                    // 地理编码查询成功
                }
            }
        };
        // The same setter registers both the forward and the reverse callbacks; only the reverse
        // one does any work.
        geoCoder.setOnGetGeoCodeResultListener(listener);
        // 反Geo搜索
        LatLng mLatLng = new LatLng(targetInfoListBean.getTrkListBean().getLat()
                , targetInfoListBean.getTrkListBean().getLon());
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
    }

    public void setDB(int db) {
        // Turns all five icons off first, then turns on a prefix by value: 2 or less gives none, 3
        // gives one, 4 gives three, 5 gives four, 6 or more gives all five.
        iv_start1.setImageResource(R.mipmap.db_no);
        iv_start2.setImageResource(R.mipmap.db_no);
        iv_start3.setImageResource(R.mipmap.db_no);
        iv_start4.setImageResource(R.mipmap.db_no);
        iv_start5.setImageResource(R.mipmap.db_no);
        if (db > 2)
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

    public void setMessage(int db) {
        // Turns all five icons off first, then lights a count based on the value in steps of six:
        // 1 to 6 gives one, 7 to 12 two, 13 to 18 three, 19 to 24 four, above 24 five. 0 lights
        // none; negative values reach the final else and light all five.
        iv_message1.setImageResource(R.mipmap.db_no);
        iv_message2.setImageResource(R.mipmap.db_no);
        iv_message3.setImageResource(R.mipmap.db_no);
        iv_message4.setImageResource(R.mipmap.db_no);
        iv_message5.setImageResource(R.mipmap.db_no);

        if (db != 0) {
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
     * True when more than 1,800,000 ms (30 minutes) separate the two times. For example, a record
     * received 31 minutes ago gives 1,860,000 and counts as lost.
     */
    public static boolean isLost(long sysTime, long recvTime) {

        return sysTime - recvTime > 1800000;
    }


    /**
     * 多线程操作
     * 逐步刷新仪表显示
     */


    public void setTempernatureOne(String[] aArray, int Num, boolean print) {
        // Interrupting the previous thread makes its sleep throw InterruptedException, which ends
        // its run, so two animations do not post to slot one at the same time.
        if (myThreadA != null) {
            myThreadA.interrupt();
        }

        try {
            // Fields [2] and [3] and the last field must parse as integers. On any failure the
            // current value falls back to 0 and no thread is started; limits parsed before the
            // failure keep their new values.
            lowTemOne = Integer.parseInt(aArray[2]);
            firTemOne = Integer.parseInt(aArray[3]);
            currentTemOne = Integer.parseInt(aArray[aArray.length - 1]);

            // The new thread reads the fields set just above and the slot's state, so it must
            // start after they are assigned.
            if (print) {
                myThreadA = new MyThread(Num, currentTemOne);
                myThreadA.start();
            }
        } catch (Exception e) {
            currentTemOne = 0;
        }
    }

    /**
     * Slot-two counterpart of setTempernatureOne, using myThreadB and the Two fields.
     */
    public void setTempernatureTwo(String[] aArray, int Num, boolean print) {
        if (myThreadB != null) {
            myThreadB.interrupt();
        }

        try {
            lowTemTwo = Integer.parseInt(aArray[2]);
            firTemTwo = Integer.parseInt(aArray[3]);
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
     * Slot-three counterpart of setTempernatureOne, using myThreadC and the Three fields.
     */
    public void setTempernatureThree(String[] aArray, int Num, boolean print) {
        if (myThreadC != null) {
            myThreadC.interrupt();
        }

        try {
            lowTemThree = Integer.parseInt(aArray[2]);
            firTemThree = Integer.parseInt(aArray[3]);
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
     * Slot-four counterpart of setTempernatureOne, using myThreadD and the Four fields.
     */
    public void setTempernatureFour(String[] aArray, int Num, boolean print) {
        if (myThreadD != null) {
            myThreadD.interrupt();
        }

        try {
            lowTemFour = Integer.parseInt(aArray[2]);
            firTemFour = Integer.parseInt(aArray[3]);
            currentTemFour = Integer.parseInt(aArray[aArray.length - 1]);

            if (print) {
                myThreadD = new MyThread(Num, currentTemThree);
                myThreadD.start();
            }
        } catch (Exception e) {
            currentTemFour = 0;
        }
    }

    /**
     * Background animator for one gauge slot. It sleeps between steps and posts each step to
     * mUiHandler, because widgets may be changed only in handleUiMessage on the UI thread. It
     * reads the shared state and value fields of the activity rather than keeping its own copy.
     */
    class MyThread extends Thread {
        /**
         * Gauge slot, 0 to 3, which selects the branch in run and the message code it posts.
         */
        public int order;
        public int currentTem;

        public MyThread(int order, int currentTem) {
            this.order = order;
            this.currentTem = currentTem;
        }

        @Override
        public void run() {
            super.run();
            // Temperature counts up by 1 from -40, one step every 30 ms: a reading of 25 gives 66
            // messages over about 2 s. Pressure counts up by 5 and then posts the exact value: a
            // reading of 12 gives -40, -35, ..., 10 and then 12. A reading below -40 posts no
            // steps for temperature, and only the final value for pressure.
            if (order == 0) {//第一个仪表
                try {
                    // The loop is the whole body of this if, without braces.
                    if (oneState == 1)
                        for (int i = -40; i <= currentTemOne; i++) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateOne_temperature, firTemOne, lowTemOne, String.valueOf(i)).sendToTarget();
                        }

                    if (oneState == 2) {
                        for (int i = -40; i <= currentTemOne; i = i + 5) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateOne_temperature, firTemOne, lowTemOne, String.valueOf(i)).sendToTarget();
                        }
                        mUiHandler.obtainMessage(Constant.StateOne_temperature, firTemOne, lowTemOne, currentTemOne).sendToTarget();
                    }
                    // The moisture kind posts no numeric steps. It starts the animation, waits
                    // 1500 ms, and then posts the slot's state message with a null obj; the
                    // moisture branch in handleUiMessage does not read obj.
                    if (oneState == 3) {
                        try {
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
            // Slot two, the same three animation kinds with the Two fields.
            if (order == 1) {//第二个仪表
                try {
                    if (twoState == 1)
                        for (int i = -40; i <= currentTemTwo; i++) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateTwo_temperature, firTemTwo, lowTemTwo, String.valueOf(i)).sendToTarget();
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
            // Slot three, the same three animation kinds with the Three fields.
            if (order == 2) {//第三个仪表
                try {
                    if (threeState == 1)
                        for (int i = -40; i <= currentTemThree; i++) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateThree_temperature, firTemThree, lowTemThree, String.valueOf(i)).sendToTarget();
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
            // Slot four, the same three animation kinds with the Four fields; its moisture step
            // relies on the outer catch for an interrupt.
            if (order == 3) {//第四个仪表
                try {
                    if (fourState == 1)
                        for (int i = -40; i <= currentTemFour; i++) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateFour_temperature, firTemFour, lowTemFour, String.valueOf(i)).sendToTarget();
                        }

                    if (fourState == 2) {
                        for (int i = -40; i <= currentTemFour; i = i + 5) {
                            Thread.sleep(30);
                            mUiHandler.obtainMessage(Constant.StateFour_temperature, firTemFour, lowTemFour, String.valueOf(i)).sendToTarget();
                        }
                        mUiHandler.obtainMessage(Constant.StateFour_temperature, firTemFour, lowTemFour, currentTemFour).sendToTarget();
                    }
                    if (fourState == 3) {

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
     * 预警灯显示
     */
    public void setAlertRight(String alertRight) {
        // Any non-empty alert text sets the blinking lamp drawable and starts it. Empty or null
        // text stops the last started animation but leaves its current frame on screen.
        if (alertRight != null && !alertRight.isEmpty()) {
            iv_alertLamp.setImageResource(R.drawable.alert_ani);
            animationAlert = (AnimationDrawable) iv_alertLamp.getDrawable();
            animationAlert.start();
        } else {
            if (animationAlert != null)
                animationAlert.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Raised first, so countdown callbacks still pending after destruction do not send track
        // requests.
        isDestory = true;
        baiduMap.setMyLocationEnabled(false);
        baiduMap.clear();
        // Cleared so that setPanelInfo skips map drawing if it is called after this point.
        baiduMap = null;
        mapView.onDestroy();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        // The marker bitmap is recycled here; setPanelInfo sets it on every render, so it is
        // non-null once onCreate has finished.
        bitmap.recycle();

        // Interrupting ends each thread's sleep, so no further animation messages are posted to
        // the destroyed screen.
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
     * 发送命令请求
     */
    public void sendOrder() {


        // Builds the terminal command as a JSON body: not synchronous, channel 1, timeout 30,
        // command id "110200", addressed to this target's terminal. Both parameters carry the
        // value "1". The lists and parameter beans are reused and cleared on each call, so
        // repeated taps send the same single-terminal, two-parameter payload.
        sendTerminalCmdParam = new SendTerminalCmdParam();
        sendTerminalCmdParam.setLoginToken(loginToken);
        sendTerminalCmdParam.setSync(false);
        sendTerminalCmdParam.setChannel(1);
        sendTerminalCmdParam.setTimeout(30);
        sendTerminalCmdParam.setCmdId("110200");
        ////首先终端id列表
        if (termIdList == null) {
            termIdList = new ArrayList<>();
        }
        termIdList.clear();
        termIdList.add(targetInfoListbean.getTermId());
        sendTerminalCmdParam.setTermIdList(termIdList);
        /////指令参数列表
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
        ///转化为json请求
        if (gson == null) {
            gson = new Gson();
        }
        String param = gson.toJson(sendTerminalCmdParam);
        // The reply comes back as sendTerminalCmdSuccess, which handleUiMessage parses without
        // acting on it.
        OkHttpRequestUtils.getInstance().postLogin(mUiHandler, null,
                "http://tracker.example/epintf/sendTerminalCmd", param, Constant.sendTerminalCmdSuccess,
                33, Constant.sendTerminalCmdSuccess, 33);
    }

    public void showRequestError(int ErrorCode) {
        // -26 means the login token has expired or is invalid: all activities tracked by
        // MyApplication are finished, the stored password is cleared and the login screen opens.
        // Any other code is shown as a bare number.
        if (ErrorCode == -26) {
            Toast.makeText(BHistoryDetailActivity.this, "令牌过期(或无效的登录令牌)", Toast.LENGTH_LONG).show();

            MyApplication m = (MyApplication) getApplication();
            m.finishActivity();
            Intent intent = new Intent(BHistoryDetailActivity.this, LoginActivity.class);
            PreferenceUtils.putString(BHistoryDetailActivity.this, "login_passworld", "");
            startActivity(intent);
        } else {
            Toast.makeText(BHistoryDetailActivity.this, "" + ErrorCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key, not only Back. Before the default key handling it sets the same
        // result as the back icon: only when a refresh changed the terminal time, with the state
        // flag showing whether the icon changed too.
        if (TermTime != targetInfoListbean.getTrkListBean().getTermTime()) {
            if (targetInfoListbean.getImgv() != OldImgv) {
                targetInfoListbean.setState(true);//更换了图标
            } else {
                targetInfoListbean.setState(false);
            }

            Intent mIntent = new Intent();
            mIntent.putExtra("SingalTarget", targetInfoListbean);
            setResult(0, mIntent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 左右的手势监听器
     */
    private class MyGestureListener extends GestureListener {


        /**
         * Turns horizontal swipes into moves to the neighbouring target; each move opens
         * AHistoryDetailActivity and finishes this one.
         */
        public MyGestureListener(Context context) {
            super(context);
        }


        public boolean left() {
            // A left swipe moves to the next index. If the application returns no target there,
            // the index is restored and a "last item" toast is shown. Otherwise the new index and
            // the location flag are passed on, with a right-to-left slide animation.
            Log.v("test", "向左滑");
            Intent intent = new Intent(BHistoryDetailActivity.this, AHistoryDetailActivity.class);
            DetailNun++;

            if (((MyApplication) getApplication()).getTargetInfoListBean(DetailNun) == null) {
                DetailNun--;
                Toast.makeText(BHistoryDetailActivity.this, "当前为最后一条状态信息", Toast.LENGTH_SHORT).show();
            } else {
                intent.putExtra("SingalTrack", DetailNun);
                intent.putExtra("location_hisdetail", location);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);//滑动动画
                finish();
            }
            return super.left();
        }

        public boolean right() {
            // A right swipe moves to the previous index. At index 0 or below a "first item" toast
            // is shown; otherwise the index is lowered and passed on, with a left-to-right slide
            // animation.
            Log.v("test", "向右滑");
            Intent intent = new Intent(BHistoryDetailActivity.this, AHistoryDetailActivity.class);
            if (DetailNun <= 0) {
                Toast.makeText(BHistoryDetailActivity.this, "当前为第一条状态信息", Toast.LENGTH_SHORT).show();
            } else {
                DetailNun--;
                intent.putExtra("SingalTrack", DetailNun);
                intent.putExtra("location_hisdetail", location);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);//滑动动画
                finish();
            }
            return super.right();
        }
    }
}
