/*
 * Lets the user pick one destination group for devices marked as selected in a cached group list,
 * then copies or moves those devices there through server requests. initData loads the cached
 * groups, and getMoveGroupId gathers the selected target ids and, for each source group, the ids
 * to remove from it. initUI then filters the list so only eligible destinations are shown. The
 * right title button opens a copy/move popup; both choices send addTargetsToGroup, and
 * handleUiMessage follows a successful add with removeTargetsFromGroup when the move flag is set.
 * Group refresh and close requests go to other screens over EventBus.
 */
package com.fennevel.deviceonline.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.adapter.MoveGroupAdapter;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.bean.AddTargetToGroup;
import com.fennevel.deviceonline.bean.RemoveTargetFromGroupBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TargetsGroupsBean;
import com.fennevel.deviceonline.bean.UpdateFoucsGroup;
import com.fennevel.deviceonline.model.AddTargetToGroupParam;
import com.fennevel.deviceonline.model.RemoveTargetFromGroupParam;
import com.fennevel.deviceonline.util.DataCacheUtils;
import com.fennevel.deviceonline.util.LogUtil;
import com.fennevel.deviceonline.util.RequestUtils;
import com.fennevel.deviceonline.view.PopMoveEquipment;
import com.fennevel.deviceonline.view.TitleStyle;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * After initData, fileterList, mGroupList and mTempList all refer to one list object, so the
 * removals in initUI and the isMove flags set by taps change the data all three fields share.
 */
public class SelectGroup extends BaseActivity {
    @BindView(R.id.title_selectGroup)
    TitleStyle titleSelectGroup;
    @BindView(R.id.Tv_right)
    TextView Tv_right;
    @BindView(R.id.Ig_left)
    ImageView ig_left;
    @BindView(R.id.recycler_ControlGroup)
    RecyclerView recyclerControlGroup;
    @BindView(R.id.LinLySelectGroup)
    LinearLayout linlyout;

    MoveGroupAdapter moveGroupAdapter;
    Gson gson;

