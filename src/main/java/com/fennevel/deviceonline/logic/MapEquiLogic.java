/*
 * Loads a user's target groups, every target and the latest alarms from the tracker service, then
 * passes each focused group's latest tracks to a MapClusterLogic that draws them on a Baidu map.
 * Requests go out through RequestUtils or OkHttpRequestUtils with the Handler and what codes, and
 * the JSON replies are handed back to the dispose methods here. The order is qryGroupsData, then
 * disposeGroupsData, then disposeTargetsData for both the all-targets reply and the alarm reply,
 * then qryLatestTracks and disposeLatestTracks. The parsed groupsBean is shared state: later calls
 * edit its group list in place and post Constant.Update_groupData on EventBus when it changes.
 */
package com.fennevel.deviceonline.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.activity.AbnormalEquiActivity;
import com.fennevel.deviceonline.activity.LoginActivity;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.QryLatestAlarmsExBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TargetsBean;
import com.fennevel.deviceonline.bean.TargetsGroupsBean;
import com.fennevel.deviceonline.bean.WpListBean;
import com.fennevel.deviceonline.fragment.MapFragment;
import com.fennevel.deviceonline.model.QryTargetsPostParam;
import com.fennevel.deviceonline.util.OkHttpRequestUtils;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.fennevel.deviceonline.util.RequestUtils;
import com.fennevel.deviceonline.view.Panel;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*[M]处理TargetsGroups与targets的网络请求和处理*/

public class MapEquiLogic {
    Context context;
    Handler handler;
    String loginToken;
    Object model;
    int whatSuccess;
    int whatFail;
    Panel panel;
    LinearLayout  zoomLayout,rightMenuLayout;
    String TAG="MapEquiLogic";
    TextView tv_abnormal_count;
    TargetsBean targetsBean;
    QryTargetsPostParam qryTargetsPostParam;
    Gson gson;
    TargetsGroupsBean groupsBean;
    String qryTargetGroupsUrl;
    /**
     * Reused buffer for the latest tracks reply; disposeLatestTracks clears and refills it before
     * matching tracks to targets by targetId.
     */
    List<LatestTracksBean.ResultBean.TrkListBean> tracksList=new ArrayList<>();
    /**
     * Every target from the qryTargets reply tagged -1; per-group target lists are built by
     * looking ids up here.
     */
    List<TargetInfoListBean> AlltargetInfo;
    /**
     * Groups made here, both with id "-1": the alarm group (报警设备) holds targets with latest alarms
     * and goes at index 0, and the all-devices group (所有设备) holds every target and goes at index
     * 1.
     */
    TargetsGroupsBean.ResultBean.GroupListBean allTargetsGroup;
    TargetsGroupsBean.ResultBean.GroupListBean  Alarm_group;
    LatestTracksBean latestTracksBean;
    BaiduMap baiduMap;
    MapClusterLogic  mapClusterLogic;
    /**
     * Starts at 2 for the two groups made here; disposeGroupsData adds the server's group count,
     * and the merge compares it with the list size to decide whether both groups still need
     * inserting, then resets it to 2.
     */
    int GroupsSize=2;
    int recordGroups=0;
    /**
     * Set while scanning for groups marked fav; when none is found, the all-devices group at index
     * 1 becomes the focus.
     */
    boolean haveFocusGroup=false;
    /**
     * These two flags record that the alarm reply and the all-targets reply have each arrived; the
     * merge runs only once both are true, in whichever order they came, and then clears them.
     */
    boolean dangerTargetgetSuccess=false;
    boolean allTargetgetSuccess=false;
    LatLng currentLocation;
    /**
     * Index of the group last passed to qryLatestTracks, reused when -1 is passed so the same
     * group is refreshed.
     */
    int FoucsIndex;
    /**
     * Ids already copied into the group being built, so an id listed twice in a group's
     * targetIdList yields one entry.
     */
    List<String> filterIdList;
    /**
     * Comma-joined target ids for the qryLatestTracks URL, emptied at the start of each call.
     */
    StringBuffer focusTargetId=new StringBuffer();
    private List<TargetInfoListBean> targetInfoList;
    private List<WpListBean> wpList;
    LinearLayout handDetailLayout;
    ImageView refreshImageView;

