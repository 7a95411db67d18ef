/*
 * Shows cached device groups in an expandable list where the user ticks whole groups or single
 * devices, optionally filtered by search text, then either removes the ticked devices from their
 * groups on the server or hands the group list to SelectGroup for moving. Selection lives on the
 * beans themselves, in each group's checked flag and each device's select flag, so the click
 * handlers, filterGroup and deleteTargetDevices all read the same state. The delete request is
 * posted through mUiHandler and its reply comes back as a Message in handleUiMessage. EventBus is
 * registered in onCreate and unregistered in onDestroy; a "closeActivity" string event also closes
 * the screen.
 */
package com.fennevel.deviceonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.adapter.GroupAdapter;
import com.fennevel.deviceonline.adapter.GroupChildrenAdapter;
import com.fennevel.deviceonline.adapter.MoveEquipmentAdapter;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.RemoveTargetFromGroupBean;
import com.fennevel.deviceonline.bean.TargetGroup;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TargetsGroupsBean;
import com.fennevel.deviceonline.bean.UpdateFoucsGroup;
import com.fennevel.deviceonline.model.RemoveTargetFromGroupParam;
import com.fennevel.deviceonline.util.DataCacheUtils;
import com.fennevel.deviceonline.util.LogUtil;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.fennevel.deviceonline.util.RequestUtils;
import com.fennevel.deviceonline.util.TargetGroupUtils;
import com.fennevel.deviceonline.view.TitleStyle;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/** 
* @Description: 展示组下的设备，并且可以删除设备（从组中移除设备，不是从资源库中删除）
*/
public class SelectEquipmentActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener {
    private final String TAG = SelectEquipmentActivity.class.getSimpleName();
    @BindView(R.id.iv_clear_selectEquipment)
    ImageView ivClearSelectEquipment;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.edit_search_target)
    EditText editSearchTarget;
    @BindView(R.id.deleteImageView)
    ImageView deleteImageView;
    @BindView(R.id.Tv_right)
    TextView Tv_right;
    @BindView(R.id.title_selectEquipment)
    TitleStyle titleSelectEquipment;
    @BindView(R.id.Ig_left)
    ImageView ig_left;
    @BindView(R.id.expList_selectEquipment)
    ExpandableListView expListSelectEquipment;
    MoveEquipmentAdapter exPadapter;
    private String mloginToken;
    /**
     * Null until the first non-empty search; while the search box has text, adapter positions
     * index into this list instead of mGroupList.
     */
    private List<TargetsGroupsBean.ResultBean.GroupListBean> searchTargetData;
    /**
     * Source list loaded from cache in initUI; delete, selection counting and the hand-off to
     * SelectGroup all walk this list.
     */
    private List<TargetsGroupsBean.ResultBean.GroupListBean> mGroupList;
    /**
     * Scratch field set by the child checkbox handler to the group of the clicked device.
     */
    TargetsGroupsBean.ResultBean.GroupListBean groupListBean;
    private List<TargetGroup> targetsGroupList;

    List<TargetInfoListBean> targetInfoList;
    TargetInfoListBean targetInfo;
    Gson gson;
    /**
     * Rebuilt on every deleteTargetDevices call with the ids of all selected devices across
     * groups.
     */
    private List<String> moveTargetIds;
    List<TargetsGroupsBean.ResultBean.GroupListBean> needMoveTargetBean;

    RemoveTargetFromGroupParam removeTargetParam;//方法参数
    private List<RemoveTargetFromGroupParam.GroupAndTargetsBean> groupAndTargets;
    RemoveTargetFromGroupParam.GroupAndTargetsBean groupAndTargetBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views bound before super.onCreate is called, so the bound fields
        // already exist when the base class runs.
        setContentView(R.layout.activity_selectepuipment);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);// 注册
        // Created empty here and never filled by the code in this class.
        targetsGroupList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        super.initUI();
        Intent intent = getIntent();
        mGroupList = DataCacheUtils.loadListCache(this, "GroupListBean");
        mloginToken = intent.getStringExtra("loginToken");
        // The adapter starts on the full cached list; searchTarget later swaps its data between
        // this list and the filtered one.
        exPadapter = new MoveEquipmentAdapter(mGroupList);
        expListSelectEquipment.setGroupIndicator(null);
        expListSelectEquipment.setAdapter(exPadapter);
        exPadapter.setSelectEquipment(true);
        expListSelectEquipment.setOnGroupExpandListener(this);

        // Group header click toggles the group's checked flag and pushes the same value to every
        // device in it. The position refers to the displayed list, so it is looked up in
        // mGroupList when the search box is empty and in searchTargetData otherwise.
        exPadapter.setItemMapClickListener(new GroupAdapter.ItemMapClickListener() {
            @Override
            public void onItemMapClick(View view, int position) {
                Editable text = editSearchTarget.getText();
                TargetsGroupsBean.ResultBean.GroupListBean mGroupListBean;
                if (TextUtils.isEmpty(text)) {
                    mGroupListBean = mGroupList.get(position);
                } else {
                    mGroupListBean = searchTargetData.get(position);
                }
                // Groups with a null or empty device list are not toggled; the user gets a toast
                // instead.
                if (mGroupListBean != null && mGroupListBean.getTargetInfoList() != null && mGroupListBean.getTargetInfoList().size() != 0) {
                    boolean checked = mGroupListBean.isChecked();
                    if (checked) {//执行操作 取消设备操作
                        LogUtil.e(TAG, "checked = " + checked + "改为非选中状态");
                        mGroupListBean.setChecked(false);
                        batchChecked(mGroupListBean.getTargetInfoList(), false);
                    } else {//执行操作 选中设备
                        LogUtil.e(TAG, "checked = " + checked + "改为选中状态");
                        mGroupListBean.setChecked(true);
                        batchChecked(mGroupListBean.getTargetInfoList(), true);
                    }
                    if (TextUtils.isEmpty(editSearchTarget.getText().toString().trim())) {
                    }
                    if (TextUtils.isEmpty(text)) {
                        // Data is reset, then the group is collapsed and re-expanded so its child
                        // rows redraw with the new checkbox state; expanding also collapses every
                        // other group through onGroupExpand.
                        exPadapter.setData(mGroupList);
                    } else {
                        exPadapter.setData(searchTargetData);
                    }
                    //收起
                    expListSelectEquipment.collapseGroup(position);
                    //展开
                    expListSelectEquipment.expandGroup(position);
                } else {
                    showToast("该组没有设备");
                }
            }
        });
        // Child checkbox click flips one device, updates the icon on the clicked row directly,
        // then recomputes the group flag. Example: a group of 3 with 2 selected; selecting the
        // third gives result 3 equal to size 3, so the group becomes checked. Deselecting any
        // device always clears the group flag.
        exPadapter.setChildrenItemIvOnclickListener(new GroupChildrenAdapter.ChildrenItemIvOnclickListener() {
            @Override
            public void onChildrenItemIvOnclick(View view, int groupPosition, int childrenPosition) {
                Editable text = editSearchTarget.getText();
                if (TextUtils.isEmpty(text)) {
                    groupListBean = mGroupList.get(groupPosition);
                } else {
                    groupListBean = searchTargetData.get(groupPosition);
                }
                targetInfo = groupListBean.getTargetInfoList().get(childrenPosition);
                boolean select = targetInfo.isSelect();
                targetInfo.setSelect(!select);
                ImageView ivCheckBox = (ImageView) view.findViewById(R.id.iv_checkBox);
                ivCheckBox.setImageResource(targetInfo.isSelect() ? R.mipmap.checked_box : R.mipmap.not_checked_box);
                if (targetInfo.isSelect()) {//当前选中，判断整个组的设备列表是否全部选中
                    int targetSize = groupListBean.getTargetInfoList().size();
                    // Counting stops at the first unselected device, so result reaches targetSize
                    // only when every device is selected.
                    int result = 0;
                    for (TargetInfoListBean bean : groupListBean.getTargetInfoList()) {
                        if (!bean.isSelect()) {
                            break;
                        } else {
                            result++;
                        }
                    }
                    if (targetSize == result) {
                        if (TextUtils.isEmpty(text)) {
                            mGroupList.get(groupPosition).setChecked(true);
                        } else {
                            searchTargetData.get(groupPosition).setChecked(true);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(text)) {
                        mGroupList.get(groupPosition).setChecked(false);
                    } else {
                        searchTargetData.get(groupPosition).setChecked(false);
                    }
                }
                if (TextUtils.isEmpty(text)) {
                    exPadapter.setData(mGroupList);
                } else {
                    exPadapter.setData(searchTargetData);
                }
                //收起
                expListSelectEquipment.collapseGroup(groupPosition);
                //展开
                expListSelectEquipment.expandGroup(groupPosition);
            }
        });
        exPadapter.setChildrenItemIvOnLongclick(new GroupChildrenAdapter.ChildrenItemIvOnLongclickListener() {
            @Override
            public void onChildrenItemIvOnLongclick(View view, int GrpoupPosition, int ChiledrenPosition) {

            }
        });
    }

    /**
     * 将一个设备列表中的所有设备批量设置为选中或非选中
     */
    public void batchChecked(List<TargetInfoListBean> infoListBeen, boolean chacked) {
        // A null or empty list is left alone.
        if (infoListBeen != null && infoListBeen.size() > 0) {
            for (TargetInfoListBean bean : infoListBeen) {
                bean.setSelect(chacked);
            }
        }
    }

    @Override
    protected void setUiOnListener() {
        super.setUiOnListener();
        // Every keystroke re-runs the search over the whole current text.
        editSearchTarget.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchTarget(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Trimmed empty text restores the full list; for example "  " trims to "" and shows every
     * group. Otherwise the groups are filtered by TargetGroupUtils and the adapter shows the
     * result.
     */
    public void searchTarget(String content) {
        String contentText = content.trim();
        if (TextUtils.isEmpty(contentText)) {
            exPadapter.setData(mGroupList);
            exPadapter.notifyDataSetChanged();
        } else {
            // With no groups at all, the adapter keeps whatever it was showing and a toast is
            // shown.
            if (mGroupList.size() == 0) {
                showToast("没有组");
                return;
            }
            searchTargetData = TargetGroupUtils.getTargetWithSearchName(mGroupList, contentText);
            exPadapter.setData(searchTargetData);
            exPadapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tv_cancel, R.id.iv_clear_selectEquipment, R.id.deleteImageView, R.id.Ig_left, R.id.Tv_right
            , R.id.edit_search_target})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_selectEquipment:
                // Setting empty text fires onTextChanged, which makes searchTarget restore the
                // full group list.
                editSearchTarget.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.deleteImageView:
                // Both delete and move require at least one selected device, counted by
                // filterGroup.
                if (isCheckedDevices()) {
                    deleteTargetDevices();//调用接口执行删除动作
                } else {
                    showToast("请至少选择一个目标!");
                }
                break;
            case R.id.Ig_left:
                finish();
                break;
            case R.id.Tv_right:
                if (isCheckedDevices()) {//缓存当前组列表，供选择目标组界面使用
                    // The whole group list, selection flags included, is cached under
                    // "SelectGroupListBean" for SelectGroup, which also receives the login token.
                    DataCacheUtils.saveListCache(this, (ArrayList) mGroupList, "SelectGroupListBean");
                    Intent intent = new Intent(this, SelectGroup.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("loginToken", mloginToken);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    showToast("请至少选择一个目标!");
                }
                break;
        }
    }

    public void deleteTargetDevices() {
        // The Gson created here is also the one handleUiMessage uses to parse the reply, so this
        // method must run before a success message is handled.
        gson = new Gson();
        moveTargetIds = new ArrayList<>();
        needMoveTargetBean = new ArrayList<>();
        removeTargetParam = new RemoveTargetFromGroupParam();
        removeTargetParam.setLoginToken(mloginToken);
        groupAndTargets = new ArrayList<>();
        // One GroupAndTargetsBean is built per group with at least one selected device; its group
        // id is set only when a selected device is found. Example: group A with a1 selected and a2
        // not, group B with nothing selected, gives a single entry {A, [a1]}.
        for (int i = 0; i < mGroupList.size(); i++) {
            targetInfoList = mGroupList.get(i).getTargetInfoList();
            if (targetInfoList != null && targetInfoList.size() > 0) {
                List<String> targetsId = new ArrayList<>();
                RemoveTargetFromGroupParam.GroupAndTargetsBean groupAndTargetBean = new RemoveTargetFromGroupParam.GroupAndTargetsBean();
                for (int j = 0; j < targetInfoList.size(); j++) {
                    if (targetInfoList.get(j).isSelect()) {
                        groupAndTargetBean.setGroupId(mGroupList.get(i).getId());
                        targetsId.add(targetInfoList.get(j).getTargetId());
                        moveTargetIds.add(targetInfoList.get(j).getTargetId());
                    }
                }
                // Groups with no selected device are left out of the request.
                if (targetsId.size() > 0 && groupAndTargetBean.getGroupId() != null) {
                    groupAndTargetBean.setTargetIdList(targetsId);
                    groupAndTargets.add(groupAndTargetBean);
                }
            }
        }
        removeTargetParam.setGroupAndTargets(groupAndTargets);
        LogUtil.e(TAG, removeTargetParam.getGroupAndTargets().size() + "个组的设备需要移动");
        for (int i = 0; i < removeTargetParam.getGroupAndTargets().size(); i++) {
            LogUtil.e(TAG, "组id=" + removeTargetParam.getGroupAndTargets().get(i).getGroupId());
            for (int j = 0; j < removeTargetParam.getGroupAndTargets().get(i).getTargetIdList().size(); j++) {
                LogUtil.e(TAG, "targetId =" + removeTargetParam.getGroupAndTargets().get(i).getTargetIdList().get(j));
            }
        }
        LogUtil.e(TAG, "需要删除目标组有" + removeTargetParam.getGroupAndTargets().size() + "个");
        // The reply is delivered to mUiHandler under the removeTargetFromGroupSuccess or
        // removeTargetFromGroupFail message codes.
        RequestUtils.getInstance().postJsonRequest(mUiHandler, this, "http://api.example/epintf/removeTargetsFromGroup",
                removeTargetParam, Constant.removeTargetFromGroupSuccess,
                Constant.removeTargetFromGroupFail, Constant.removeTargetFromGroupSuccess, Constant.removeTargetFromGroupFail);

    }

    /**
     * True when at least one device in mGroupList is selected.
     */
    public boolean isCheckedDevices() {
        int targetCount = filterGroup();
        if (targetCount == 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns the number of selected devices across all groups and sets hasDevice on each group
     * holding one; the flag is only ever set to true here, never cleared.
     */
    public int filterGroup() {
        int checkedCount = 0;
        for (int i = 0; i < mGroupList.size(); i++) {
            TargetsGroupsBean.ResultBean.GroupListBean groupListBean = mGroupList.get(i);
            List<TargetInfoListBean> targetInfoList = groupListBean.getTargetInfoList();
            if (targetInfoList != null && targetInfoList.size() != 0) { //说明该组下有设备列表
                for (TargetInfoListBean targetInfoBean : targetInfoList) {
                    if (targetInfoBean.isSelect()) {
                        groupListBean.setHasDevice(true);
                        checkedCount++;
                    }
                }
            }
        }
        return checkedCount;
    }

    /**
     * eventBus机制，接收关闭本界面的事件
     *
     * @param what
     */
    public void onEventMainThread(String what) {
        // Any other string posted on the bus is ignored.
        if (what.equals("closeActivity")) {
            finish();
        }
    }

    /**
     * 每次只展开一个group
     *
     * @param groupPosition
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses every index except the one just expanded, so at most one group stays open.
        for (int i = 0; i < expListSelectEquipment.getCount(); i++) {
            if (i != groupPosition) {
                expListSelectEquipment.collapseGroup(i);
            }
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case Constant.removeTargetFromGroupSuccess:
                // msg.obj carries the JSON reply text, parsed into RemoveTargetFromGroupBean.
                String jsonData = msg.obj.toString();
                RemoveTargetFromGroupBean bean = gson.fromJson(jsonData, RemoveTargetFromGroupBean.class);
                int deleteCode = bean.getErrCode();
                switch (deleteCode) {
                    // Error code 0 shows a toast, posts an "updateAddGroup" refresh event for
                    // other screens, then closes; every other code goes to showRequestError and
                    // also closes.
                    case 0:
                        showToast("删除成功");
                        refreshGroupInfo("updateAddGroup");
                        finish();
                        break;
                    default:
                        showRequestError(deleteCode);
                        finish();
                        break;
                }
                break;
            case Constant.removeTargetFromGroupFail:
                // A failed request only shows a toast and the screen stays open.
                showToast("删除失败");
                break;
        }
    }

    /**
     * Wraps the reason string in an UpdateFoucsGroup and posts it on the default EventBus for its
     * subscribers.
     */
    public void refreshGroupInfo(String why) {
        UpdateFoucsGroup updateFoucsGroup = new UpdateFoucsGroup();
        updateFoucsGroup.setUpdateMessage(why);
        EventBus.getDefault().post(updateFoucsGroup);
    }

    public void showRequestError(int ErrorCode) {
        // Only -26, which the toast describes as an expired or invalid login token, is handled:
        // the application's finishActivity is called, the saved password preference is cleared,
        // and LoginActivity is started. Other codes show nothing here.
        switch (ErrorCode) {
            case -26:
                Toast.makeText(this, "令牌过期(或无效的登录令牌)", Toast.LENGTH_LONG).show();
                MyApplication app = (MyApplication) getApplication();
                app.finishActivity();
                Intent intent = new Intent(SelectEquipmentActivity.this, LoginActivity.class);
                PreferenceUtils.putString(this, "login_passworld", "");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);// 反注册
    }
}
