/*
 * Draws one group's tracked targets as clustered markers on a Baidu map, choosing a normal or
 * alternate icon per target and counting lost and abnormal ones into a summary text. setOverlay
 * must run first: it stores the group and current location, converts each track's coordinates in
 * place, rebuilds the cluster items and fits the camera to them. A tap on a single marker (through
 * the cluster manager) or a call to upDateOverlay with a fresh track shows the detail strip and a
 * highlight marker and fills its text fields. The street address arrives later from an
 * asynchronous reverse geocode. Taps on the strip open the detail page for the last tapped target.
 */
package com.fennevel.deviceonline.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.activity.DetailActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.bean.EventGuideData;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.SwListBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TargetsGroupsBean;
import com.fennevel.deviceonline.bean.WpListBean;
import com.fennevel.deviceonline.clusterutil.clustering.Cluster;
import com.fennevel.deviceonline.clusterutil.clustering.ClusterManager;
import com.fennevel.deviceonline.util.ConstantUtils;
import com.fennevel.deviceonline.util.TimeProcess;
import com.fennevel.deviceonline.view.Panel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MapClusterLogic {
    /**
     * Map and views are handed in by the caller; this class writes to them but does not create
     * them.
     */
    BaiduMap mBaiduMap;
    Activity activity;
    Panel panel;
    LinearLayout zoomLayout;
    LinearLayout rightMenuLayout;
    /**
     * Cluster items rebuilt from scratch on every setOverlay/upDateOverlay call, one per target
     * that has a track.
     */
    List<MyItem> items = new ArrayList<>();
    LatLng currentLocation;
    /**
     * Set only when upDateOverlay finds the incoming target id in the current group; the redraw
     * runs only then.
     */
    boolean upadatOverlay = false;
    TextView tv_abnormal_count;
    Handler handler;
    LinearLayout handDetailLayout;
    ImageView iv_car, iv_sroll_top;
    TextView tv_car_name, tv_time_detail, tv_address_detail;
    TextView tv_state_onoff;
    PanlLogic panlLogic;
    GeoCoder geoCoder;
    int groupIndex;
    /**
     * Counters for the summary text, reset to 0 before each rebuild; a target can count in both.
     */
    int lost = 0, abnomal = 0;
    private ClusterManager<MyItem> mClusterManager;
    List<TargetInfoListBean> lostList = new ArrayList<>();
    List<TargetInfoListBean> abnormalList = new ArrayList<>();
    /**
     * Scratch values overwritten for each target inside the rebuild loops, not per-target state.
     */
    int imgv;
    BitmapDescriptor bitmap;
    boolean dangerous;
    /**
     * Group passed to the last setOverlay; null until then, and the click and update paths read
     * it.
     */
    TargetsGroupsBean.ResultBean.GroupListBean groupListBean;
    private List<WpListBean> wpList;
    String[] wpParts;
    /**
     * Highlight marker for the selected target; replaced on each selection so at most one is drawn
     * by this class.
     */
    Marker ClickMarker;
    /**
     * Target sent to DetailActivity; set only by onClusterItemClickShow.
     */
    TargetInfoListBean targetInfoListbean;
    int screenWidth, screenHeigh;
    String loginToken;

    /**
     * Collects the views, builds the panel helper, wires both detail taps to DetailActivity, reads
     * the screen size and routes map events into the cluster manager. The map may be null here,
     * but the click and update methods later use it without checks.
     */
    public MapClusterLogic(BaiduMap mBaiduMap, Activity activity, Panel panel,
                           LinearLayout zoomLayout, LinearLayout rightMenuLayout, TextView
                                   tv_abnormal_count, String loginToken, Handler handler, LinearLayout
                                   handDetailLayout) {
        this.mBaiduMap = mBaiduMap;
        this.activity = activity;
        this.panel = panel;
        this.zoomLayout = zoomLayout;
        this.rightMenuLayout = rightMenuLayout;
        this.tv_abnormal_count = tv_abnormal_count;
        this.loginToken = loginToken;
        this.handDetailLayout = handDetailLayout;
        this.handler = handler;
        panlLogic = new PanlLogic(panel, activity, loginToken, handler);
        iv_car = (ImageView) handDetailLayout.findViewById(R.id.iv_car);
        iv_sroll_top = (ImageView) handDetailLayout.findViewById(R.id.iv_sroll_top);
        tv_car_name = (TextView) handDetailLayout.findViewById(R.id.tv_car_name);
        tv_time_detail = (TextView) handDetailLayout.findViewById(R.id.tv_time_detail);
        tv_address_detail = (TextView) handDetailLayout.findViewById(R.id.tv_address_detail);
        tv_state_onoff = (TextView) handDetailLayout.findViewById(R.id.tv_state_onoff);
        handDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strip and the scroll-top icon start the same intent with the selected bean
                // and login token, request code 0.
                Intent intent = new Intent(activity, DetailActivity.class);// 点击详情进入详情页面
                intent.putExtra("SingalTarget", targetInfoListbean);
                intent.putExtra(activity.getString(R.string.login_token), loginToken);
                activity.startActivityForResult(intent, 0);
            }
        });
        iv_sroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DetailActivity.class);// 点击详情进入详情页面
                intent.putExtra("SingalTarget", targetInfoListbean);
                intent.putExtra(activity.getString(R.string.login_token), loginToken);
                activity.startActivityForResult(intent, 0);
            }
        });
        // 取得屏幕参数
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕的像素宽和高
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;

        // The cluster manager receives camera changes and marker taps from the map and passes
        // marker taps on to the two click listeners registered below.
        mClusterManager = new ClusterManager<>(activity, mBaiduMap);
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
            mBaiduMap.setOnMarkerClickListener(mClusterManager);// 点击覆盖
        }

        //覆盖物点击事件

        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(final Cluster<MyItem> cluster) {
                // 以当前经纬度为中心点
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(cluster.getPosition()));
                // 放大3级
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                // Three single-step zoom-ins after centering on the cluster; returning true
                // consumes the tap.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                return true;
            }
        });

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem item) {
                // A single target tap is handled by the same method callers can use to select a
                // target directly.
                onClusterItemClickShow(item);//点击
                return true;
            }
        });

    }

    /**
     * Matches the tapped item to its target by id (the item title is the target id set during
     * rebuild), draws a highlight over it and fills the detail strip and panel.
     */
    public void onClusterItemClickShow(MyItem item) {
        EventBus.getDefault().post(new EventGuideData(2));
        handDetailLayout.setVisibility(View.VISIBLE);
        // Integer math divides first: a 1920-pixel screen gives 1920/100 = 19, times 15 = 285
        // pixels of bottom padding.
        zoomLayout.setPadding(0, 0, 0, screenHeigh / 100 * 15);
        rightMenuLayout.setPadding(0, 0, 0, screenHeigh / 100 * 15);
        try {
            // Drops the previous highlight before one is drawn for the new target.
            if (ClickMarker != null)
                ClickMarker.remove();
            //获取单个目标
            for (TargetInfoListBean bean : groupListBean.getTargetInfoList()) {

                LatestTracksBean.ResultBean.TrkListBean trkListBean = bean.getTrkListBean();
                if (trkListBean == null) continue;
                // Targets without a track are skipped; if two entries share an id, each is
                // processed and the last one ends up selected.
                if (bean.getTrkListBean().getTargetId().equals(item.getTitle())) {
                    MarkerOptions clickOption = new MarkerOptions();
                    clickOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_select));
                    clickOption.position(item.getPosition()).anchor(0.5f, 0.6f).zIndex(100);

                    targetInfoListbean = null;
                    targetInfoListbean = bean;

                    // The address request is asynchronous, so tv_address_detail may still show the
                    // previous target's address until the result arrives.
                    getLocationAddress(targetInfoListbean);
                    ClickMarker = (Marker) mBaiduMap.addOverlay(clickOption);

                    iv_sroll_top.setImageResource(R.mipmap.sroll_top);
                    // An imgv of -1 means no icon was stored for the target, so the gray icon for
                    // its type is used.
                    if (targetInfoListbean.getImgv() != -1) {
                        iv_car.setImageResource(targetInfoListbean.getImgv());
                    } else {
                        iv_car.setImageResource(Constant.getGraySrcFromKey(targetInfoListbean.getType()));
                    }
                    tv_car_name.setText(targetInfoListbean.getTargetId());
                    tv_time_detail.setText(TimeProcess.toTime(targetInfoListbean.getTrkListBean().getTermTime()) + "");
                    //车辆熄火判断
                    List<SwListBean> swLists = targetInfoListbean.getTrkListBean().getSwList();
                    if (swLists != null) {
                        for (int i = 0; i < swLists.size(); i++) {
                            if (swLists.get(i).getId() == 1) {
                                // Only the lowest bit of the switch entry with id 1 decides the
                                // on/off text; with several such entries the last wins, and with
                                // none the text keeps its previous value.
                                if ((swLists.get(i).getBits() & (long) 0x1) != 0) {
                                    tv_state_onoff.setText("开机");
                                } else {
                                    tv_state_onoff.setText("关机");
                                }
                            }
                        }
                    }
                    panel.setVisibility(View.VISIBLE);
                    // The panel gets the selected bean plus the location passed to setOverlay.
                    panlLogic.setPanelInfo(targetInfoListbean, currentLocation);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the matching target's track with the incoming one, then rebuilds every marker,
     * highlights the updated target and recenters on it at the zoom level it had before.
     */
    public void upDateOverlay(TargetInfoListBean listBean) {//更新车辆
        upadatOverlay = false;
        //获取更新前地图缩放级别
        float zoomLevel = mBaiduMap.getMapStatus().zoom;
        // 添加到总的车列表信息
        for (int j = 0; j < groupListBean.getTargetInfoList().size(); j++) {  //车辆列表
            if (groupListBean.getTargetInfoList().get(j).getTargetId().equals(listBean.getTargetId())) {
                // Only the first target with the same id gets the new track; the track object is
                // shared, so later writes to it show up in the group too.
                groupListBean.getTargetInfoList().get(j).setTrkListBean(listBean.getTrkListBean());
                upadatOverlay = true;
                break;
            }
        }
        if (upadatOverlay == true)
        {

            // Clearing the map also removes the old highlight and every other overlay, so all
            // markers are rebuilt below.
            mClusterManager.clearItems();
            mBaiduMap.clear();

            items.clear();
            abnormalList.clear();
            lostList.clear();
            abnomal = 0;
            lost = 0;


            for (TargetInfoListBean bean : groupListBean.getTargetInfoList()) {
                imgv = Constant.getGraySrcFromKey(bean.getType());
                bitmap = BitmapDescriptorFactory
                        .fromResource(imgv);
                dangerous = false;  //正常模式-车辆

                LatestTracksBean.ResultBean.TrkListBean trkListBean = bean.getTrkListBean();
                if (trkListBean == null) continue;

                // Lost status is decided against the current time, so the same track can flip to
                // lost on a later rebuild.
                if (ConstantUtils.isLost(System.currentTimeMillis(), trkListBean.getTermTime())) { //失联图标处理
                    imgv = Constant.getGrayAbnormalSrcFromKey(bean.getType());
                    bitmap = BitmapDescriptorFactory
                            .fromResource(imgv);
                    lost++;
                    lostList.add(bean);
                    dangerous = true;
                }
                //判断是否处于异常状态
                wpList = trkListBean.getWpList();
                if (wpList != null && wpList.size() > 0) {
                    for (WpListBean wpListBean : wpList) {
                        // Splits the value on ':' and checks its first and last parts: "2:5:1"
                        // gives ["2","5","1"] and matches, "2:5:0" does not. The break means a
                        // target adds at most one to the abnormal count.
                        wpParts = wpListBean.getV().split(":");
                        if (wpParts[0].equals("2") && wpParts[wpParts.length - 1].equals("1")) {
                            imgv = Constant.getGrayAbnormalSrcFromKey(bean.getType());
                            bitmap = BitmapDescriptorFactory
                                    .fromResource(imgv);
                            abnomal++;
                            abnormalList.add(bean);
                            dangerous = true;
                            break;
                        }
                    }
                    // Here the icon is stored only for targets with a non-empty wp list; others
                    // keep whatever imgv they had.
                    bean.setImgv(imgv);
                }

                // Unlike setOverlay, positions are used as stored, without running them through
                // the converter.
                items.add(new MyItem(new LatLng(trkListBean.getLat(), trkListBean.getLon()),
                        trkListBean.getTargetId(), bitmap, dangerous, bean.getType()));

            }
            // The total is the group size, which includes targets that have no track and so no
            // marker.
            tv_abnormal_count.setText("[" + groupListBean.getName() + "  :"
                    + groupListBean.getTargetInfoList().size()
                    + "台]异常：" + abnomal + "  失联： " + lost);
            //只做点击显示详情
            handDetailLayout.setVisibility(View.VISIBLE);
            zoomLayout.setPadding(0, 0, 0, screenHeigh / 100 * 15);
            rightMenuLayout.setPadding(0, 0, 0, screenHeigh / 100 * 15);
            try {
                if (ClickMarker != null)

                    ClickMarker.remove();
                LatestTracksBean.ResultBean.TrkListBean trkListBean = listBean.getTrkListBean();
                if (trkListBean != null) {

                    MarkerOptions clickOption = new MarkerOptions();
                    clickOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_select));
                    clickOption.position(new LatLng(listBean.getTrkListBean().getLat(), listBean.getTrkListBean().getLon()))
                            .anchor(0.5f, 0.6f).zIndex(100);
                    // The address is written into listBean's track, the same object now stored in
                    // the group.
                    getLocationAddress(listBean);
                    ClickMarker = (Marker) mBaiduMap.addOverlay(clickOption);
                    iv_sroll_top.setImageResource(R.mipmap.sroll_top);

                    // targetInfoListbean is not changed here, so tapping the strip still opens the
                    // target last tapped on the map.
                    tv_car_name.setText(listBean.getTargetId());
                    tv_time_detail.setText(TimeProcess.toTime(listBean.getTrkListBean().getTermTime()) + "");
                    //车辆熄火判断
                    List<SwListBean> swLists = listBean.getTrkListBean().getSwList();
                    if (swLists != null) {
                        for (int i = 0; i < swLists.size(); i++) {
                            if (swLists.get(i).getId() == 1) {
                                if ((swLists.get(i).getBits() & (long) 0x1) != 0) {
                                    tv_state_onoff.setText("开机");
                                } else {
                                    tv_state_onoff.setText("关机");
                                }
                            }
                        }
                    }
                }

                // Items are handed to the cluster manager only after the highlight has been drawn.
                mClusterManager.addItems(items);
                //设计成动画，平滑缩放
                MapStatus.Builder Zoombuilder = new MapStatus.Builder();
                Zoombuilder.target(new LatLng(listBean.getTrkListBean().getLat(), listBean.getTrkListBean().getLon())).zoom(zoomLevel);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(Zoombuilder.build()));

                // The zoomIn/zoomOut pair leaves the level unchanged but sends two more camera
                // updates through the status listener set in the constructor.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                // Same -1 icon fallback as in onClusterItemClickShow.
                if (listBean.getImgv() != -1) {
                    iv_car.setImageResource(listBean.getImgv());
                } else {
                    iv_car.setImageResource(Constant.getGraySrcFromKey(listBean.getType()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Entry point for showing a group: resets all derived state, rebuilds the items, converts and
     * stores coordinates, then fits the camera and writes the summary text.
     */
    public void setOverlay(TargetsGroupsBean.ResultBean.GroupListBean groupListBeans, int groupIndex, LatLng currenLocation) {
        this.currentLocation = currenLocation;
        this.groupIndex = groupIndex;
        this.groupListBean = groupListBeans;
        if (mClusterManager != null)
            mClusterManager.clearItems();
        if (mBaiduMap != null)
            mBaiduMap.clear();
        if (items != null)
            items.clear();
        if (abnormalList != null)
            abnormalList.clear();
        if (lostList != null)
            lostList.clear();

        abnomal = 0;
        lost = 0;
        // The bounds cover only targets that have a track, the same set that gets markers.
        LatLngBounds.Builder locationbuilder = new LatLngBounds.Builder();
        for (TargetInfoListBean bean : groupListBeans.getTargetInfoList()) {

            imgv = Constant.getGraySrcFromKey(bean.getType());
            bitmap = BitmapDescriptorFactory
                    .fromResource(imgv);
            dangerous = false;  //正常模式-车辆

            LatestTracksBean.ResultBean.TrkListBean trkListBean = bean.getTrkListBean();
            if (trkListBean == null) continue;
            // Same lost and wp-list checks as in upDateOverlay, so the two icon choices and counts
            // match.
            if (ConstantUtils.isLost(System.currentTimeMillis(), trkListBean.getTermTime())) { //失联图标处理
                imgv = Constant.getGrayAbnormalSrcFromKey(bean.getType());
                bitmap = BitmapDescriptorFactory
                        .fromResource(imgv);
                lost++;
                lostList.add(bean);
                dangerous = true;
            }
            //判断是否处于异常状态
            wpList = trkListBean.getWpList();
            if (wpList != null && wpList.size() > 0) {
                for (WpListBean wpListBean : wpList) {
                    wpParts = wpListBean.getV().split(":");
                    if (wpParts[0].equals("2") && wpParts[wpParts.length - 1].equals("1")) {
                        imgv = Constant.getGrayAbnormalSrcFromKey(bean.getType());
                        bitmap = BitmapDescriptorFactory
                                .fromResource(imgv);
                        abnomal++;
                        abnormalList.add(bean);
                        dangerous = true;
                        break;
                    }
                }
            }
            // Converted coordinates are written back into the track, so the geocoder, panel and
            // later updates all read the converted values.
            LatLng latLng = ConstantUtils.getConverter(new LatLng(trkListBean.getLat(), trkListBean.getLon()));
            trkListBean.setLat(latLng.latitude);
            trkListBean.setLon(latLng.longitude);
            items.add(new MyItem(new LatLng(trkListBean.getLat(), trkListBean.getLon()),
                    trkListBean.getTargetId(), bitmap, dangerous, bean.getType()));
            // Every tracked target gets its chosen icon stored here, which the detail strip reads
            // through getImgv.
            bean.setImgv(imgv);
            locationbuilder.include(new LatLng(trkListBean.getLat(), trkListBean.getLon()));
        }

        mClusterManager.addItems(items);
        if (mBaiduMap != null)
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(locationbuilder.build()));
        try {
            // After fitting the bounds, several markers zoom out one more level; a single marker
            // gets a net-zero zoomIn/zoomOut pair instead.
            if (items.size() > 1) {
                if (mBaiduMap != null)
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
            } else {
                if (mBaiduMap != null) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                }
            }

        } catch (Exception e) {
        }
        // Example: group "A" with 5 targets, 1 abnormal and 2 lost gives "[A  :5台]异常：1  失联： 2".
        tv_abnormal_count.setText("[" + groupListBeans.getName() + "  :"
                + groupListBeans.getTargetInfoList().size()
                + "台]异常：" + abnomal + "  失联： " + lost);

    }


    /**
     * Returns the internal list itself, so its contents change on every rebuild.
     */
    public List<TargetInfoListBean> getAbnormalList() {
        return abnormalList;
    }

    /**
     * Same live-list behaviour as getAbnormalList.
     */
    public List<TargetInfoListBean> getLostList() {
        return lostList;
    }


    /**
     * The reference is kept after removal, so a later call removes the same marker again.
     */
    public void removeClickerMarker() {
        if (ClickMarker != null)
            ClickMarker.remove();
    }


    /**
     * Passes the URL straight to the panel helper.
     */
    public void setPanelLogicShareUrl(String shareUrl) {
        panlLogic.setShareUrl(shareUrl);
    }


    /**
     * One GeoCoder is reused and its listener replaced on every call. A result writes the address
     * into the bean and the panel; on failure the address text is cleared.
     */
    private void getLocationAddress(final TargetInfoListBean targetInfoListBean) {
        // Created lazily on the first address request.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result or any error code counts as failure.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 详细地址获取失败
                    tv_address_detail.setText("");
                    return;
                } else {
                    // The address is stored on the bean's track as well as shown.
                    targetInfoListBean.getTrkListBean().setAdress(result.getAddress());
                    tv_address_detail.setText(result.getAddress());
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }
        };
        // 设置地址编码监听
        geoCoder.setOnGetGeoCodeResultListener(listener);
        // Uses the track's stored coordinates, which setOverlay has already converted.
        LatLng mLatLng = new LatLng(targetInfoListBean.getTrkListBean().getLat(), targetInfoListBean.getTrkListBean().getLon());
        //地理位置反编码
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
    }


}