    /**
     * Keeps the handler, reply codes and token for the groups request, and the views the map logic
     * shows and resets; no request is sent until qryGroupsData is called.
     */
    public MapEquiLogic(Handler handler, Context context, Object model, int whatSuccess, int whatFail, String loginToken,   Panel panel, LinearLayout zoomLayout,LinearLayout rightMenuLayou,   TextView tv_abnormal_count,ImageView refreshImageView,LinearLayout  handDetailLayout) {
        this.handler=handler;
        this.context=context;
        this.model=model;
        this.whatSuccess=whatSuccess;
        this.whatFail=whatFail;
        this.loginToken=loginToken;
        this.panel=panel;
        this.zoomLayout=zoomLayout;
        this.rightMenuLayout=rightMenuLayou;
        this.tv_abnormal_count=tv_abnormal_count;
        this.refreshImageView=refreshImageView;
        this.handDetailLayout=handDetailLayout;

    }

    /**
     * Requests the group list; its reply comes back under whatSuccess or whatFail and its JSON
     * belongs in disposeGroupsData.
     */
    public void qryGroupsData(){
        qryTargetGroupsUrl="http://tracker.example/epintf/qryTargetGroups?loginToken="+loginToken;
        RequestUtils.getInstance().getJsonRequest(handler, context, qryTargetGroupsUrl, model, whatSuccess, whatFail, whatSuccess, whatFail);

    }

    public  void disposeGroupsData(String jsonString){
        if(gson==null){
            gson=new Gson();
        }
        groupsBean=null;
        groupsBean=gson.fromJson(jsonString, TargetsGroupsBean.class);

        // On errCode 0 the server's group count is added to GroupsSize; any other code is passed
        // to showToast, and the two queries below are still sent in both cases.
        switch (groupsBean.getErrCode()) {
            case 0:
                Log.i(TAG, ">>>>>>>>disposeGroups_zero:    case Errcode.zero:");
                if(groupsBean.getResult()!=null){
                GroupsSize+=groupsBean.getResult().getGroupList().size();}
               break;
            default:
                showToast(groupsBean.getErrCode());
               break;
        }

        // The targets query is sent with an empty targetIdList and the tag -1, the groupIndex
        // disposeTargetsData treats as the all-targets reply.
        QryTargetsPostParam qryTargetsData=new QryTargetsPostParam();
        List<String> string=new ArrayList<>();
        qryTargetsData.setTargetIdList(string);
        qryTargetsData.setLoginToken(loginToken);
        RequestUtils.getInstance().postJsonRequest(handler, context, "http://tracker.example/epintf/qryTargets", qryTargetsData, Constant.qryTargetsWhatSuccess, Constant.qryTargetsWhatFail, -1, -1);
        // The alarm query is tagged -2, the groupIndex disposeTargetsData treats as an alarm
        // reply; both replies must arrive before the groups are merged.
        String url="http://tracker.example/epintf/qryLatestAlarmsEx?loginToken="+loginToken;
        RequestUtils.getInstance().getJsonRequest(handler, context, url,null, 6, 7, -2, -2);

    }

