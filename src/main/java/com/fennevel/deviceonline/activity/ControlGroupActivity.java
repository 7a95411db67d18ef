/*
 * Lets the user manage target groups: it lists the groups passed in through the intent minus the
 * first two, reorders them by drag, deletes one after a confirm dialog, and adds one typed into an
 * edit dialog. Create and delete requests are posted as JSON with the login token through
 * RequestUtils, and their replies come back as Message objects in handleUiMessage, which parses
 * them with Gson. A successful change is broadcast on EventBus as an UpdateFoucsGroup. Any List
 * posted on EventBus arrives in onEventMainThread, which refilters it and hands it to the adapter.
 * Leaving the screen posts "readCache" before unregistering.
 */
package com.fennevel.deviceonline.activity;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.adapter.ControlgroupAdapter;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.CreateTargetGorupBean;
import com.fennevel.deviceonline.bean.DeleteTargetGroupBean;
import com.fennevel.deviceonline.bean.TargetsGroupsBean;
import com.fennevel.deviceonline.bean.UpdateFoucsGroup;
import com.fennevel.deviceonline.model.CreateGroupParam;
import com.fennevel.deviceonline.model.DeleteGroupParam;
import com.fennevel.deviceonline.util.DialogUtils;
import com.fennevel.deviceonline.util.LogUtil;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.fennevel.deviceonline.util.RequestUtils;
import com.fennevel.deviceonline.view.TitleStyle;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 控制组
 */