    private List<TargetsGroupsBean.ResultBean.GroupListBean> mGroupList;
    private List<TargetsGroupsBean.ResultBean.GroupListBean> mTempList;
    private List<TargetsGroupsBean.ResultBean.GroupListBean>  fileterList;
    private final String TAG = "SelectGroup";
    private String mLoginToken;
    private List<String> moveTargetIds;
    /**
     * Built once in getMoveGroupId and reused unchanged as the body of the remove request after a
     * move.
     */
    RemoveTargetFromGroupParam removeTargetParam;
    List<TargetsGroupsBean.ResultBean.GroupListBean> needMoveTargetBean;
    List<TargetInfoListBean> targetInfoList;
    LinearLayoutManager mLayoutManager;
    private List<RemoveTargetFromGroupParam.GroupAndTargetsBean> groupAndTargets;
    /**
     * True only between choosing move in the popup and the reply to the add request; it decides
     * whether a successful reply triggers the remove request.
     */
    private boolean isMoveGroup = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selectgroup);
        ButterKnife.bind(this);
        // The layout is set and the views are bound before the base class onCreate runs, so the
        // bound fields are already filled when it executes.
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initUI() {
        super.initUI();
        // initData must run first, because it fills fileterList and moveTargetIds, which the
        // filtering below reads.
        initData();
        // Registered here and unregistered in onDestroy; String posts such as closeActivity reach
        // the empty onEventMainThread below.
        EventBus.getDefault().register(this);
        gson = new Gson();
        mLayoutManager =  new LinearLayoutManager(this);
        recyclerControlGroup.setLayoutManager(mLayoutManager);

        //去除前两个分组
        fileterList.remove(1);
        // Index 1 was removed before index 0, so this second removal still hits the original first
        // group. The list needs at least two groups, or these calls throw
        // IndexOutOfBoundsException.
        fileterList.remove(0);
        //去除包含移动设备的分组
        StringBuilder idStringBuilder = new StringBuilder(",");
        // Each id is wrapped in commas, so ids a and b give ",a,b,". The contains check below then
        // matches whole ids only: ",a," is found, but ",ab," is not.
        for (int x = 0; x < moveTargetIds.size(); x++) {
            idStringBuilder.append(moveTargetIds.get(x)+",");
        }
       // Walks backwards so that removing entry k does not shift entries not yet visited. A group
       // is dropped as soon as one of its targets is among the selected ones, which keeps the
       // source groups out of the choices.
       for (int k = fileterList.size()-1; k >=0 ; k--) {

            List<TargetInfoListBean> targetInfoListBeans = fileterList.get(k).getTargetInfoList();
             if (targetInfoListBeans!= null){
                 if (targetInfoListBeans.size()>0){

                     for (int r = 0; r < targetInfoListBeans.size(); r++) {
                         String targetinfoId = targetInfoListBeans.get(r).getTargetId();
                         if (idStringBuilder.toString().contains(","+targetinfoId+",")){
                             fileterList.remove(k);
                             break;
                         }
                     }
                 }

             }
       }

        moveGroupAdapter = new MoveGroupAdapter(fileterList);
        moveGroupAdapter.setOnSelectGroupClickListerer(new MoveGroupAdapter.OnSelectGroupClickListerer() {
            @Override
            public void onSelectGroup(View view, int position) {
                ((ImageView) view.findViewById(R.id.iv_select)).setImageResource(R.mipmap.check_checked);
            }
        });
        recyclerControlGroup.setAdapter(moveGroupAdapter);
        // A tap toggles the tapped group's isMove flag and clears the flag on every other group,
        // so at most one group stays flagged; the whole list is then redrawn.
        moveGroupAdapter.setOnSelectGroupClickListerer(new MoveGroupAdapter.OnSelectGroupClickListerer() {
            @Override
            public void onSelectGroup(View view, int position) {
                TargetsGroupsBean.ResultBean.GroupListBean groupListBean = fileterList.get(position);

                if (groupListBean.isMove()){
                    ((ImageView) view.findViewById(R.id.iv_select)).setImageResource(R.mipmap.check_normal);
                    groupListBean.setMove(false);
                }else {
                    ((ImageView) view.findViewById(R.id.iv_select)).setImageResource(R.mipmap.check_checked);
                    groupListBean.setMove(true);
                }
                for (int m = 0; m < fileterList.size(); m++) {
                    if (m!=position){
                        fileterList.get(m).setMove(false);
                    }
                }
               moveGroupAdapter.notifyDataSetChanged();
            }
        });

    }
    /**
     * Reads the login token from the intent before calling getMoveGroupId, so the remove
     * parameters carry it. The group list comes from the cache key SelectGroupListBean.
     */
    public void initData() {
        moveTargetIds = new ArrayList<>();
        mLoginToken = getIntent().getStringExtra("loginToken");
        mGroupList = DataCacheUtils.loadListCache(SelectGroup.this, "SelectGroupListBean");
        mTempList = mGroupList;
        getMoveGroupId(mTempList);

        fileterList = new ArrayList<>();
        // fileterList ends up as the cached list itself, not a copy, and the ArrayList created on
        // the line above is discarded.
        fileterList = mGroupList;
        LogUtil.e(TAG, "initData，filterList.size() = " + fileterList.size());

    }

    public void onEventMainThread(String msg) {
    }
    /**
     * Scans mTempList rather than the data argument. For each group with selected targets it
     * records one GroupAndTargetsBean holding that group's id and those ids, and it also appends
     * the ids to moveTargetIds. For example, group G1 with t1 selected and t2 unselected gives the
     * entry G1→[t1] and moveTargetIds [t1].
     */
    public void getMoveGroupId(List<TargetsGroupsBean.ResultBean.GroupListBean> data) {

        LogUtil.e(TAG,"传递过来的数据有data.size()="+data.size());
        needMoveTargetBean = new ArrayList<>();
        removeTargetParam = new RemoveTargetFromGroupParam();
        removeTargetParam.setLoginToken(mLoginToken);
        groupAndTargets = new ArrayList<>();
        for (int i = 0; i < mTempList.size(); i++) {
            targetInfoList = mTempList.get(i).getTargetInfoList();
            if (targetInfoList!=null&&targetInfoList.size()>0){
                List<String> targetsId=new ArrayList<>();
                RemoveTargetFromGroupParam.GroupAndTargetsBean  groupAndTargetBean =
                        new RemoveTargetFromGroupParam.GroupAndTargetsBean();
                for (int j = 0; j < targetInfoList.size(); j++) {
                    if (targetInfoList.get(j).isSelect()){
                        groupAndTargetBean.setGroupId(mTempList.get(i).getId());
                        targetsId.add(targetInfoList.get(j).getTargetId());
                        moveTargetIds.add(targetInfoList.get(j).getTargetId());
                    }
                }
                // The group id is only set inside the selected branch, so a null id here also
                // means nothing in the group was selected.
                if (targetsId.size()>0&&groupAndTargetBean.getGroupId()!=null){
                    groupAndTargetBean.setTargetIdList(targetsId);
                    groupAndTargets.add(groupAndTargetBean);
                }
            }
        }
        removeTargetParam.setGroupAndTargets(groupAndTargets);

       LogUtil.e(TAG,removeTargetParam.getGroupAndTargets().size()+"个组的设备需要移动");
        for (int i = 0; i <  removeTargetParam.getGroupAndTargets().size(); i++) {
            LogUtil.e(TAG,"组id="+removeTargetParam.getGroupAndTargets().get(i).getGroupId());
            for (int j = 0; j < removeTargetParam.getGroupAndTargets().get(i).getTargetIdList().size(); j++) {
                LogUtil.e(TAG,"targetId ="+
                                removeTargetParam.getGroupAndTargets().get(i).getTargetIdList().get(j));

            }
        }
        LogUtil.e(TAG,"需要删除目标组有"+removeTargetParam.getGroupAndTargets().size()+"个");

    }


    @Override
    protected void setUiOnListener() {
        super.setUiOnListener();
    }

    @Override
    public void handleUiMessage(Message message) {
        super.handleUiMessage(message);
        // Success and failure codes arrive from RequestUtils through mUiHandler. The success cases
        // still check errCode in the JSON body, where 0 means the server accepted the change.
        switch (message.what) {
            case Constant.addTargetToGroupSuccess:
                String json = message.obj.toString();
                AddTargetToGroup addTargetToGroup = gson.fromJson(json, AddTargetToGroup.class);
                int errCode = addTargetToGroup.getErrCode();
                switch (errCode) {
                    case 0:
                        // Copy only: the group refresh is posted two seconds later, while closing
                        // and finishing happen at once; nothing here cancels the delayed refresh.
                        if (!isMoveGroup){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshGroupInfo("updateAddGroup");
                                }
                            }, 2000);
                            showToast("复制成功");
                            notifyClose();
                            finish();
                        }else{
                            showToast("复制成功,执行移动操作");
                            isMoveGroup = false;
                            // For a move, the targets have now been added to the destination, so
                            // they are removed from their source groups using the parameters built
                            // in getMoveGroupId. The screen closes without waiting for this reply.
                            RequestUtils.getInstance().postJsonRequest(mUiHandler, SelectGroup.this, "http://gnjx.example/epintf/removeTargetsFromGroup", removeTargetParam,
                                    Constant.removeTargetFromGroupSuccess, Constant.removeTargetFromGroupFail,
                                    Constant.removeTargetFromGroupSuccess, Constant.removeTargetFromGroupFail);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshGroupInfo("updateAddGroup");
                                }
                            }, 1000);
                            notifyClose();
                            finish();
                        }

                        break;

                    default:
                        // Any non-zero errCode is shown as the bare number.
                        Toast.makeText(SelectGroup.this, errCode + "", Toast.LENGTH_SHORT).show();
                }
                break;
            case Constant.addTargetToGroupFail:
                showToast("添加失败");
                break;
            case Constant.removeTargetFromGroupSuccess:
                String json2 = message.obj.toString();
                RemoveTargetFromGroupBean removeTargetFromGroupBean = gson.fromJson(json2, RemoveTargetFromGroupBean.class);
                int errCode2 = removeTargetFromGroupBean.getErrCode();
                switch (errCode2) {
                    case 0:
                        showToast("操作成功");
                        break;
                    default:
                        Toast.makeText(SelectGroup.this, errCode2 + "", Toast.LENGTH_SHORT).show();
                }
                break;
            case Constant.removeTargetFromGroupFail:
                showToast("操作失败");
                break;
        }
    }

    /**
     * Returns true as soon as any group in the filtered list has isMove set, and false for an
     * empty list.
     */
    public boolean checkIsChooseGroup() {
        boolean chooseGroup = false;
        for (int i = 0; i < fileterList.size(); i++) {
            if (fileterList.get(i).isMove()){
                chooseGroup = true;
                break;
            }
        }
        return chooseGroup;
    }

    /**
     * Returns the id of the first flagged group, which the single-select listener makes the only
     * one. Gives an empty string when no group is flagged, but onClick calls checkIsChooseGroup
     * first.
     */
    public String getChooseGroupId() {
        String groupID = "";
        for (int i = 0; i < fileterList.size(); i++) {
           if (fileterList.get(i).isMove()){
               groupID = fileterList.get(i).getId();
               break;
           }
        }
        return groupID;
    }

    /**
     * Sends every id in moveTargetIds to the chosen group for both copy and move; the comma-joined
     * string only feeds the log line.
     */
    public void copyToTargetGroup() {
        StringBuilder idStringBuilder = new StringBuilder();
        for (int i = 0; i < moveTargetIds.size(); i++) {
            idStringBuilder.append(moveTargetIds.get(i)+",");
        }
        String groupID = getChooseGroupId();

        AddTargetToGroupParam param = new AddTargetToGroupParam();
        param.setTargetIdList(moveTargetIds);
        idStringBuilder.append("需要移动到组id为"+groupID);
        LogUtil.e(TAG,idStringBuilder.toString());
        param.setGroupId(groupID);
        param.setLoginToken(mLoginToken);
        RequestUtils.getInstance().postJsonRequest(mUiHandler, SelectGroup.this, "http://gnjx.example/epintf/addTargetsToGroup", param,
                Constant.addTargetToGroupSuccess, Constant.addTargetToGroupFail, Constant.addTargetToGroupSuccess, Constant.addTargetToGroupFail);
    }


    public void refreshGroupInfo(String message) {
        UpdateFoucsGroup updateFoucsGroup = new UpdateFoucsGroup();
        updateFoucsGroup.setUpdateMessage(message);
        EventBus.getDefault().post(updateFoucsGroup);
    }

    /**
     * Posts the plain string closeActivity on EventBus for other registered subscribers to react
     * to.
     */
    public void notifyClose() {
        EventBus.getDefault().post("closeActivity");
    }

    @OnClick({R.id.Ig_left, R.id.Tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Ig_left:
                finish();
                break;
            case R.id.Tv_right:
                // A destination must be chosen before the popup opens.
                if (!checkIsChooseGroup()){
                    showToast("请选择一个分组");
                    return;
                }
                PopMoveEquipment popMoveEquipment = new PopMoveEquipment();
                popMoveEquipment.setOnPopMoveClickListener(new PopMoveEquipment.OnPopMoveClickListener() {

                    @Override
                    public void onCopytoClick() {
                        isMoveGroup = false;
                        copyToTargetGroup();

                    }

                    @Override
                    public void onMovetoClick() {
                        // Move is refused if any source group has id -1; copy has no such check.
                        if (groupAndTargets!=null){
                            if (groupAndTargets.size()>0){
                                for (int i = 0; i < groupAndTargets.size(); i++) {
                                    if (groupAndTargets.get(i).getGroupId().equals("-1")){
                                        Toast.makeText(SelectGroup.this, "报警设备和所有设备不能移动", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                        }
                        // The flag is set before the request, so the success reply knows to follow
                        // up with the removal.
                        isMoveGroup = true;
                        copyToTargetGroup();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                popMoveEquipment.showMoveEquipment(getApplicationContext(), linlyout);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initUI.
        EventBus.getDefault().unregister(this);
    }
}
