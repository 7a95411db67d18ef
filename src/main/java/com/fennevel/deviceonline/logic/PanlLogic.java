/*
 * Fills the right-hand device detail panel from a tapped map target and wires up its action
 * buttons. The constructor looks up each child view once. setPanelInfo then writes the target's
 * name, time and ten sensor readings, and starts an asynchronous reverse geocode that fills in the
 * address later. The history, navigation and share clicks use the target and location saved by
 * setPanelInfo, so it must run before any of them. Sharing takes two steps: share shows a progress
 * dialog and sends a request whose reply goes to the handler, and setShareUrl closes that dialog
 * and opens the share popup.
 */
package com.fennevel.deviceonline.logic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.activity.HistoryLocusActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.util.BDMapUtils;
import com.fennevel.deviceonline.util.RequestUtils;
import com.fennevel.deviceonline.util.TimeProcess;
import com.fennevel.deviceonline.view.Panel;
import com.fennevel.deviceonline.view.PopShare;

/**
 * 右侧点击地图上设备后出现的详情处理类
 */
public class PanlLogic implements View.OnClickListener {

    // 从外界传进来的值
    Panel panel;  // 右侧详情View控件
    /**
     * Used as a Context and, for navigation and sharing, cast to Activity, so an Activity must be
     * passed in.
     */
    Context context;
    /**
     * Sent with the share request and passed as an extra to the history screen.
     */
    String loginToken;
    /**
     * Holds the view clicked in share so that setShareUrl can anchor the popup to it once the
     * request has returned.
     */
    View v; // 点击区域的view
    /**
     * Receives the share request's reply; this class only hands it to RequestUtils.
     */
    Handler handler;

    // 本地初始化的控件
    ImageView iv_car;
    TextView tv_car_name, tv_time_detail, tv_address_detail, tv_workerabout, tv_location, tv_history, tv_nav,
            tv_share;
    ImageView iv_stove_temperature;
    TextView tv_stove_temperature, tv_temperatureOne;    // 灶头温度
    ImageView iv_stoving_temperature;
    TextView tv_stoving_temperature, tv_temperatureTwo;  //烘箱温度
    ImageView iv_rice_temperature;
    TextView tv_rice_temperature, tv_temperatureThree;   //稻温
    ImageView iv_rice_moisture;
    TextView tv_rice_moisture, tv_temperatureFour;   //稻湿
    /**
     * Labels for wp entries 4 to 9, one view per entry in order.
     */
    TextView tv_stateOne, tv_stateTwo, tv_stateThree, tv_stateFour, tv_stateFive, tv_stateSix;
    /**
     * Unit views for the same six entries; they are written only when an entry has seven segments.
     */
    TextView tv_stateOneUnit, tv_stateTwoUnit, tv_stateThreeUnit, tv_stateFourUnit, tv_stateFiveUnit, tv_stateSixUnit;
    /**
     * Scratch array holding the colon-split value of the wp entry being processed; setPanelInfo
     * overwrites it for each entry.
     */
    String[] aArray;
    // 本地初始化的其他变量
    BDMapUtils bdMapUtils = new BDMapUtils();
    /**
     * Created on the first address lookup and reused for every later one.
     */
    GeoCoder geoCoder;
    /**
     * Passed to bdMapUtils.nav with the target; it holds whatever setPanelInfo or
     * setCurrentLocation last supplied.
     */
    LatLng currentLocation;
    TargetInfoListBean targetInfoListBean;
    LatestTracksBean.ResultBean.TrkListBean trkListBean;
    /**
     * Created by share and dismissed by setShareUrl; it stays null until share has run.
     */
    ProgressDialog pd;
    WebView webview;


