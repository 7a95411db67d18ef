/*
 * Shows a list of device messages fetched from a server and turns a tapped message into a detail
 * screen showing its target's last known position. Requests go out through request helpers that
 * take mUiHandler and a pair of message codes. Replies come back to handleUiMessage, which
 * branches on msg.what. A tap chains three calls: look up the target whose id is the text before
 * the first colon of the message content, fetch its track at the message's creation time, then
 * open the detail screen and mark the message read. Fields such as clickItemPositon, startTime and
 * targetInfoListBean carry state between these asynchronous steps, so each reply relies on values
 * set by the step before it.
 */
package com.fennevel.deviceonline.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.activity.DetailActivity;
import com.fennevel.deviceonline.activity.LoginActivity;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.adapter.EquiMessageAdapter;
import com.fennevel.deviceonline.base.BaseFragment;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.LoginBean;
import com.fennevel.deviceonline.bean.MessageBean;
import com.fennevel.deviceonline.bean.MessagesBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TargetsBean;
import com.fennevel.deviceonline.model.DelMessagesParam;
import com.fennevel.deviceonline.model.QryTargetsPostParam;
import com.fennevel.deviceonline.model.UpdateMsgAttrsParam;
import com.fennevel.deviceonline.util.ConstantUtils;
import com.fennevel.deviceonline.util.DialogUtils;
import com.fennevel.deviceonline.util.OkHttpRequestUtils;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.fennevel.deviceonline.util.RequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    String TAG = "MessageFragment";
    private View mainView;
    private Activity activity;

    TextView tv_message_center;
    TextView tv_message_else;
    SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    RecyclerView recycleView_equMess;
    EquiMessageAdapter equiMessageAdapter;
    ProgressDialog pd;
    /**
     * List shown under the message-center tab. Each successful query replaces it wholesale, and
     * delete and read-mark replies index it by clickItemPositon.
     */
    List<MessageBean> messageList;
    /**
     * List shown under the second tab; in this file it is only ever created empty, in onClick.
     */
    List<MessageBean> elsemessageList;
    String aArray[];
    String targetId;
    /**
     * Creation time of the tapped message, later used as both the start and the end of the track
     * query.
     */
    String startTime;
    String loginToken;
    /**
     * Row of the last tap or confirmed long-press delete. The qryTargets, track, delete and
     * read-mark replies all arrive later and read this value to know which row they concern.
     */
    int clickItemPositon;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_message, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        setUiOnListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the hosting activity to be MainActivity, otherwise the cast throws. The first
        // message fetch is sent as soon as the fragment is created, using the same success and
        // fail codes as a refresh, so one handler branch serves both.
        loginToken = ((MainActivity) getActivity()).getLoginToken();
        String qryMessagesUrl = "http://api.example/epintf/qryMessages?loginToken=" + loginToken;
        OkHttpRequestUtils.getInstance().getQryMessages(mUiHandler, getContext(), qryMessagesUrl, null,
                Constant.qryMessagesSuccess, Constant.qryMessagesFail, Constant.qryMessagesSuccess, Constant.qryMessagesFail);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Public hook for other code to re-query the list; it sends the same request as a
     * pull-to-refresh.
     */
    public void RefreshMeassage() {
        String qryMessagesUrl = "http://api.example/epintf/qryMessages?loginToken=" + loginToken;
        OkHttpRequestUtils.getInstance().getQryMessages(mUiHandler, getContext(), qryMessagesUrl, null,
                Constant.qryMessagesSuccess, Constant.qryMessagesFail, Constant.qryMessagesSuccess, Constant.qryMessagesFail);
    }

    private void initUI() {
        swipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light
                , android.R.color.holo_orange_light, android.R.color.holo_green_light);
        tv_message_center = (TextView) mainView.findViewById(R.id.tv_message_center);
        tv_message_else = (TextView) mainView.findViewById(R.id.tv_message_else);
        recycleView_equMess = (RecyclerView) mainView.findViewById(R.id.recycleView_equMess);
        // Vertical list; every row is drawn by the single EquiMessageAdapter, whose data is
        // swapped by setMeaaageData.
        recycleView_equMess.setLayoutManager(new LinearLayoutManager(getActivity()));
        equiMessageAdapter = new EquiMessageAdapter();
        recycleView_equMess.setAdapter(equiMessageAdapter);
        //点击查看详情
        final Context context = getContext();
        equiMessageAdapter.setItemClickListener(new EquiMessageAdapter.ItemClickListener() {
            @Override
            public void onItemcClick(View v, int position) {
                // Remembered so the track reply, which arrives later, can mark this same row as
                // read.
                clickItemPositon = position;
                // Content is expected to start with the target id followed by a colon, so
                // "T1:alarm" yields "T1". Without a colon, the whole content becomes the id.
                aArray = messageList.get(position).getContent().split(":");
                targetId = aArray[0];
                startTime = messageList.get(position).getCreateTime();
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add(targetId);
                // Non-cancelable, so it stays on screen until a reply branch in handleUiMessage
                // dismisses it.
                pd = ProgressDialog.show(context, context.getString(R.string.tips),
                        context.getString(R.string.getState_ing), false, false);
                QryTargetsPostParam qryTargetsPostParam = new QryTargetsPostParam();
                qryTargetsPostParam.setTargetIdList(arrayList);
                qryTargetsPostParam.setLoginToken(loginToken);
                // The body is a JSON object holding the token and a one-element id list. The reply
                // comes back as qryTargetsWhatSuccess or qryTargetsWhatFail.
                RequestUtils.getInstance().postJsonRequest(mUiHandler, context, "http://api.example/epintf/qryTargets", qryTargetsPostParam,
                        Constant.qryTargetsWhatSuccess, Constant.qryTargetsWhatFail, Constant.qryTargetsWhatSuccess, Constant.qryTargetsWhatFail);
            }

            @Override
            public void onItemLongClick(View v, final int position) {
                // The first listener only closes the dialog. The second sends the delete request
                // and then closes it.
                DialogUtils.showHintDialog((Activity) context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showHintDialog((Activity) context, null, null, null, false);//取消对话框
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItemPositon = position;
                        DelMessagesParam delMessagesParam = new DelMessagesParam();
                        delMessagesParam.setLoginToken(loginToken);
                        // The server identifies a message by its msgId and createTime joined with
                        // "|": msgId 42 and create time T give "42|T". The read update builds its
                        // key the same way.
                        String delMesgId = messageList.get(position).getMsgId() + "|" + messageList.get(position).getCreateTime();
                        List<String> listDelMes = new ArrayList<>();
                        listDelMes.add(delMesgId);
                        delMessagesParam.setMsgIdList(listDelMes);
                        OkHttpRequestUtils.getInstance().postdelMessages(mUiHandler, getContext(), "http://api.example/epintf/delMessages",
                                new Gson().toJson(delMessagesParam), Constant.delMessagesSuccess, Constant.delMessagesFail
                                , Constant.delMessagesSuccess, Constant.delMessagesFail);
                        // The dialog closes right after the request is sent. The local list only
                        // changes once delMessagesSuccess reports errCode 0.
                        DialogUtils.showHintDialog((Activity) context, null, null, null, false);//OK
                    }
                }, context.getString(R.string.delete_alertRecord), true);
            }

        });
    }

    private void setUiOnListener() {
        tv_message_center.setOnClickListener(this);
        tv_message_else.setOnClickListener(this);
        // A pull gesture re-sends the list query; the spinner is stopped in the qryMessagesSuccess
        // and qryMessagesFail branches.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String qryMessagesUrl = "http://api.example/epintf/qryMessages?loginToken=" + loginToken;
                OkHttpRequestUtils.getInstance().getQryMessages(mUiHandler, getContext(), qryMessagesUrl, null,
                        Constant.qryMessagesSuccess, Constant.qryMessagesFail, Constant.qryMessagesSuccess, Constant.qryMessagesFail);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message_center:
                tv_message_center.setBackgroundResource(R.drawable.et_write_information_shape);
                tv_message_center.setTextColor(getResources().getColor(R.color.white));
                tv_message_else.setBackgroundResource(R.color.white);
                tv_message_else.setTextColor(getResources().getColor(R.color.green));
                if (messageList == null) {
                    messageList = new ArrayList<>();
                }
                equiMessageAdapter.setMeaaageData(messageList);
                break;
            case R.id.tv_message_else:
                tv_message_else.setBackgroundResource(R.drawable.et_write_information_shape);
                tv_message_else.setTextColor(getResources().getColor(R.color.white));
                tv_message_center.setBackgroundResource(R.color.white);
                tv_message_center.setTextColor(getResources().getColor(R.color.green));
                if (elsemessageList == null) {
                    elsemessageList = new ArrayList<>();
                }
                equiMessageAdapter.setMeaaageData(elsemessageList);
                break;
        }
    }

    /**
     * Used only for the qryTargets reply, which arrives as a JSON string. The other replies arrive
     * already parsed into beans and are cast directly.
     */
    Gson gson = new Gson();
    TargetsBean targetsBean;
    /**
     * Target found by the qryTargets reply. It is kept until the track reply attaches a track
     * point and passes it to DetailActivity.
     */
    TargetInfoListBean targetInfoListBean;

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case Constant.qryTargetsWhatSuccess:
                if (msg.obj.toString() != null) {
                    targetsBean = gson.fromJson(msg.obj.toString(), TargetsBean.class);
                    switch (targetsBean.getErrCode()) {
                        case 0:
                            Log.i(TAG, ">>>>>>>>disargetsData_zero:    case Errcode.zero:" + targetsBean.toString());
                            if (targetsBean.getResult() != null) {
                                // Continues only when exactly one target comes back; with none or
                                // several, no track query is sent and the dialog is just dismissed
                                // below.
                                if (targetsBean.getResult().getTargetInfoList() != null && targetsBean.getResult().getTargetInfoList().size() == 1) {
                                    targetInfoListBean = targetsBean.getResult().getTargetInfoList().get(0);
                                    // Start and end time are both the message's creation time,
                                    // asking for the track at the moment the message was created.
                                    String LatestTracksUrl = "http://api.example/epintf/qryTracks?loginToken=" + loginToken + "&targetId=" + targetInfoListBean.getTargetId() + "&termId=" + targetInfoListBean.getTermId()
                                            + "&startTime=" + startTime + "&endTime=" + startTime;
                                    OkHttpRequestUtils.getInstance().getqryLatestTracksJsonRequest(mUiHandler, getContext(), LatestTracksUrl, null,
                                            Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail, 9, 9);
                                }
                            }
                            break;
                        default:
                            showToast(targetsBean.getErrCode());
                            break;
                    }
                }
                // Runs whether or not a track query was started, so the dialog is closed before
                // the track reply arrives.
                if (pd != null) {
                    pd.dismiss();
                }
                break;
            case Constant.qryTargetsWhatFail:
                if (pd != null) {
                    pd.dismiss();
                }
                break;
            case Constant.qryLatestTracksWhatSuccess:
                if (msg.obj != null) {
                    // Cast assumes the request helper has already parsed the body into a
                    // LatestTracksBean.
                    LatestTracksBean latestTracksBean = (LatestTracksBean) msg.obj;
                    switch (latestTracksBean.getErrCode()) {
                        case 0:
                            Log.i(TAG, ">>>>>>>>disargetsData_zero:    case Errcode.zero:" + latestTracksBean.toString());
                            if (latestTracksBean.getResult().getTrkList() != null && latestTracksBean.getResult().getTrkList().size() > 0) {
                                // Only the first track point is used; any further points are
                                // ignored.
                                LatestTracksBean.ResultBean.TrkListBean trkListBean = latestTracksBean.getResult().getTrkList().get(0);
                                // Coordinates pass through ConstantUtils.getConverter and are
                                // written back into the track point before it is attached to the
                                // target. The target is then handed to DetailActivity under the
                                // key "SingalTarget".
                                LatLng latLng = ConstantUtils.getConverter(new LatLng(trkListBean.getLat(), trkListBean.getLon()));
                                trkListBean.setLat(latLng.latitude);
                                trkListBean.setLon(latLng.longitude);
                                targetInfoListBean.setTrkListBean(trkListBean);
                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                intent.putExtra("SingalTarget", targetInfoListBean);
                                startActivity(intent);
                            } else {
                                Toast.makeText(activity, "获取对应警情信息失败", Toast.LENGTH_SHORT).show();
                            }
                            if (pd != null) {
                                pd.dismiss();
                            }
                            //更新报警状态[已读]
                            UpdateMsgAttrsParam updateMsgAttrsParam = new UpdateMsgAttrsParam();
                            updateMsgAttrsParam.setLoginToken(loginToken);
                            // Same "msgId|createTime" key format as the delete request, built from
                            // the row that was tapped.
                            String updateMesgId = messageList.get(clickItemPositon).getMsgId() + "|" + messageList.get(clickItemPositon).getCreateTime();
                            updateMsgAttrsParam.setMsgId(updateMesgId);
                            updateMsgAttrsParam.setReaded(true);
                            OkHttpRequestUtils.getInstance().postUpdateMsgAttrs(mUiHandler, getContext(), "http://api.example/epintf/updateMsgAttrs",
                                    new Gson().toJson(updateMsgAttrsParam), Constant.updateMsgAttrsSuccess, Constant.updateMsgAttrsFail
                                    , Constant.updateMsgAttrsSuccess, Constant.updateMsgAttrsFail);
                            break;
                        default:
                            showToast(latestTracksBean.getErrCode());
                            break;
                    }
                }
                if (pd != null) {
                    pd.dismiss();
                }
                break;
            case Constant.qryLatestTracksWhatFail:
                if (pd != null) {
                    pd.dismiss();
                }
                break;
            case Constant.qryMessagesSuccess:
                if (msg.obj != null) {
                    MessagesBean messagesBean = (MessagesBean) msg.obj;
                    // Only errCode 0 updates the list. Any other code leaves the old list on
                    // screen, yet still stops the spinner and scrolls below.
                    if (messagesBean.getErrCode() == 0) {
                        if (messageList != null) {
                            // Clears the old list before the reference is replaced. After this,
                            // messageList and the adapter share the server's new list, even if the
                            // second tab is currently selected.
                            messageList.clear();
                        }
                        messageList = messagesBean.getResult().getTrkList();
                        equiMessageAdapter.setMeaaageData(messageList);
                        equiMessageAdapter.notifyDataSetChanged();
                    }
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Returns to the newest end of the list after every successful reply.
                recycleView_equMess.scrollToPosition(0);
                break;
            case Constant.qryMessagesFail:
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            case Constant.delMessagesSuccess:
                if (msg.obj != null) {
                    LoginBean loginBean = (LoginBean) msg.obj;
                    if (loginBean.getErrCode() == 0) {
                        // Removes the long-pressed row locally only after the server confirms with
                        // errCode 0.
                        messageList.remove(clickItemPositon);
                        equiMessageAdapter.setMeaaageData(messageList);
                        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case Constant.updateMsgAttrsSuccess:
                if (msg.obj != null) {
                    LoginBean loginBean = (LoginBean) msg.obj;
                    if (loginBean.getErrCode() == 0) {
                        // Marks the local row read so the adapter can redraw it without a new
                        // query.
                        messageList.get(clickItemPositon).setReaded(true);
                        equiMessageAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void showToast(int errcode) {
        if (errcode == -26) {
            Toast.makeText(getContext(), "令牌过期(或无效的登录令牌)", Toast.LENGTH_LONG).show();
            MyApplication m = (MyApplication) activity.getApplication();
            m.finishActivity();
            Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
            PreferenceUtils.putString(activity, "login_passworld", "");
            activity.startActivity(intent);
        } else {
            if (errcode != 0) {
                Toast.makeText(activity, errcode + "数据获取失败", Toast.LENGTH_SHORT).show();
                if (pd != null) {
                    pd.dismiss();
                }
            }
        }
    }

}
