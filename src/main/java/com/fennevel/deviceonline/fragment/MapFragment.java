/*
 * Shows monitored devices on a Baidu map with a slide-out detail panel, a refresh control and a
 * device-search popup. On view creation it registers for EventBus events, reads the login token
 * from MainActivity, binds the views, wires listeners, starts self-location and, given a token,
 * builds a MapEquiLogic and asks it for group data. Network results come back as Messages on
 * mUiHandler, and handleUiMessage routes each `what` code to a MapEquiLogic dispose method.
 * mapEquiLogic can be null until it is created, so most entry points check it first. The latest
 * location fix is kept in currentLocation and forwarded to mapEquiLogic.
 */
package com.fennevel.deviceonline.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.activity.SingleTargetActivity;
import com.fennevel.deviceonline.adapter.SearchEquipmentAdapter;
import com.fennevel.deviceonline.base.BaseFragment;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.ProfileBean;
import com.fennevel.deviceonline.bean.SharedTrackBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TargetsGroupsBean;
import com.fennevel.deviceonline.bean.UpdateFoucsGroup;
import com.fennevel.deviceonline.logic.LocationLogic;
import com.fennevel.deviceonline.logic.MapEquiLogic;
import com.fennevel.deviceonline.view.Panel;
import com.fennevel.deviceonline.view.RecyclerViewDivider;
import com.fennevel.deviceonline.view.TitleStyle;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for view clicks, map clicks, marker clicks and the panel's open and
 * close callbacks, all registered in setUiOnListener.
 */