    /**
     * Handles one reply per call: groupIndex -2 is an alarm reply, -1 the all-targets reply, any
     * other value one group's targets. It is synchronized so two calls cannot interleave their
     * edits to groupsBean and the flags.
     */
    public  synchronized void disposeTargetsData(String jsonString, int groupIndex, int FocusGroupArg) {
        if(gson==null){
            gson=new Gson();
        }
        if (jsonString != null){
        // The alarm reply is not a TargetsBean, so it skips this parse and is handled below.
        if (groupIndex == -2) {

        } else {
            targetsBean = gson.fromJson(jsonString, TargetsBean.class);
            switch (targetsBean.getErrCode()) {
                case 0:
                    Log.i(TAG, ">>>>>>>>disargetsData_zero:    case Errcode.zero:" + targetsBean.toString());
                    // A reply for a real group index stores its targets straight into that group.
                    if (groupIndex != -1 && groupIndex != -2) {
                        if (targetsBean.getResult() != null && targetsBean.getResult().getTargetInfoList() != null) {
                            groupsBean.getResult().getGroupList().get(groupIndex).setTargetInfoList(targetsBean.getResult().getTargetInfoList());
                            Log.i(TAG, groupsBean.getResult().getGroupList().get(groupIndex).getName() + "-------" + targetsBean.getResult().getTargetInfoList().toString());
                        }
                    }
                    if (groupIndex == -1) {
                        // The all-devices group is built only when the group list itself loaded
                        // with errCode 0.
                        if (groupsBean.getErrCode() == 0) {
                            allTargetsGroup = new TargetsGroupsBean.ResultBean.GroupListBean();
                            allTargetsGroup.setName("所有设备");
                            allTargetsGroup.setId("-1");
                            targetsBean = gson.fromJson(jsonString, TargetsBean.class);
                            AlltargetInfo = targetsBean.getResult().getTargetInfoList();
                            allTargetsGroup.setTargetInfoList(AlltargetInfo);
                            allTargetgetSuccess = true;
                        }
                    }
                    recordGroups++;

                    break;
                default:
                    showToast(targetsBean.getErrCode());
                    break;
            }
        }
        if (groupIndex == -2) {
            recordGroups++;
            QryLatestAlarmsExBean qryLatestAlarmsExBean = gson.fromJson(jsonString, QryLatestAlarmsExBean.class);
            if (groupIndex == -2) {
                if (qryLatestAlarmsExBean.getErrCode() == 0) {
                    Alarm_group = new TargetsGroupsBean.ResultBean.GroupListBean();
                    Alarm_group.setName("报警设备");
                    Alarm_group.setId("-1");
                    // Each alarm becomes a bare target with ids, type and a gray abnormal icon,
                    // without name or track; an empty or missing alarm list leaves the group empty
                    // but still sets the flag.
                    List<TargetInfoListBean> targetInfoList=new ArrayList<>();
                   if(qryLatestAlarmsExBean.getResult()!=null&&qryLatestAlarmsExBean.getResult().getAlmInfoList()!=null&&qryLatestAlarmsExBean.getResult().getAlmInfoList().size()>0) {
                        for (QryLatestAlarmsExBean.ResultBean.AlmInfoListBean alninfo :qryLatestAlarmsExBean.getResult().getAlmInfoList()) {
                            TargetInfoListBean targetInfoListbean = new TargetInfoListBean();
                            targetInfoListbean.setTermId(alninfo.getTermId());
                            targetInfoListbean.setTargetId(alninfo.getTarId());
                            targetInfoListbean.setType(alninfo.getTarType());
                            targetInfoListbean.setImgv(Constant.getGrayAbnormalSrcFromKey(alninfo.getTarType()));
                          targetInfoList.add(targetInfoListbean);
                        }
                    }
                    Alarm_group.setTargetInfoList(targetInfoList);
                    dangerTargetgetSuccess = true;
                    // After a merge the list begins with the alarm group, whose id is "-1", so a
                    // later alarm reply swaps the new group in at index 0 and tells listeners;
                    // before the merge the group is only kept.
                    if(groupsBean.getResult()!=null&&groupsBean.getResult().getGroupList()!=null&&groupsBean.getResult().getGroupList().size()>0){
                     if( groupsBean.getResult().getGroupList().get(0).getId().equals("-1")){
                        groupsBean.getResult().getGroupList().remove(0);
                    groupsBean.getResult().getGroupList().add(0,Alarm_group);
                       EventBus.getDefault().post(Constant.Update_groupData);}
                    }
                }
            }
        }
    }
        // Once both replies are in, each server group's targetIdList is looked up in AlltargetInfo
        // and new copies of the matching targets, without tracks, become its list. For example ids
        // [a, b, a] with a and b known give copies of a and b. Groups without ids keep their list.
        if (dangerTargetgetSuccess==true&&allTargetgetSuccess==true) {
            dangerTargetgetSuccess = false;
            allTargetgetSuccess = false;
            List<TargetsGroupsBean.ResultBean.GroupListBean> groupList=groupsBean.getResult().getGroupList();
            if(groupList!=null&&groupList.size()>0){
                for(TargetsGroupsBean.ResultBean.GroupListBean bean:groupList){
                    List<TargetInfoListBean> targetInfoList=new ArrayList<>();
                      if(AlltargetInfo!=null&&AlltargetInfo.size()>0&&bean.getTargetIdList()!=null&&bean.getTargetIdList().size()>0){
                        List<String> targetIdList=bean.getTargetIdList();
                          if(filterIdList==null){
                          filterIdList=new ArrayList<>();}
                          filterIdList.clear();
                      for(String targetId:targetIdList){
                              for(TargetInfoListBean targetinfo:AlltargetInfo){
                                  if(targetId.equals(targetinfo.getTargetId())){
                                  Log.v(TAG,"-------------"+filterIdList.toString());
                                  Log.v(TAG,"-------------"+filterIdList.contains(targetId));
                                  Log.v(TAG,"-------------"+targetId);
                                  if(!filterIdList.contains(targetId)) {
                                  TargetInfoListBean info = new TargetInfoListBean();
                                  info.setTargetId(targetinfo.getTargetId());
                                  info.setTermId(targetinfo.getTermId());
                                  info.setName(targetinfo.getName());
                                  info.setSim(targetinfo.getSim());
                                  info.setType(targetinfo.getType());
                                 targetInfoList.add(info);}
                                  filterIdList.add(targetId);
                                      Log.v(TAG,"-------------"+filterIdList.toString());
                              }}
                          }
                          bean.setTargetInfoList(targetInfoList);
                      }

                }
            }
            // With 3 server groups GroupsSize is 5; a list of 3 then gets the alarm group at 0 and
            // the all-devices group at 1, making 5.
            if(GroupsSize>groupsBean.getResult().getGroupList().size()) {
                groupsBean.getResult().getGroupList().add(0, Alarm_group);
                groupsBean.getResult().getGroupList().add(1, allTargetsGroup);
            }
            GroupsSize=2;
            haveFocusGroup=false;
            // Every fav group gets its tracks queried; since FoucsIndex keeps the last call, the
            // last fav group is the one qryLatestTracks(-1) refreshes.
            for(int i=0;i<groupsBean.getResult().getGroupList().size();i++) {
                if (groupsBean.getResult().getGroupList().get(i).isFav()) {
              qryLatestTracks(i);
                    haveFocusGroup=true;
                    }
                    }
                    // With no fav group, the all-devices group at index 1 is marked fav, listeners
                    // are told, and its tracks are queried.
                    if(haveFocusGroup==false){
                       groupsBean.getResult().getGroupList().get(1).setFav(true);
                    EventBus.getDefault().post(Constant.Update_groupData);
                    qryLatestTracks(1);
            }
                    else {
                        EventBus.getDefault().post(Constant.Update_groupData);
                    }

            Log.i(TAG, ">>>>>>>>getTargetsGroupsBean: " + groupsBean.toString());
        }
    }