    public PanlLogic(Panel pane, Context context, String loginToken, Handler handler) {

        // 外部获取后传进来的值
        this.panel = pane;
        this.context = context;
        this.loginToken = loginToken;
        this.handler = handler;

        // 继续初始化本地取值
        this.panel = (Panel) pane.findViewById(R.id.rightPanel);
        iv_car = (ImageView) pane.findViewById(R.id.iv_car);
        tv_car_name = (TextView) pane.findViewById(R.id.tv_car_name);
        tv_time_detail = (TextView) pane.findViewById(R.id.tv_time_detail);
        tv_address_detail = (TextView) pane.findViewById(R.id.tv_address_detail);
        tv_workerabout = (TextView) pane.findViewById(R.id.tv_workerabout);
        tv_location = (TextView) pane.findViewById(R.id.tv_location);
        tv_history = (TextView) pane.findViewById(R.id.tv_history);
        tv_nav = (TextView) pane.findViewById(R.id.tv_nav);
        tv_share = (TextView) pane.findViewById(R.id.tv_share);


        iv_stove_temperature = (ImageView) pane.findViewById(R.id.iv_stove_temperature);
        tv_stove_temperature = (TextView) pane.findViewById(R.id.tv_stove_temperature);
        tv_temperatureOne = (TextView) pane.findViewById(R.id.tv_temperatureOne);
        iv_stoving_temperature = (ImageView) pane.findViewById(R.id.iv_stoving_temperature);
        tv_stoving_temperature = (TextView) pane.findViewById(R.id.tv_stoving_temperature);
        tv_temperatureTwo = (TextView) pane.findViewById(R.id.tv_temperatureTwo);
        iv_rice_temperature = (ImageView) pane.findViewById(R.id.iv_rice_temperature);
        tv_rice_temperature = (TextView) pane.findViewById(R.id.tv_rice_temperature);
        tv_temperatureThree = (TextView) pane.findViewById(R.id.tv_temperatureThree);
        iv_rice_moisture = (ImageView) pane.findViewById(R.id.iv_rice_moisture);
        tv_rice_moisture = (TextView) pane.findViewById(R.id.tv_rice_moisture);
        tv_temperatureFour = (TextView) pane.findViewById(R.id.tv_temperatureFour);


        tv_stateOne = (TextView) pane.findViewById(R.id.tv_stateOne);
        tv_stateTwo = (TextView) pane.findViewById(R.id.tv_stateTwo);
        tv_stateThree = (TextView) pane.findViewById(R.id.tv_stateThree);
        tv_stateFour = (TextView) pane.findViewById(R.id.tv_stateFour);
        tv_stateFive = (TextView) pane.findViewById(R.id.tv_stateFive);
        tv_stateSix = (TextView) pane.findViewById(R.id.tv_stateSix);

        tv_stateOneUnit = (TextView) pane.findViewById(R.id.tv_stateOneUnit);
        tv_stateTwoUnit = (TextView) pane.findViewById(R.id.tv_stateTwoUnit);
        tv_stateThreeUnit = (TextView) pane.findViewById(R.id.tv_stateThreeUnit);
        tv_stateFourUnit = (TextView) pane.findViewById(R.id.tv_stateFourUnit);
        tv_stateFiveUnit = (TextView) pane.findViewById(R.id.tv_stateFiveUnit);
        tv_stateSixUnit = (TextView) pane.findViewById(R.id.tv_stateSixUnit);

        // 设置点击事件
        tv_workerabout.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        tv_nav.setOnClickListener(this);
        tv_share.setOnClickListener(this);

    }

    // 将从地图点击上得到的详细数据设置到View上
    public void setPanelInfo(final TargetInfoListBean targetInfoListBean, LatLng currentLocation) {
        // 声明公共的数据
        this.targetInfoListBean = targetInfoListBean;
        this.currentLocation = currentLocation;
        // Only this method reads trkListBean; the other methods reach the track through
        // targetInfoListBean.
        trkListBean = targetInfoListBean.getTrkListBean();


        // 设置标题和时间
        tv_car_name.setText(targetInfoListBean.getTargetId());
        tv_time_detail.setText("" + TimeProcess.toTime(trkListBean.getTermTime()));


        // 设置灶头温度
        aArray = trkListBean.getWpList().get(0).getV().split(":");
        tv_stove_temperature.setText(aArray[aArray.length - 1]);
        tv_temperatureOne.setText(aArray[4]);


        // 设置烘箱温度
        aArray = trkListBean.getWpList().get(1).getV().split(":");
        tv_stoving_temperature.setText(aArray[aArray.length - 1]);
        tv_temperatureTwo.setText(aArray[4]);

        // 设置稻温
        aArray = trkListBean.getWpList().get(2).getV().split(":");
        tv_rice_temperature.setText(aArray[aArray.length - 1]);
        tv_temperatureThree.setText(aArray[4]);

        // 设置稻湿
        aArray = trkListBean.getWpList().get(3).getV().split(":");
        tv_rice_moisture.setText(aArray[aArray.length - 1]);
        // Among the first four labels, only this one gets a trailing colon.
        tv_temperatureFour.setText(aArray[4] + ":");

        // 设置实时回传的状态名与单位（有7段时才带单位）
        aArray = trkListBean.getWpList().get(4).getV().split(":");
        tv_stateOne.setText(aArray[4] + ":");
        // The unit is segment 6 followed by segment 5, so "p0:p1:p2:p3:Flow:X:Y" shows the label
        // "Flow:" and the unit "YX". For any other length, the unit view keeps the text it already
        // had.
        if (aArray.length == 7) {
            tv_stateOneUnit.setText(aArray[6] + aArray[5]);
        }

        aArray = trkListBean.getWpList().get(5).getV().split(":");
        tv_stateTwo.setText(aArray[4] + ":");
        if (aArray.length == 7) {
            tv_stateTwoUnit.setText(aArray[6] + aArray[5]);
        }

        aArray = trkListBean.getWpList().get(6).getV().split(":");
        tv_stateThree.setText(aArray[4] + ":");
        if (aArray.length == 7) {
            tv_stateThreeUnit.setText(aArray[6] + aArray[5]);
        }

        aArray = trkListBean.getWpList().get(7).getV().split(":");
        tv_stateFour.setText(aArray[4] + ":");
        if (aArray.length == 7) {
            tv_stateFourUnit.setText(aArray[6] + aArray[5]);
        }

        aArray = trkListBean.getWpList().get(8).getV().split(":");
        tv_stateFive.setText(aArray[4] + ":");
        if (aArray.length == 7) {
            tv_stateFiveUnit.setText(aArray[6] + aArray[5]);
        }

        // Entry 9 is the last one read, so the wp list needs at least ten entries or get throws.
        aArray = trkListBean.getWpList().get(9).getV().split(":");
        tv_stateSix.setText(aArray[4] + ":");
        if (aArray.length == 7) {
            tv_stateSixUnit.setText(aArray[6] + aArray[5]);
        }


        //设置这个详细面板中的地址
        getLocationAddress(targetInfoListBean);

    }