public class ControlGroupActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    @BindView(R.id.title_controlGroup)
    TitleStyle titleControlGroup;
    @BindView(R.id.recycler_ControlGroup)
    RecyclerView recyclerControlGroup;
    ControlgroupAdapter controlGroupAdapter;
    LinearLayoutManager mLayoutManager;
    TargetsGroupsBean groupsBean;
    /**
     * Groups currently shown, already filtered, so row positions from the adapter's delete
     * callback and from drag moves index straight into this list.
     */
    private List<TargetsGroupsBean.ResultBean.GroupListBean> mGroupList;
    private Gson gson;
    private String mloginToken;
    /**
     * Rebuilt from scratch by every filterGroup call; the returned list is what gets stored in
     * mGroupList.
     */
    private List<TargetsGroupsBean.ResultBean.GroupListBean> mTempList;
    private final String TAG = "ControlGroupActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controlgroup);
        // Paired with the unregister call in onDestroy; while registered, onEventMainThread
        // receives posted group lists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();
        // Must run after initView, because it attaches listeners to controlGroupAdapter and the
        // drag helper to the RecyclerView, both set up there.
        setOnClickListener();

    }

    private void initView() {
        Intent intent = getIntent();
        // Both extras come from the intent that started this screen; the token is sent with every
        // create and delete request.
        groupsBean = (TargetsGroupsBean) intent.getSerializableExtra("groupInfo");
        mloginToken = intent.getStringExtra("loginToken");
        // Any exception while reading the bean's group list is caught and ignored, leaving
        // mGroupList as it was before the adapter is built.
        try {
            if (mGroupList == null || mGroupList.size() == 0) {
                mGroupList = filterGroup(groupsBean.getResult().getGroupList());
            }
        } catch (Exception e) {

        }
        mLayoutManager = new LinearLayoutManager(this);
        recyclerControlGroup.setLayoutManager(mLayoutManager);
        controlGroupAdapter = new ControlgroupAdapter(mGroupList);
        recyclerControlGroup.setAdapter(controlGroupAdapter);
        gson = new Gson();
    }

    /*
        * 过滤掉前两个分组
        *
        * */
    public List<TargetsGroupsBean.ResultBean.GroupListBean> filterGroup(List<TargetsGroupsBean.ResultBean.GroupListBean> data) {
        // Copies every group except those at indices 0 and 1, keeping their order; for a list of 5
        // groups the result holds original indices 2, 3 and 4, and for 2 or fewer groups it is
        // empty. The input list is only read.
        mTempList = new ArrayList<TargetsGroupsBean.ResultBean.GroupListBean>();
        for (int i = 0; i < data.size(); i++) {
            if (i != 1 && i != 0) {
                mTempList.add(data.get(i));
            }
        }
        return mTempList;
    }

    private void setOnClickListener() {
        // Enables up/down drag reordering of the rows through MyItemTouchCallback.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(controlGroupAdapter));
        mItemTouchHelper.attachToRecyclerView(recyclerControlGroup);
        titleControlGroup.findViewById(R.id.Ig_left).setOnClickListener(this);
        titleControlGroup.findViewById(R.id.Tv_right).setOnClickListener(this);
        // Deleting a row first asks for confirmation; only the confirm button sends the delete
        // request.
        controlGroupAdapter.setItemDelectClickListener(new ControlgroupAdapter.MyItemDelectClickListener() {
            @Override
            public void onItemDelectClick(View view, final int position) {
                DialogUtils.showHintDialog(ControlGroupActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button calls showHintDialog with null listeners and false,
                        // the same call deleteGroup makes after sending its request.
                        DialogUtils.showHintDialog(ControlGroupActivity.this, null, null, null, false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the row index in the filtered list, so the id is taken from
                        // mGroupList, not from the unfiltered intent data.
                        deleteGroup(mGroupList.get(position).getId());
                    }
                }, getString(R.string.sure_remove_group), true);
            }
        });
    }

    private void deleteGroup(String groupId) {
        DeleteGroupParam deleteGroupParam = new DeleteGroupParam();
        deleteGroupParam.setGroupId(groupId);
        deleteGroupParam.setLoginToken(mloginToken);
        // The reply is delivered to mUiHandler and handled in handleUiMessage under the delete
        // success or fail code.
        RequestUtils.getInstance().postJsonRequest(mUiHandler, this, "http://server.example/epintf/deleteTargetGroup", deleteGroupParam, Constant.deleteGroupWhatSuccess, Constant.deleteGroupWhatFail, Constant.deleteGroupWhatSuccess, Constant.deleteGroupWhatFail);
        DialogUtils.showHintDialog(this, null, null, null, false);
    }


    @Override
    public void onClick(View v) {
        // Ig_left and Tv_right are views inside the title bar wired in setOnClickListener; the
        // left one closes the screen and the right one opens the add-group dialog.
        switch (v.getId()) {
            case R.id.Ig_left:
                finish();
                break;
            case R.id.Tv_right:
                /**
                 * 调用Dialog EditText输入内容
                 *
                 * */
                DialogUtils.showEditDialog(this, getString(R.string.addGroups), cancelClick, confirmClick, this, true, "", R.string.sure, R.string.cancel);
                break;

        }
    }

    //    实现输入框监听接口
    String groupName = "";

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        groupName = editable.toString();
    }


    View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtils.showEditDialog(ControlGroupActivity.this, null, null, null, null, false, "", R.string.sure, R.string.cancel);
        }
    };
    View.OnClickListener confirmClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty name leaves the dialog open; a name of only spaces passes this check and is
            // then rejected by the trimmed check in createGroup.
            if (!TextUtils.isEmpty(groupName)) {
                createGroup(groupName);
                DialogUtils.showEditDialog(ControlGroupActivity.this, null, null, null, null, false, "", R.string.sure, R.string.cancel);
            }
        }
    };

    /**
     * 创建目标组
     */
    private void createGroup(String groupName) {
        // Emoji are checked before emptiness, so a name such as "a" followed by an emoji gets the
        // emoji toast; only a name passing both checks is sent.
        if (containsEmoji(groupName)) {
            showToast("暂不支持表情,请重新添加！");
        } else if (TextUtils.isEmpty(groupName.trim())) {
            showToast("组名不能为空");
        } else {
            CreateGroupParam groupParm = new CreateGroupParam();
            CreateGroupParam.GroupBean groupBean = new CreateGroupParam.GroupBean();
            groupBean.setName(groupName);
            groupParm.setLoginToken(mloginToken);
            groupParm.setGroup(groupBean);
            // The reply comes back through mUiHandler with the add success or fail code.
            RequestUtils.getInstance().postJsonRequest(mUiHandler, this, "http://server.example/epintf/createTargetGroup", groupParm, Constant.addGroupWhatSuccess, Constant.addGroupWhatFail, Constant.addGroupWhatSuccess, Constant.addGroupWhatFail);
        }

    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Walks the string one UTF-16 char at a time and returns true at the first char outside
        // the allowed set. For "ab😀" the emoji is stored as the surrogate pair 0xD83D 0xDE00,
        // which falls outside every range, so the result is true; plain Chinese or Latin text and
        // an empty string return false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是emoji表情
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否是emoji表情
     *
     * @return 返回true则不是emoji表情
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Allowed chars are NUL, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to
        // 0xFFFD; surrogates 0xD800 to 0xDFFF and other control chars such as 0x01 fall outside,
        // which is what flags emoji and other supplementary characters.
        return (codePoint == 0x0) || (codePoint == 0x9)
                || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * 发送分组更新通知
     */
    public void refreshGroupInfo(String what) {
        UpdateFoucsGroup updateFoucsGroup = new UpdateFoucsGroup();
        updateFoucsGroup.setUpdateMessage(what);
        // Subscribers receive the message string, here either "updateAddGroup" or
        // "updateDeleteGroup".
        EventBus.getDefault().post(updateFoucsGroup);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case Constant.addGroupWhatSuccess:
                // msg.obj holds the response; its toString is parsed as JSON.
                String json = msg.obj.toString();
                CreateTargetGorupBean createTargetGorupBean = gson.fromJson(json, CreateTargetGorupBean.class);
                createTargetGorupBean.getErrMsg();
                int errCode = createTargetGorupBean.getErrCode();
                // errCode 0 means success; any other code goes to showRequestError, which acts
                // only on -26.
                switch (errCode) {
                    case 0:
                        Toast.makeText(ControlGroupActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        // The rows on screen are not edited here; they change only when
                        // onEventMainThread receives new data.
                        refreshGroupInfo("updateAddGroup");
                        break;
                    default:
                        showRequestError(errCode);
                        break;
                }
                break;
            // The fail code given to postJsonRequest; only a toast is shown.
            case Constant.addGroupWhatFail:
                Toast.makeText(ControlGroupActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                break;
            case Constant.deleteGroupWhatSuccess:
                String json2 = msg.obj.toString();
                DeleteTargetGroupBean deleteTargetGroupBean = gson.fromJson(json2, DeleteTargetGroupBean.class);
                int errCode2 = deleteTargetGroupBean.getErrCode();
                switch (errCode2) {
                    case 0:
                        Toast.makeText(ControlGroupActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        refreshGroupInfo("updateDeleteGroup");
                        break;
                    default:
                        showRequestError(errCode2);
                        break;
                }
                break;
            case Constant.deleteGroupWhatFail:
                Toast.makeText(ControlGroupActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Drag handler: rows move up or down only, with no swipe, and each move is applied to
     * mGroupList before the adapter is told.
     */
    public class MyItemTouchCallback extends ItemTouchHelper.Callback {
        private final ControlgroupAdapter adapter;
        Vibrator vib;

        public MyItemTouchCallback(ControlgroupAdapter adapter) {
            this.adapter = adapter;
        }

        //设置滑动类型标记
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //设置允许上下拖动
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

            //不允许左右滑动
            final int swipeFlags = 0;

            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition(); //得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition(); //得到目标ViewHolder的position
            // Moves the dragged item one step at a time so the items between shift by one.
            // Dragging from 1 to 3 swaps (1,2) then (2,3): the item from 1 ends at 3, and the
            // former items 2 and 3 move to 1 and 2.
            if (fromPosition < toPosition) {
                //分别把中间所有的group的position调整
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mGroupList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mGroupList, i, i - 1);
                }
            }

            // Returning true tells ItemTouchHelper the move was applied, so the drag keeps
            // tracking.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        /**
         * 在手指托动RecyclerView时，改变背景色并震动
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // A row gets the light grey background while it is being dragged; clearView sets it
            // back to white.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
            }
            // The 40 ms vibration runs on every state change, both when a drag starts and when it
            // returns to idle.
            vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vib.vibrate(40);
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(Color.WHITE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 直接post一个readCache 字符串，通知读取本地的缓存
        EventBus.getDefault().post("readCache");
        EventBus.getDefault().unregister(this);
    }


    /**
     * 收到分组数据后，刷新本界面
     */
    public void onEventMainThread(List<TargetsGroupsBean.ResultBean.GroupListBean> data) {
        // EventBus calls this on the main thread for each posted List; a null or empty list is
        // ignored and the current rows stay. Otherwise the first two groups are dropped again
        // before the adapter gets the list.
        LogUtil.e(TAG, "收到刷新数据");
        if (data != null && data.size() > 0) {
            mGroupList = filterGroup(data);
            controlGroupAdapter.setData(mGroupList);
        }
    }

    /**
     * 服务器返回错误信息，是否跳转登陆页面
     */
    public void showRequestError(int ErrorCode) {
        // Only -26, the token error, is handled: it shows a toast, calls the application's
        // finishActivity, clears the saved "login_passworld" preference and opens LoginActivity.
        // Other codes are ignored with no message.
        if (ErrorCode == -26) {
            Toast.makeText(ControlGroupActivity.this, "令牌过期(或无效的登录令牌)", Toast.LENGTH_LONG).show();
            MyApplication app = (MyApplication) ControlGroupActivity.this.getApplication();
            app.finishActivity();
            Intent intent = new Intent(ControlGroupActivity.this, LoginActivity.class);
            PreferenceUtils.putString(ControlGroupActivity.this, "login_passworld", "");
            startActivity(intent);
        }
    }
}
