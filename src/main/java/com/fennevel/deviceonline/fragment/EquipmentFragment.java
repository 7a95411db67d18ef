/*
 * Shows the user's device groups in an expandable, searchable list and lets the user star a group,
 * open a target's screen, or load the latest track data for a group's targets. Group data comes in
 * on a String EventBus event from MainActivity. It is cached, posted again as a list, and handed
 * to GroupAdapter. mGroupList holds every group and searchTargetData holds the filtered groups;
 * whether the search box is empty decides which list adapter positions index into. Requests go out
 * with mUiHandler, and their replies come back through handleUiMessage keyed by Constant codes.
 * EventBus registration in onViewCreated is undone in onDestroyView.
 */
package com.fennevel.deviceonline.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.activity.ControlGroupActivity;
import com.fennevel.deviceonline.activity.DetailActivity;
import com.fennevel.deviceonline.activity.LoginActivity;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.activity.SelectEquipmentActivity;
import com.fennevel.deviceonline.activity.SingleTargetActivity;
import com.fennevel.deviceonline.adapter.GroupAdapter;
import com.fennevel.deviceonline.adapter.GroupChildrenAdapter;
import com.fennevel.deviceonline.base.BaseFragment;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TargetsGroupsBean;
import com.fennevel.deviceonline.bean.UpdateFoucsGroup;
import com.fennevel.deviceonline.bean.UpdateTargetGroupBean;
import com.fennevel.deviceonline.model.UpdateTargetGroupParam;
import com.fennevel.deviceonline.util.ACache;
import com.fennevel.deviceonline.util.ConstantUtils;
import com.fennevel.deviceonline.util.DataCacheUtils;
import com.fennevel.deviceonline.util.LogUtil;
import com.fennevel.deviceonline.util.OkHttpRequestUtils;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.fennevel.deviceonline.util.RequestUtils;
import com.fennevel.deviceonline.util.TargetGroupUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设备信息界面
 */


public class EquipmentFragment extends BaseFragment implements View.OnClickListener {

    TextView tvControlGroup;
    EditText etSearchEquipment;
    ExpandableListView expListGroup;
    String TAG = "EquipmentFragment";
    GroupAdapter exPadapter;
    Gson gson;
    private final static int CONTROLGROUP = 1;

    private Activity activity;
    /**
     * Bean read from MainActivity on the group update event; onResume checks it to request a
     * reload, and the control-group button passes it on as an extra.
     */
    TargetsGroupsBean groupsBean;
    private ImageView etClearSearch;
    private View mainView;
    //字符传对应的组数据
    private List<TargetsGroupsBean.ResultBean.GroupListBean> searchTargetData;
    /**
     * Full group list, shown whenever the search text is empty; fillTrkData writes track beans
     * into its target entries.
     */
    private List<TargetsGroupsBean.ResultBean.GroupListBean> mGroupList;
    /**
     * Targets of the group that was expanded most recently.
     */
    private List<TargetInfoListBean> mTargetInfoList;
    private String mLoginToken;

    /**
     * Holds a short-lived marker per group position so that re-expanding a group soon after does
     * not query its tracks again.
     */
    private ACache mACache;
    /**
     * Position of the group whose star was last tapped, -1 until a tap; sent in the focus event
     * once the server accepts the change.
     */
    private int clickGroupPosition = -1;
    /**
     * Group whose star was last tapped, read again when the update reply arrives in
     * handleUiMessage.
     */
    TargetsGroupsBean.ResultBean.GroupListBean groupListBean;
    //    GroupListBean 的fav的值
    private boolean isClickFouceGroup = false;