   /**
    * Joins the group's target ids with commas, e.g. a and b give "a,b" once the trailing comma is
    * cut, and requests their tracks tagged with groupIndex. A group with no ids posts the success
    * code with groupIndex and no object instead of requesting.
    */
   public void qryLatestTracks(  int groupIndex) {
       focusTargetId.setLength(0);
       if (groupIndex != -1) {
           FoucsIndex = groupIndex;
       }
       if (groupIndex == -1) {
           groupIndex = FoucsIndex;
       }
       try {
           Log.i(TAG, ">>>>>>>>qryLatestTracks:    groupIndex:---------" + groupIndex);
           if (groupsBean.getResult().getGroupList().get(groupIndex).getTargetInfoList() != null && groupsBean.getResult().getGroupList().get(groupIndex).getTargetInfoList().size() > 0) {
               targetInfoList = groupsBean.getResult().getGroupList().get(groupIndex).getTargetInfoList();
               for (TargetInfoListBean targetsInfoBean : groupsBean.getResult().getGroupList().get(groupIndex).getTargetInfoList()) {
                   if (targetsInfoBean.getTargetId() != null) {
                       focusTargetId.append(targetsInfoBean.getTargetId() + ",");
                   }
               }
               focusTargetId = focusTargetId.deleteCharAt(focusTargetId.length() - 1);
           }
           if (focusTargetId.length() > 0) {
               String LatestTracksUrl = "http://tracker.example/epintf/qryLatestTracks?loginToken=" + loginToken;
               LatestTracksUrl = LatestTracksUrl + "&targetIds=" + focusTargetId + "&termIds=";
               OkHttpRequestUtils.getInstance().getqryLatestTracksJsonRequest(handler, context, LatestTracksUrl, null, Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail, groupIndex, Constant.qryLatestTracksWhatFail);
           } else {
               handler.obtainMessage(Constant.qryLatestTracksWhatSuccess, groupIndex, Constant.qryLatestTracksWhatFail, null).sendToTarget();
           }
           Log.i(TAG, ">>>>>>>>qryLatestTracks:groupIndex:---------" + groupIndex + "----------" + focusTargetId);
       }
       catch (Exception e){
           // Any failure here, such as an index outside the list or groups not yet loaded, ends
           // the refresh as a drawn reply does: animation stopped, detail panel hidden, padding
           // reset.
           refreshImageView.clearAnimation();
           handDetailLayout.setVisibility(View.INVISIBLE);
           zoomLayout.setPadding(0, 0, 0, 0);
           rightMenuLayout.setPadding(0, 0, 0, 0);
       }
    }