public class MapFragment extends BaseFragment implements View.OnClickListener, BaiduMap.OnMapClickListener,
        BaiduMap.OnMarkerClickListener,Panel.OnPanelListener{
    private View mainView;
    String TAG = "MapFragment";
    /**
     * Null until LocationLogic reports its first fix through the success listener.
     */
    LatLng currentLocation;
    TitleStyle titleStyle;
    //设备搜索相关
    PopupWindow mPopupWindow;
    LinearLayout titleLayout;
    ImageView iv_titleblack;
    TextView tv_searchEquipment;
    //地图设备逻辑
    MapEquiLogic mapEquiLogic;
    LocationLogic locationLogic;
    BaiduMap baiduMap;
    LinearLayout abnormal_layout;
    TextView tv_abnormal_count, tv_workerabout, tv_location, tv_history, tv_nav, tv_share;
    MapView mapView;
    String loginToken, qryTargetGroupsUrl;
    ProfileBean profileBean;
    /**
     * Set only when the attaching context is an Activity and cleared on detach; the rest of the
     * class calls getActivity() instead.
     */
    private Activity activity;
    LinearLayout zoomLayout,rightMenuLayout,refreshLayout,handDetailLayout;
    TextView normalTextView,abnormalTextView,locationTextView;
    ImageView zoomInImageView,zoomOutImageView,refreshImageView;
    /**
     * Rotation started on the refresh icon when a refresh is requested; handleUiMessage clears it
     * when the latest-tracks query fails.
     */
    Animation operatingAnim;

    //下方面板相关
    Panel panel;
    ImageView iv_car;
    TextView tv_time_detail, tv_address_detail;
    TextView tv_epuipment_workmodle, tv_totle_worktime, tv_current_worktime;
    ImageView iv_stoving_temperature, iv_stove_temperature, iv_rice_temperature, iv_rice_moisture;
    TextView tv_stoving_temperature, tv_stove_temperature, tv_rice_temperature, tv_rice_moisture;
    TextView tv_report_breakdown;

    /**
     * Scratch reference reused by the search loop, so after a search it holds the last bean
     * examined, not a selected one.
     */
    TargetInfoListBean targetInfoListBean;
    //搜索的设备
    SearchEquipmentAdapter EquipmentAdapter;
    //所有设备列表
    List<TargetInfoListBean> AlltargetInfo;
    //显示筛选设备数据的列表
    List<TargetInfoListBean> TemptargetInfo = new ArrayList<TargetInfoListBean>();
    LinearLayoutManager mLayoutManager;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.fragment_map, container,false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView; onEventMainThread is delivered on the UI thread.
        EventBus.getDefault().register(this);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        loginToken = ((MainActivity) getActivity()).getLoginToken();
        // initUI must run before setUiOnListener and before MapEquiLogic is built, because both
        // use the views it looks up; calling them earlier would dereference null fields.
        initUI();
        setUiOnListener();

        if (loginToken != null) {
            // MapEquiLogic reports the group query's success and failure with these two codes,
            // which handleUiMessage handles. Without a token, mapEquiLogic stays null until a
            // qryTargetGroupsWhatSuccess message creates it.
            mapEquiLogic = new MapEquiLogic(mUiHandler, getActivity(), null, Constant.qryTargetGroupsWhatSuccess, Constant.qryTargetGroupsWhatFail, loginToken,panel,zoomLayout,rightMenuLayout,tv_abnormal_count,refreshImageView,handDetailLayout);
            mapEquiLogic.qryGroupsData();
        } else {
            Log.i(TAG, ">>>>>>>>qryTargetGroups parameters  Missing: on  145");
        }
    }

    private void initUI() {
        //刷新旋转动画
        operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tip);
        // A linear interpolator keeps the refresh spin at a constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mapView = (MapView) mainView.findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        // The built-in zoom buttons are hidden because zoomInImageView and zoomOutImageView
        // replace them.
        mapView.showZoomControls(false);

        titleStyle = (TitleStyle) mainView.findViewById(R.id. title_map);
        titleLayout = (LinearLayout) mainView.findViewById(R.id.titlemapLayout);
        iv_titleblack = (ImageView) mainView.findViewById(R.id.Ig_left);
        tv_searchEquipment = (TextView) mainView.findViewById(R.id.tv_searchEquipment);
        abnormal_layout = (LinearLayout) mainView.findViewById(R.id.abnormal_layout);
        tv_abnormal_count = (TextView) mainView.findViewById(R.id.tv_abnormal_count);
        zoomLayout=(LinearLayout) mainView.findViewById(R.id.zoomLayout);
        zoomInImageView=(ImageView) mainView.findViewById(R.id.zoomInImageView);
        zoomOutImageView=(ImageView) mainView.findViewById(R.id.zoomOutImageView);
        rightMenuLayout =(LinearLayout) mainView.findViewById(R.id.rightMenuLayout);
        normalTextView=(TextView) mainView.findViewById(R.id.normalTextView);
        abnormalTextView=(TextView) mainView.findViewById(R.id.abnormalTextView);
        locationTextView=(TextView) mainView.findViewById(R.id.locationTextView);
        refreshLayout=(LinearLayout) mainView.findViewById(R.id.refreshLayout);
        refreshImageView=(ImageView) mainView.findViewById(R.id.refreshImageView);
        handDetailLayout=(LinearLayout) mainView.findViewById(R.id.handDetail);
        //底部面板初始化
        panel = (Panel) mainView.findViewById(R.id.rightPanel);
        iv_car = (ImageView) mainView.findViewById(R.id.iv_car);
        tv_time_detail = (TextView) mainView.findViewById(R.id.tv_time_detail);
        tv_address_detail = (TextView) mainView.findViewById(R.id.tv_address_detail);
        tv_workerabout = (TextView) mainView.findViewById(R.id.tv_workerabout);
        tv_location = (TextView) mainView.findViewById(R.id.tv_location);
        tv_history = (TextView) mainView.findViewById(R.id.tv_history);
        tv_nav = (TextView) mainView.findViewById(R.id.tv_nav);
        tv_share = (TextView) mainView.findViewById(R.id.tv_share);

        iv_stove_temperature = (ImageView) mainView.findViewById(R.id.iv_stove_temperature);
        tv_stove_temperature = (TextView) mainView.findViewById(R.id.tv_stove_temperature);
        iv_stoving_temperature = (ImageView) mainView.findViewById(R.id.iv_stoving_temperature);
        tv_stoving_temperature = (TextView) mainView.findViewById(R.id.tv_stoving_temperature);
        iv_rice_temperature = (ImageView) mainView.findViewById(R.id.iv_rice_temperature);
        tv_rice_temperature = (TextView) mainView.findViewById(R.id.tv_rice_temperature);
        iv_rice_moisture = (ImageView) mainView.findViewById(R.id.iv_rice_moisture);
        tv_rice_moisture = (TextView) mainView.findViewById(R.id.tv_rice_moisture);

    }

    private void setUiOnListener() {
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        iv_titleblack.setOnClickListener(this);
        tv_searchEquipment.setOnClickListener(this);
        abnormal_layout.setOnClickListener(this);
        zoomInImageView.setOnClickListener(this);
        zoomOutImageView.setOnClickListener(this);
        locationTextView.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        refreshImageView.setOnClickListener(this);

        //底部面板事件
        panel.setOnPanelListener(this);
        tv_workerabout.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        tv_nav.setOnClickListener(this);
        tv_share.setOnClickListener(this);

        // Each fix is copied into currentLocation and passed on to mapEquiLogic once it exists.
        locationLogic = new LocationLogic(getContext(), baiduMap, mapView);
        // The callback runs for each fix this LocationLogic instance reports.
        locationLogic.setOnLocationSuccessListener(new LocationLogic.LocationSuccessListener() {
            @Override
            public void OnLocationClickListener(LatLng currentLatlng) {
                currentLocation=currentLatlng;
                // A fix that arrives before mapEquiLogic exists is kept only in currentLocation.
                if(mapEquiLogic!=null){
                    mapEquiLogic.setCurrentLocation(currentLatlng);
                }
            }
        });
        //开始定位
        locationLogic.getLocation();
    }
    /**
     * Returns null until the first location fix has arrived.
     */
    public LatLng getCurrentLocation() {
        return currentLocation;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_searchEquipment://设备搜索
                showSearchLayout();
                break;
            case R.id.Ig_left:
                // The back icon only closes the panel; the two boolean arguments are passed as
                // they stand.
                panel.setOpen(false, false);
                break;
            case R.id.abnormal_layout://异常设备跳转
                if(mapEquiLogic!=null){
                    mapEquiLogic.jumpAbnormalEqui();
                }
                break;
            case R.id.zoomInImageView://放大
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                break;
            case R.id.zoomOutImageView://缩小
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                break;
            case R.id.locationTextView://自身定位
                // A LocationLogic built here has no success listener attached, so its fixes do not
                // update currentLocation or mapEquiLogic.
                if (locationLogic == null) {
                    locationLogic = new LocationLogic(getContext(), baiduMap, mapView);
                }
                locationLogic.getLocation();
                break;
            case R.id.refreshLayout://刷新设备位置
                if(mapEquiLogic!=null){
                    // Both refresh views do the same thing: start the spin and re-query the latest
                    // tracks with -1. Before mapEquiLogic exists the tap does nothing and nothing
                    // spins.
                    refreshImageView.startAnimation(operatingAnim);
                    mapEquiLogic.qryLatestTracks(-1);
                }
                break;
            case R.id.refreshImageView://刷新旋转
                if(mapEquiLogic!=null){
                    refreshImageView.startAnimation(operatingAnim);
                    mapEquiLogic.qryLatestTracks(-1);
                }
                break;
            default:
                break;
        }
    }
    //设备搜索
    private void showSearchLayout() {
        //打开虚拟键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 10);
        //进行弹出框赋值
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_search, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // dismiss it. setFocusable lets the EditText inside take keyboard input.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(titleLayout, Gravity.TOP, 0, 0);
        //初始化recyclerview
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView_Popsearch);
        recyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), 0, 1, R.color.gray));
        EquipmentAdapter = new SearchEquipmentAdapter();
        // If mapEquiLogic is still null the snapshot is null, and every search finds nothing until
        // the popup is reopened after the data loads.
        AlltargetInfo = mapEquiLogic != null ? mapEquiLogic.getAlltargetInfo() : null;
        // TemptargetInfo is not cleared here, so results from the previous search stay visible
        // until the first text change.
        EquipmentAdapter.setData(TemptargetInfo);//初始为空
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(EquipmentAdapter);
        EquipmentAdapter.setOnSearchItemClickListener(new SearchEquipmentAdapter.OnSearchItemClickListener() {
            @Override
            public void onSearchItem(View view, int position) {
                // position indexes TemptargetInfo, the same list the adapter draws, so rows and
                // beans stay aligned as long as both change together.
                TargetInfoListBean targetInfoListBean = TemptargetInfo.get(position);
                Intent intent = new Intent(getActivity(), SingleTargetActivity.class);
                intent.putExtra("SingalTarget", targetInfoListBean);
                intent.putExtra(getActivity().getString(R.string.login_token), loginToken);
                getActivity().startActivity(intent);
            }
        });

        EditText searchEditText = (EditText) view.findViewById(R.id.et_searchEquipment);
        //输入变化时筛选设备
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //开始输入
            }

            @Override
            public void onTextChanged(CharSequence arg0, int start, int before, int count) {
                //判断是否为空
                TemptargetInfo.clear();
                EquipmentAdapter.notifyDataSetChanged();
                if (arg0.toString().isEmpty()) {
                    TemptargetInfo.clear();
                } else {//不为空
                    if (AlltargetInfo != null && AlltargetInfo.size() > 0) {
                        for (int i = 0; i < AlltargetInfo.size(); i++) {
                            //进行搜索
                            targetInfoListBean = AlltargetInfo.get(i);
                            try {
                                // Case-sensitive substring match on name, termId, sim and
                                // targetId; the first match short-circuits the rest, so each bean
                                // is added at most once per pass. If the text is "13" and name
                                // lacks it but sim contains "13", the bean is added. If name is
                                // null, indexOf throws before the other fields are checked, the
                                // catch swallows it, and that bean is skipped even when termId
                                // would match.
                                if ((targetInfoListBean.getName().indexOf(arg0.toString()) > -1) || (targetInfoListBean.getTermId().indexOf(arg0.toString()) > -1) || (targetInfoListBean.getSim().indexOf(arg0.toString()) > -1) || (targetInfoListBean.getTargetId().indexOf(arg0.toString()) > -1)) {
                                    TemptargetInfo.add(targetInfoListBean);
                                }
                            } catch (NullPointerException e) {
                            }

                        }
                    }
                    //更新UI
                    EquipmentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //结束书写
            }
        });
    }

    //接收分组更新事件
    public void onEventMainThread(UpdateFoucsGroup event) {
        if (event.getUpdateMessage().equals("12345")) {
            mapEquiLogic.qryLatestTracks(event.getGroupIndex());
        } else if (event.getUpdateMessage().equals("updateAddGroup") | event.getUpdateMessage().equals("updateDeleteGroup")) {
            mapEquiLogic.qryGroupsData();
        } else if (event.getUpdateMessage().equals("updateGroupAndJumpMainFragment")) {
            mapEquiLogic.qryLatestTracks(event.getGroupIndex());
            ((MainActivity)getActivity()).setCurrentItem(0);
        }
    }
    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map hides the detail layout and the panel and sets the zoom and
        // right-menu padding back to zero, then lets MapEquiLogic remove the clicked-marker state.
        handDetailLayout.setVisibility(View.INVISIBLE);
        zoomLayout.setPadding(0,0,0,0);
        rightMenuLayout.setPadding(0,0,0,0);
        panel.setVisibility(View.INVISIBLE);
        if(mapEquiLogic!=null){
            //恢复默认状态
            mapEquiLogic.removeClickMarker();
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps to the map's default handling.
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks every marker tap as consumed while this listener itself does
        // nothing with it.
        return true;
    }

    @Override
    public void onPanelClosed(Panel panel) {
        // The plain title bar and the TitleStyle bar swap visibility, so exactly one shows
        // depending on the panel state.
        titleLayout.setVisibility(View.VISIBLE);
        titleStyle.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onPanelOpened(Panel panel) {
        titleLayout.setVisibility(View.INVISIBLE);
        titleStyle.setVisibility(View.VISIBLE);
    }
    public LocationLogic getLocationLogic() {
        return locationLogic;
    }
    /**
     * Dereferences mapEquiLogic without a check, so callers must wait until it has been created.
     */
    public TargetsGroupsBean getTargetsGroupsBean() {
        //返回新添加的组列表
        return mapEquiLogic.getTargetsGroupsBean();
    }

    /**
     * Same as the location button: reuses the existing LocationLogic or creates one without a
     * listener, then requests a fix.
     */
    public void setLocation() {
        if (locationLogic == null) {
            locationLogic = new LocationLogic(getContext(), baiduMap, mapView);
        }
        locationLogic.getLocation();
    }

    /**
     * Forwarded only when mapEquiLogic exists; earlier calls are dropped.
     */
    public void upDateOverlay(TargetInfoListBean targetInfoListbean) {
        if (mapEquiLogic != null) {
            mapEquiLogic.upDateOverlay(targetInfoListbean);
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case Constant.qryTargetGroupsWhatSuccess://qryGroups
                Log.i(TAG, ">>>>>>>>qryTargetGroupsWhatSuccess:" + msg.obj.toString());
                // Creates the logic lazily when a group result arrives before it exists, using the
                // same codes and views as onViewCreated.
                if (mapEquiLogic == null) {
                    mapEquiLogic = new MapEquiLogic(mUiHandler, getActivity(), null, Constant.qryTargetGroupsWhatSuccess, Constant.qryTargetGroupsWhatFail, loginToken,panel,zoomLayout,rightMenuLayout,tv_abnormal_count,refreshImageView,handDetailLayout);
                }
                mapEquiLogic.disposeGroupsData(msg.obj.toString());
                break;
            case Constant.qryTargetGroupsWhatFail:
                Log.i(TAG, ">>>>>>>>qryTargetGroupsWhatFail:" + msg.obj.toString());
                break;
            case Constant.qryTargetsWhatSuccess://qryTargetsResult
                // A null payload means the group has no targets; arg1 and arg2 are passed through
                // unchanged in both branches.
                if (msg.obj == null) {
                    //分组没有目标
                    mapEquiLogic.disposeTargetsData(null, msg.arg1, msg.arg2);
                    Log.i(TAG, ">>>>>>>>qryTargetsPostParamWhatSuccess:" + "------分组没有目标");
                }
                // A separate if rather than else, but the two conditions exclude each other, so
                // exactly one dispose call runs.
                if (msg.obj != null) {
                    Log.i(TAG, ">>>>>>>>qryTargetsPostParamWhatSuccess:" + msg.obj.toString() + "--------" + msg.arg1);
                    mapEquiLogic.disposeTargetsData(msg.obj.toString(), msg.arg1, msg.arg2);
                }
                break;
            case Constant.qryTargetsWhatFail://qryTargetsResult
                Log.i(TAG, ">>>>>>>>qryTargetsPostParamWhatFail:" + msg.obj.toString());
                break;
            case Constant.qryLatestTracksWhatSuccess://qryLatestTracksResult
                if (msg.obj == null) {
                    // A null track payload is still passed to disposeLatestTracks along with the
                    // map and arg1.
                    mapEquiLogic.disposeLatestTracks(null, baiduMap, msg.arg1);
                }else {
                    Log.i(TAG, ">>>>>>>>qryLatestTracksWhatSuccess:" + "----msg.obj != null" + msg.obj.toString());
                    mapEquiLogic.disposeLatestTracks((LatestTracksBean) msg.obj, baiduMap, msg.arg1);
                }

                break;
            case Constant.qryLatestTracksWhatFail:
                // On failure the refresh spin is stopped and a long toast tells the user the data
                // could not be loaded.
                refreshImageView.clearAnimation();
                Toast.makeText(getContext(), getString(R.string.getData_withFailure), Toast.LENGTH_LONG).show();
                Log.i(TAG, ">>>>>>>>qryLatestTracksWhatFail:" + msg.obj.toString());
                break;
            // Profile query and save results are only logged here.
            case Constant.qryProfileWhatSuccess:
                Log.i(TAG, ">>>>>>>>qryProfileWhatSuccess:" + msg.obj.toString());
                break;
            case Constant.qryProfileWhatFail:
                Log.i(TAG, ">>>>>>>>qryProfileWhatFail:" + msg.obj.toString());
                break;
            case Constant.saveProfileWhatSuccess:
                Log.i(TAG, ">>>>>>>>saveProfileWhatSuccess:" + msg.obj.toString());
                break;
            case Constant.saveProfileWhatFail:
                Log.i(TAG, ">>>>>>>>saveProfileWhatFail:" + msg.obj.toString());
                break;
            case Constant.qryShareTrackUrlwhatSuccess:
                Log.i(TAG, ">>>>>>>>qryShareTrackUrlwhatSuccess:" + msg.obj.toString());
                // The response JSON is parsed into SharedTrackBean, and its result URL becomes the
                // share link inside MapEquiLogic.
                Gson gson = new Gson();
                SharedTrackBean sharedTrackBean = gson.fromJson(msg.obj.toString(), SharedTrackBean.class);
                //更新分享链接
                mapEquiLogic.setMapClusterLogicShareUrl(sharedTrackBean.getResult().getUrl());
                break;
            case Constant.qryShareTrackUrlwhatFail:
                Log.i(TAG, ">>>>>>>>qryShareTrackUrlwhatSuccess:" + msg.obj.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onViewCreated, so a recreated view does
        // not register the same fragment twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        //退出时销毁定位
        if (locationLogic != null && locationLogic.getLocationClient() != null) {
            locationLogic.getLocationClient().stop();
        }
        //关闭定位图层
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            // mapView is nulled after onDestroy so the null check prevents a second destroy.
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
        // The refresh animation is cancelled after super.onDestroy returns.
        operatingAnim.cancel();
    }

}