    /**
     * Keeps the host Activity while attached; onDetach sets it back to null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.i("devices", "onAttach执行");
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * EventBus calls this on the main thread for every posted String, and only the literal "1234"
     * reloads the list. It takes the groups from MainActivity, caches them under "GroupListBean",
     * logs each group's target ids, and posts the list again for other subscribers. It then feeds
     * the list to the adapter.
     */
    public void onEventMainThread(String Update_groupData) {
        if (Update_groupData.equals("1234")) {
            groupsBean = ((MainActivity) getActivity()).geTargetsGroupsBean();
            DataCacheUtils.saveListCache(getActivity(), (ArrayList<TargetsGroupsBean.ResultBean.GroupListBean>) groupsBean.getResult().getGroupList(), "GroupListBean");
            //初始化设备组和目标数据
            if (groupsBean != null && groupsBean.getResult().getGroupList().size() != 0) {
                for (int i = 0; i < groupsBean.getResult().getGroupList().size(); i++) {
                    TargetsGroupsBean.ResultBean.GroupListBean groupListBean = groupsBean.getResult().getGroupList().get(i);
                    if (groupListBean.getTargetInfoList() != null && groupListBean.getTargetInfoList().size() > 0) {
                        LogUtil.e(TAG, "-------------onEvent收到的groupid =" + groupListBean.getId() + "size（）=" + groupListBean.getTargetInfoList().size());
                        for (int j = 0; j < groupListBean.getTargetInfoList().size(); j++) {
                            LogUtil.e(TAG, "id= " + groupListBean.getId() + "下，" + "targetId =" + groupListBean.getTargetInfoList().get(j).getTargetId());
                        }
                    }
                }
                mGroupList = groupsBean.getResult().getGroupList();
                //发送总数据
                EventBus.getDefault().post(mGroupList);
                LogUtil.i("devices", "devicesSize =" + mGroupList.size());
                Log.v(TAG, "------------" + mGroupList.size());
                int size = mGroupList.size();
                exPadapter.setData(mGroupList);
                // When there are exactly two groups, the group at index 1 is opened automatically.
                // This fires onGroupExpand and therefore a track query for that group.
                if (size == 2) {
                    expListGroup.expandGroup(1);
                }
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_equipment, container, false);
        LogUtil.i("devices", "createView执行");

        // Cache instance used by qryTargetWorkInfo to mark groups that were queried recently.
        mACache = ACache.get(getActivity());
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once the view exists and unregistered in onDestroyView, so events reach this
        // fragment only while its views can be updated.
        EventBus.getDefault().register(this); //订阅者
        initUI();
        setUiOnListener();
    }

    private void initUI() {
        gson = new Gson();
        LogUtil.i("devices", "initUI执行");
        etSearchEquipment = (EditText) mainView.findViewById(R.id.etSearch_equipment);
        // The login token from MainActivity goes into every request, intent and adapter built
        // here.
        mLoginToken = ((MainActivity) getActivity()).getLoginToken();
        etClearSearch = (ImageView) mainView.findViewById(R.id.clear_iv);
        etSearchEquipment.setOnClickListener(this);
        tvControlGroup = (TextView) mainView.findViewById(R.id.tvControl_group);
        tvControlGroup.setOnClickListener(this);
        expListGroup = (ExpandableListView) mainView.findViewById(R.id.expList_group);
        exPadapter = new GroupAdapter(mUiHandler, getActivity(), mLoginToken);
        //取消ExpandableListView自带的展开闭合箭头
        expListGroup.setGroupIndicator(null);
        expListGroup.setAdapter(exPadapter);
    }

    //展开的adapter监听器

    private void setUiOnListener() {
        // Star tap: remembers the group and its position, then asks the server to flip its
        // favourite flag (fav true sends 0, false sends 1). The reply comes back as
        // updateTargetGroupSuccess or updateTargetGroupFail.
        exPadapter.setItemStartClickListener(new GroupAdapter.ItemStartClickListener() {

            @Override
            public void onItemStartClick(View view, int position) {
                clickGroupPosition = position;
                groupListBean = mGroupList.get(position);
                boolean isFav = groupListBean.isFav();
                // Remembers the state before the tap, because the success handler chooses between
                // unstarring and starring from it.
                isClickFouceGroup = isFav;
                UpdateTargetGroupParam param = new UpdateTargetGroupParam();
                UpdateTargetGroupParam.GroupBean groupBean = new UpdateTargetGroupParam.GroupBean();
                groupBean.setFav(isFav == true ? 0 : 1);
                groupBean.setId(groupListBean.getId());
                param.setLoginToken(mLoginToken);
                param.setGroup(groupBean);
                LogUtil.e(TAG, "组id = " + groupListBean.getId());
                RequestUtils.getInstance().postJsonRequest(mUiHandler, getActivity(), "http://api.example/epintf/updateTargetGroup", param, Constant.updateTargetGroupSuccess, Constant.updateTargetGroupFail, Constant.updateTargetGroupSuccess, Constant.updateTargetGroupFail);
            }
        });
        exPadapter.setItemMapClickListener(new GroupAdapter.ItemMapClickListener() {
            @Override
            public void onItemMapClick(View view, int position) {
                // Map tap only posts an event with the tapped group's index; the subscriber that
                // handles "updateGroupAndJumpMainFragment" acts on it.
                UpdateFoucsGroup updateFoucsGroup = new UpdateFoucsGroup();
                updateFoucsGroup.setUpdateMessage("updateGroupAndJumpMainFragment");
                updateFoucsGroup.setGroupIndex(position);
                EventBus.getDefault().post(updateFoucsGroup);
            }
        });

        exPadapter.setChildrenItemIvOnclickListener(new GroupChildrenAdapter.ChildrenItemIvOnclickListener() {
            @Override
            public void onChildrenItemIvOnclick(View v, int GrpoupPosition, int ChiledrenPosition) {
                // The adapter's positions follow whichever list it was last given, so the target
                // is read from the filtered list while search text is present.
                TargetInfoListBean targetInfoListBean;
                if (TextUtils.isEmpty(etSearchEquipment.getText().toString())) {
                    targetInfoListBean = mGroupList.get(GrpoupPosition).getTargetInfoList().get(ChiledrenPosition);
                } else {
                    //你要的targetInfoListBean
                    targetInfoListBean = searchTargetData.get(GrpoupPosition).getTargetInfoList().get(ChiledrenPosition);
                }

                // A target that already has track data opens DetailActivity, and the positions are
                // remembered so updateDate can write the returned track back. A target without
                // track data opens SingleTargetActivity.
                if (targetInfoListBean.getTrkListBean() != null) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("SingalTarget", targetInfoListBean);
                    intent.putExtra(getString(R.string.login_token), mLoginToken);
                    // Started through the host activity with request code 1, so the result goes to
                    // that activity's onActivityResult and not to this fragment.
                    getActivity().startActivityForResult(intent, 1);
                    mGroupPosition = GrpoupPosition;
                    mGroupChildPosition = ChiledrenPosition;
                } else {
                    Intent intent = new Intent(getActivity(), SingleTargetActivity.class);
                    intent.putExtra(getString(R.string.login_token), mLoginToken);
                    intent.putExtra("SingalTarget", targetInfoListBean);
                    startActivity(intent);
                }
            }
        });

        // 长按调整目标组列表
        exPadapter.setChildrenItemIvOnLongclick(new GroupChildrenAdapter.ChildrenItemIvOnLongclickListener() {
            @Override
            public void onChildrenItemIvOnLongclick(View v, int GrpoupPosition, int ChiledrenPosition) {
                // Long press opens the equipment selection screen with only the token; the tapped
                // positions are not passed on.
                Intent intent = new Intent(getActivity(), SelectEquipmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("loginToken", mLoginToken);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });


        expListGroup.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Picks the expanded group's targets from the same list the adapter is showing.
                if (TextUtils.isEmpty(etSearchEquipment.getText())) {
                    mTargetInfoList = mGroupList.get(groupPosition).getTargetInfoList();
                    LogUtil.e(TAG, "为空");
                } else {
                    LogUtil.e(TAG, "不为空");
                    mTargetInfoList = searchTargetData.get(groupPosition).getTargetInfoList();
                }
                if (mTargetInfoList != null) {
                    // An empty cached value means the group has not been queried in the last 30
                    // seconds. For example, expanding group 0 twice within that window sends only
                    // one request.
                    String temp = ACache.getAsString("" + groupPosition);
                    if (TextUtils.isEmpty(temp)) {
                        qryTargetWorkInfo(mTargetInfoList, groupPosition);
                    }
                }
            }
        });