    /**
     * Draws one group's latest tracks; a null bean means the group had no ids and only clears the
     * map, while an error code goes to showToast.
     */
    public void disposeLatestTracks(LatestTracksBean latestTracksBean,  BaiduMap baiduMap,int groupIndex){
       if(latestTracksBean!=null) {
           switch (latestTracksBean.getErrCode()) {
               case 0:
                   Log.i(TAG, ">>>>>>>>disargetsData_zero:    case Errcode.zero:" + latestTracksBean.toString());
                   // A reply asked for before the groups were queried again names a group of the old list;
                   // the new list is drawn once its targets have arrived.
                   if (groupIndex >= groupsBean.getResult().getGroupList().size() || groupsBean.getResult().getGroupList().get(groupIndex).getTargetInfoList() == null) {
                       break;
                   }
                   // A non-empty reply also queries alarms again with tag -2 so the alarm group is
                   // rebuilt, then gives each target of the group the track with the same targetId
                   // before drawing it.
                   if(latestTracksBean.getResult().getTrkList()!=null&&latestTracksBean.getResult().getTrkList().size()>0){
                   String url="http://tracker.example/epintf/qryLatestAlarmsEx?loginToken="+loginToken;
                   RequestUtils.getInstance().getJsonRequest(handler, context, url,null, 6, 7, -2, -2);
                   tracksList.clear();
                   tracksList.addAll(latestTracksBean.getResult().getTrkList());
                   if(groupsBean.getResult().getGroupList().get(groupIndex).getTargetInfoList()!=null&&groupsBean.getResult().getGroupList().get(groupIndex).getTargetInfoList().size()>0) {
                       for (int i1 = 0; i1 < groupsBean.getResult().getGroupList().get(groupIndex).getTargetInfoList().size(); i1++) {
                           for (int j = 0; j < tracksList.size(); j++) {
                               if (groupsBean.getResult().getGroupList().get(groupIndex).getTargetInfoList().get(i1).getTargetId().equals(tracksList.get(j).getTargetId())) {
                                   groupsBean.getResult().getGroupList().get(groupIndex).getTargetInfoList().get(i1).setTrkListBean(tracksList.get(j));
                               }
                           }
                       }
                   }
                   TargetsGroupsBean.ResultBean.GroupListBean groupListBean=groupsBean.getResult().getGroupList().get(groupIndex);
                   // The cluster logic is made on first draw and rebuilt when its mBaiduMap is
                   // null; context must be an Activity.
                   if(mapClusterLogic==null||mapClusterLogic.mBaiduMap==null) {
                       mapClusterLogic = new MapClusterLogic(baiduMap, (Activity) context, panel, zoomLayout,rightMenuLayout,tv_abnormal_count,loginToken,handler,handDetailLayout);
                   }
                   mapClusterLogic.setOverlay(groupListBean, groupIndex,currentLocation);
                       refreshImageView.clearAnimation();
                       handDetailLayout.setVisibility(View.INVISIBLE);
                       zoomLayout.setPadding(0, 0, 0, 0);
                       rightMenuLayout.setPadding(0, 0, 0, 0);
                   }
                      else {
                       // No tracks: the map is cleared and recentred through MainActivity's map
                       // fragment, and the count line shows zero for the group; context must be a
                       // MainActivity here.
                       handDetailLayout.setVisibility(View.INVISIBLE);
                       zoomLayout.setPadding(0, 0, 0, 0);
                       rightMenuLayout.setPadding(0, 0, 0, 0);
                       baiduMap.clear();
                       MapFragment mapFragment = ((MainActivity) context).getMapF();
                       mapFragment.setLocation();
                       tv_abnormal_count.setText("[" + groupsBean.getResult().getGroupList().get(groupIndex).getName() + "  :0台]异常：0  失联： 0");
                   }
                   break;

               default:
                   showToast(latestTracksBean.getErrCode());
                   break;
           }
       }
       // Like a reply above, an empty group's reply may name a group past the end of a list queried again since.
       else if (groupIndex < groupsBean.getResult().getGroupList().size()) {
           refreshImageView.clearAnimation();
           baiduMap.clear();
           MapFragment mapFragment = ((MainActivity) context).getMapF();
           mapFragment.setLocation();
           tv_abnormal_count.setText("[" + groupsBean.getResult().getGroupList().get(groupIndex).getName() + "  :0台]异常：0  失联： 0");
       }

    }