    // 设置当前位置的坐标信息（通过外界获取得到）
    public void setCurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }


    // 根据经纬度获取对应车所对应的地址信息
    private void getLocationAddress(final TargetInfoListBean targetInfoListBean) {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }

        // The listener captures the target passed in, so the address is stored on the track it was
        // requested for.
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                //获取地理编码结果
                if (result != null
                        && result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //抱歉，未能找到结果
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                //获取反向地理编码结果

                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // A missing or failed result clears the address view, so no earlier target's
                    // address stays on screen.
                    tv_address_detail.setText("");
                } else {
                    // 获取车辆出现的位置，保存到轨迹数据并显示
                    targetInfoListBean.getTrkListBean().setAdress(result.getAddress());
                    // The address is also saved on the track bean, which the history intent and
                    // the share popup later receive.
                    tv_address_detail.setText(result.getAddress());
                }
            }
        };
        // Each lookup replaces the listener on the shared geocoder, so only the most recent
        // listener gets results.
        geoCoder.setOnGetGeoCodeResultListener(listener);
        LatLng mLatLng = new LatLng(targetInfoListBean.getTrkListBean().getLat(), targetInfoListBean.getTrkListBean().getLon());
        // The lookup is asynchronous: the address view changes only when onGetReverseGeoCodeResult
        // runs.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_history:
                // 触发查看历史轨迹的代码
                Intent intent = new Intent(context, HistoryLocusActivity.class);
                // The extra keys come from string resources, so the receiving screen must read
                // them with the same resource ids.
                intent.putExtra(context.getString(R.string.login_token), loginToken);
                intent.putExtra(context.getString(R.string.getTracks_targetBean), targetInfoListBean);
                context.startActivity(intent);
                break;
            // Navigation casts context to Activity and passes the stored location and target.
            case R.id.tv_nav:
                // 触发百度地图导航的方法
                bdMapUtils.nav((Activity) context, v, currentLocation, targetInfoListBean);
                break;
            case R.id.tv_share:
                // 触发分享的方法
                share(v);
                break;


        }
    }


    /**
     * First half of sharing: it requests the share link, and the reply reaches the handler under
     * the share success or failure code.
     */
    public void share(View v) {
        this.v = v;

        // The dialog cannot be cancelled, so it stays up until setShareUrl dismisses it.
        pd = ProgressDialog.show(context, context.getString(R.string.tips), context.getString(R.string.net_loding), false, false);

        // trkDate is the first ten characters of the formatted term time; a formatted string
        // shorter than ten characters makes substring throw.
        String url = "http://service.example/epintf/qryShareTrackUrl?loginToken=" + loginToken +
                "&targetId=" + targetInfoListBean.getTargetId() +
                "&termId=" + targetInfoListBean.getTrkListBean().getTermId() +
                "&trkId=" + targetInfoListBean.getTrkListBean().getTrkId() +
                "&trkDate=" + TimeProcess.toTime(targetInfoListBean.getTrkListBean().getTermTime()).substring(0, 10);

        // The same success and failure codes fill both pairs of message-code arguments.
        RequestUtils.getInstance().getJsonRequest(handler, context, url, null, Constant.qryShareTrackUrlwhatSuccess, Constant.qryShareTrackUrlwhatFail,
                Constant.qryShareTrackUrlwhatSuccess, Constant.qryShareTrackUrlwhatFail);

    }


    /**
     * Dismisses the dialog that share created, so share must have run first; otherwise pd is null
     * and this throws.
     */
    public void setShareUrl(String url) {
        pd.dismiss();
        final PopShare popShare = new PopShare();
        // The popup is anchored to the view saved by share and receives the target and the
        // returned url.
        popShare.showPop(targetInfoListBean, (Activity) context, v, "55", "55", url);
    }

}