        etClearSearch.setOnClickListener(this);

        etSearchEquipment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every keystroke and filters from the full mGroupList each time, so
                // deleting characters widens the results again.
                searchTarget(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    //请求设备组工作信息
    private void qryTargetWorkInfo(List<TargetInfoListBean> data, int groupPosition) {
        // Marks the group position for 1*30 = 30 seconds before the request goes out, which blocks
        // repeat queries from onGroupExpand during that time.
        mACache.put("" + groupPosition, "isRefresh", 1 * 30);
        StringBuilder sb = new StringBuilder();
        if (data != null && data.size() > 0) {
            //遍历目标id找工作信息

            for (TargetInfoListBean targetInfo : data) {
                if (!targetInfo.getTargetId().equals(null)) {
                    sb.append(targetInfo.getTargetId() + ",");
                }
            }
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        LogUtil.e(TAG, "sb = " + sb.toString());
        // With no targets the builder stays empty, so targetIds is sent with an empty value.
        String latestTracksUrl = "http://api.example/epintf/qryLatestTracks?loginToken=" + mLoginToken + "&targetIds=" + sb + "&termIds=";
        //比targetInfo传多了一个groupPosition参数，用来在handle里给pos（位置）取值，用来判断刷新组别
        OkHttpRequestUtils.getInstance().getqryLatestTracksJsonRequest(mUiHandler, getActivity(), latestTracksUrl, null, Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail, groupPosition, 9);
    }

    //组的搜索匹配
    public void searchTarget(String name) {
        // Blank or whitespace-only text restores the full list. Other text builds searchTargetData
        // through TargetGroupUtils, and if no groups are loaded a toast is shown instead.
        name = name.trim();
        if (TextUtils.isEmpty(name)) {
            exPadapter.setData(mGroupList);
        } else if (mGroupList != null && mGroupList.size() != 0) {
            searchTargetData = TargetGroupUtils.getTargetWithSearchName(mGroupList, name);
            exPadapter.setData(searchTargetData);
        } else {
            showToast("没有组");
        }
    }

    //清空所有点击收藏
    public void clearAllStar() {
        // Unstars every group in the full list. It runs before a new star is applied, so at most
        // one group stays starred.
        for (TargetsGroupsBean.ResultBean.GroupListBean groupBean : mGroupList) {
            groupBean.setFav(false);
        }
    }

    //设备工作信息
    @Override
    public void handleUiMessage(Message msg) {
        // Single entry point for the replies to the track query and the group update requests,
        // chosen by msg.what.
        super.handleUiMessage(msg);

        switch (msg.what) {
            case Constant.qryLatestTracksWhatSuccess:
                LogUtil.e(TAG, "成功" + msg.obj.toString());
                // On success msg.obj is a LatestTracksBean. Its tracks are merged only when
                // errCode is 0 and a result is present; otherwise showRequestError handles the
                // code (for example -26 sends the user to login).
                LatestTracksBean.ResultBean result = ((LatestTracksBean) msg.obj).getResult();
                if (result != null && ((LatestTracksBean) msg.obj).getErrCode() == 0) {
                    Toast.makeText(getContext(), "加载成功", Toast.LENGTH_LONG).show();
                    List<LatestTracksBean.ResultBean.TrkListBean> trkList = result.getTrkList();
                    //将返回的目标工作信息数据整合到目标组中
                    if (trkList != null && trkList.size() > 0) {
                        LogUtil.e(TAG, "请求成功,trkList.size() = " + trkList.size());
                        setTargetWorkInfo(trkList);
                        //将数据装填会groups中
                    }
                } else {
                    showRequestError(((LatestTracksBean) msg.obj).getErrCode());
                }
                try {
                    // After merging, if arg1 is 1, there are two groups and the second holds a
                    // single target, that target's detail screen opens directly when it has track
                    // data. Any exception here is swallowed, so a missing list does not stop the
                    // handler.
                    if (msg.arg1 == 1 && mGroupList.size() == 2 && mGroupList.get(1).getTargetInfoList().size() == 1) {
                        TargetInfoListBean targetInfoListBean;
                        if (TextUtils.isEmpty(etSearchEquipment.getText().toString())) {
                            targetInfoListBean = mGroupList.get(1).getTargetInfoList().get(0);
                        } else {
                            //你要的targetInfoListBean
                            targetInfoListBean = searchTargetData.get(1).getTargetInfoList().get(0);
                        }

                        if (targetInfoListBean.getTrkListBean() != null) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("SingalTarget", targetInfoListBean);
                            intent.putExtra(getString(R.string.login_token), mLoginToken);
                            getActivity().startActivityForResult(intent, 1);
                        }
                    }
                } catch (Exception e) {

                }
                break;

            case Constant.qryLatestTracksWhatFail:
                Toast.makeText(getContext(), "加载失败", Toast.LENGTH_LONG).show();
                LogUtil.e(TAG, "失败" + msg.obj.toString());
                break;

            case Constant.updateTargetGroupSuccess:
                // The update reply arrives as JSON text and is parsed here with Gson.
                UpdateTargetGroupBean bean = gson.fromJson(msg.obj.toString(), UpdateTargetGroupBean.class);
                int errCode = bean.getErrCode();
                switch (errCode) {
                    case 0:
                        if (groupListBean != null) {

                            // If the tapped group was already starred, clearing every star unstars
                            // it. Otherwise every star is cleared and the tapped group is flipped
                            // to starred. Example: A is starred and B is tapped, so A becomes
                            // false and B becomes true.
                            if (isClickFouceGroup) {
                                clearAllStar();   //清空其他组的star状态
                                Toast.makeText(getContext(), "取消关注成功", Toast.LENGTH_LONG).show();
                            } else {
                                clearAllStar(); //清空其他组的star状态
                                groupListBean.setFav(!groupListBean.isFav()); //当前组的关注状态反转
                                Toast.makeText(getContext(), "关注成功", Toast.LENGTH_LONG).show();
                            }
                            // Tells other subscribers which group id and position changed, using
                            // message "12345", then redraws the full list.
                            UpdateFoucsGroup updateFoucsGroup = new UpdateFoucsGroup();
                            updateFoucsGroup.setGroupID(groupListBean.getId());
                            updateFoucsGroup.setUpdateMessage("12345");
                            updateFoucsGroup.setGroupIndex(clickGroupPosition);
                            EventBus.getDefault().post(updateFoucsGroup);
                            exPadapter.setData(mGroupList);
                        }
                        // Reset whatever the error code was, so the next tap starts from a clean
                        // state.
                        isClickFouceGroup = false;
                        break;
                    default:
                        showRequestError(errCode);
                        break;
                }
                break;

            case Constant.updateTargetGroupFail:
                Toast.makeText(getContext(), "关注失败", Toast.LENGTH_LONG).show();
                // Also reset on transport failure, which leaves the local stars unchanged.
                isClickFouceGroup = false;
                break;
        }
    }

    //设备组设备目标工作信息
    private void setTargetWorkInfo(List<LatestTracksBean.ResultBean.TrkListBean> trkList) {
        //吧工作信息数据交给组和目标
        for (int i = 0; i < trkList.size(); i++) {
            // Each returned track is matched to targets by id.
            LatestTracksBean.ResultBean.TrkListBean trkListBean = trkList.get(i);
            String targetId = trkListBean.getTargetId();
            if (trkListBean != null) {
                fillTrkData(trkListBean, targetId);
            }
        }
        // Redraws with the list that matches the current search state, so a filtered view stays
        // filtered.
        if (TextUtils.isEmpty(etSearchEquipment.getText())) {
            exPadapter.setData(mGroupList);
        } else {
            exPadapter.setData(searchTargetData);
        }
    }

    private void fillTrkData(LatestTracksBean.ResultBean.TrkListBean trkListBean, String targetId) {
        // Converts the raw lat/lon through ConstantUtils.getConverter and stores the result back
        // in the same bean before it is attached to targets.
        LatLng latLng = ConstantUtils.getConverter(new LatLng(trkListBean.getLat(), trkListBean.getLon()));
        trkListBean.setLat(latLng.latitude);
        trkListBean.setLon(latLng.longitude);
        // Searches every group, so a target id that appears in several groups gets the same track
        // bean in each of them.
        for (int i = 0; i < mGroupList.size(); i++) {
            List<TargetInfoListBean> targetInfoList = mGroupList.get(i).getTargetInfoList();
            if (targetInfoList != null && targetInfoList.size() > 0) {
                for (int j = 0; j < targetInfoList.size(); j++) {
                    if (targetInfoList.get(j).getTargetId().equals(targetId)) {
                        targetInfoList.get(j).setTrkListBean(trkListBean);
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.clear_iv:
                // Clearing the text fires onTextChanged, which calls searchTarget and restores the
                // full list.
                etSearchEquipment.setText("");
                break;
            case R.id.tvControl_group:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ControlGroupActivity.class);
                Bundle bundle = new Bundle();
                // Passes the whole groups bean as a Serializable extra, together with the token.
                bundle.putSerializable("groupInfo", groupsBean);
                bundle.putString("loginToken", mLoginToken);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no groups are loaded yet, posts an "updateAddGroup" event so another subscriber can
        // start a reload.
        if (groupsBean == null || groupsBean.getResult().getGroupList().size() == 0) {
            UpdateFoucsGroup updateFoucsGroup = new UpdateFoucsGroup();
            updateFoucsGroup.setUpdateMessage("updateAddGroup");
            EventBus.getDefault().post(updateFoucsGroup);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    //更新选中目标状态
    private int mGroupPosition = -1;
    /**
     * Set with mGroupPosition when DetailActivity is opened from a child tap; -1 means no target
     * is waiting for an update.
     */
    private int mGroupChildPosition = -1;

    /**
     * Writes the track bean of the returned target into the remembered group and child slot, then
     * redraws. It uses the full list or the filtered list depending on whether search text is
     * present. It does nothing if either position is -1 or the bean is null.
     */
    public void updateDate(TargetInfoListBean targetInfoListBean) {
        if (targetInfoListBean != null && mGroupPosition != -1 && mGroupChildPosition != -1) {
            if (TextUtils.isEmpty(etSearchEquipment.getText())) {
                for (int i = 0; i < mGroupList.size(); i++) {
                    if (i == mGroupPosition) {
                        mGroupList.get(i).getTargetInfoList().get(mGroupChildPosition).setTrkListBean(targetInfoListBean.getTrkListBean());
                    }
                }
                exPadapter.setData(mGroupList);
            } else {
                for (int i = 0; i < searchTargetData.size(); i++) {
                    if (i == mGroupPosition) {
                        searchTargetData.get(i).getTargetInfoList().get(mGroupChildPosition).setTrkListBean(targetInfoListBean.getTrkListBean());
                    }
                }
                exPadapter.setData(searchTargetData);
            }
        }
    }


    public void showRequestError(int ErrorCode) {
        switch (ErrorCode) {
            // -26 means the token expired or is invalid. The handler closes the app's activities
            // through MyApplication, clears the stored "login_passworld" preference and opens
            // LoginActivity. Any other code shows a short toast with the number.
            case -26:
                Toast.makeText(getContext(), "令牌过期(或无效的登录令牌)", Toast.LENGTH_LONG).show();
                MyApplication m = (MyApplication) getActivity().getApplication();
                m.finishActivity();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                PreferenceUtils.putString(getActivity(), "login_passworld", "");
                startActivity(intent);
                break;
            default:
                Toast.makeText(getContext(), ErrorCode + "数据异常", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated, so no events arrive after the views are
        // gone.
        EventBus.getDefault().unregister(this); //订阅者
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("devices", "onDestory执行");
    }


}