    /*   对本地数据进行更新*/
    public void upDateOverlay(TargetInfoListBean targetInfoListbean){
        // Passes one changed target to the drawn overlay; when its state flag is set, alarms are
        // queried again with tag -2 so the alarm group follows.
        if(mapClusterLogic!=null) {
            mapClusterLogic.upDateOverlay(targetInfoListbean);
        }
        if(targetInfoListbean.isState()){
            String url="http://tracker.example/epintf/qryLatestAlarmsEx?loginToken="+loginToken;
            RequestUtils.getInstance().getJsonRequest(handler, context, url, null, 6, 7, -2, -2);
        }

    }

    /**
     * Opens AbnormalEquiActivity with the cluster logic's abnormal and lost lists as Serializable
     * extras and the login token; any exception is caught, and then nothing opens.
     */
    public void jumpAbnormalEqui(){
        try {
            if(mapClusterLogic==null){
                mapClusterLogic = new MapClusterLogic(baiduMap, (Activity) context, panel, zoomLayout,rightMenuLayout,tv_abnormal_count,loginToken,handler,handDetailLayout);
            }
            List<TargetInfoListBean> abnormalList=mapClusterLogic.getAbnormalList();
            List<TargetInfoListBean> lostList=mapClusterLogic.getLostList();
            Intent intent=new Intent(context,AbnormalEquiActivity.class);
            intent.putExtra("abnormal_targetlist",(Serializable)abnormalList);
            intent.putExtra("lost_targetlist",(Serializable)lostList);
            intent.putExtra(context.getString(R.string.login_token),loginToken);
            context.startActivity(intent);
        }catch (Exception e){
        }

    }

    /**
     * Creates the cluster logic if needed, so the clicked marker can be removed even before any
     * group was drawn.
     */
    public void removeClickMarker(){
        if(mapClusterLogic==null){
            mapClusterLogic = new MapClusterLogic(baiduMap, (Activity) context, panel, zoomLayout,rightMenuLayout,tv_abnormal_count,loginToken,handler,handDetailLayout);
        }
        mapClusterLogic.removeClickerMarker();
    }

    public void setCurrentLocation(LatLng location){
        this.currentLocation=location;
    }

    /**
     * Returns the shared group list, which holds the alarm and all-devices groups once the merge
     * has run.
     */
    public  TargetsGroupsBean getTargetsGroupsBean(){
        return groupsBean;
    }

    public List<TargetInfoListBean> getAlltargetInfo(){
        return AlltargetInfo;
    }

    /**
     * Needs a cluster logic to exist already, made by a drawn group or one of the calls that
     * create it.
     */
    public void setMapClusterLogicShareUrl(String url){
        mapClusterLogic.setPanelLogicShareUrl(url);
    }

    /**
     * Code -26 means an expired or invalid token: all activities are finished through
     * MyApplication, the stored password is cleared and the login screen opens; context must be an
     * Activity. Other codes are shown as their number.
     */
    public void showToast(int errcode){
        if(errcode == -26){
            Toast.makeText(context, "令牌过期(或无效的登录令牌)", Toast.LENGTH_LONG).show();
            MyApplication m = (MyApplication) ((Activity) context).getApplication();
            m.finishActivity();
            Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
            PreferenceUtils.putString(context, "login_passworld", "");
            context.startActivity(intent);
        }
        else{
            Toast.makeText(context, ""+errcode, Toast.LENGTH_SHORT).show();
        }
    }





}
