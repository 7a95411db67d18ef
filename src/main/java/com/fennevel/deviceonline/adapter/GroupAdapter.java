/*
 * Drives an expandable device-group list. Each group row shows the group name, a star, device
 * counts and a map icon, and each group has exactly one child: a grid of that group's devices
 * backed by its own GroupChildrenAdapter. setData stores the groups and asks the private Handler
 * to refresh, so the redraw runs later through that Handler's queue. Group 0 is special: its
 * devices are passed to every grid, and once its row is drawn they are used to count how many
 * devices of each other group also appear in it. Expanding a group sends a latest-track request
 * for its device ids. Taps on stars, map icons and grid cells go to the listeners set through the
 * setters, with group and cell positions.
 */
package com.fennevel.deviceonline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TargetsGroupsBean;
import com.fennevel.deviceonline.util.LogUtil;
import com.fennevel.deviceonline.util.OkHttpRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 说 明 ：设备分组二级列表适配器
 */
public class GroupAdapter extends BaseExpandableListAdapter {

    private final String TAG = GroupAdapter.class.getSimpleName();
    /**
     * Scratch field that each getGroupView call overwrites with the current group's device list.
     */
    private List<TargetInfoListBean> mTargetInfoList;
    private List<TargetsGroupsBean.ResultBean.GroupListBean> mGroupList;
    private Context mContext;
    private String mLoginToken;
    private Message mMessage;
    private ItemStartClickListener itemStartClickListener;
    private ItemMapClickListener itemMapClickListener;
    TargetsGroupsBean groupsBean;
    private GroupChildrenAdapter.ChildrenItemIvOnclickListener childrenItemIvOnclickListener;
    private GroupChildrenAdapter.ChildrenItemIvOnLongclickListener childrenItemIvOnLongclickListener;
    /**
     * Device list of group 0, captured by setData and handed to every child grid as its danger
     * devices.
     */
    private List<TargetInfoListBean> baoJingTargetInfoList;
    /**
     * When true, group rows show the check icon in place of the map icon; it is read only when a
     * row is drawn.
     */
    private boolean selectEquipment  = false;

    private GroupChildrenAdapter.ChildrenItemIvCheckOnclickListener childrenItemIvCheckOnclickListener;


    private Handler handler;

    public GroupAdapter(Handler mUiHandler, Context context, String loginToken) {
        mContext = context;
        mLoginToken = loginToken;
        // The no-argument Handler constructor ties this Handler to the Looper of the thread that
        // builds the adapter, and the same Handler is also given to the tracks request in
        // qryTargetWorkInfo. Only Refresh_GroupInfo is acted on, and every other what code is
        // ignored here.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case Constant.Refresh_GroupInfo:
                        LogUtil.i(TAG, "expandableList刷新");
                        notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * A null or empty list is ignored, and the previous groups stay in place.
     */
    public void setData(List<TargetsGroupsBean.ResultBean.GroupListBean> groupList) {
        if (groupList != null && groupList.size() > 0) {
            this.mGroupList = groupList;
            baoJingTargetInfoList = groupList.get(0).getTargetInfoList();
            refreshData();
        }
    }

    /**
     * Sending a message instead of notifying directly lets callers on any thread trigger a redraw,
     * which then runs on the Handler's thread.
     */
    public void refreshData() {
        mMessage = Message.obtain();
        mMessage.what = Constant.Refresh_GroupInfo;
        handler.sendMessage(mMessage);
    }


    @Override
    public int getGroupCount() {
        return (mGroupList != null) ? mGroupList.size() : 0;
    }

    /**
     * Every group has exactly one child: the single grid that holds all of its devices.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Alarm devices from group 0, set only when group 0's row is drawn with a non-empty list.
     * Other groups are counted against whatever it holds when they are drawn, and it keeps its old
     * value if group 0 later becomes empty.
     */
    List<TargetInfoListBean> sirenList = new ArrayList<>();

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        mTargetInfoList = mGroupList.get(groupPosition).getTargetInfoList();

        // A new row is inflated on every call and convertView is not reused. Each GroupViewHolder
        // therefore picks up the listeners and the selectEquipment value current at draw time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupadapter, parent, false);
        GroupViewHolder groupViewHolder = new GroupViewHolder(view, itemMapClickListener, itemStartClickListener);
        if(selectEquipment){
            groupViewHolder.ivMap.setImageResource(R.mipmap.check_normal);
        }
        view.setTag(groupViewHolder);
        if (isExpanded) {
            // The track request is sent each time an expanded group's row is drawn, not only when
            // the group first opens.
            qryTargetWorkInfo(mTargetInfoList, groupPosition);
            groupViewHolder.ivIndicator.setImageResource(R.mipmap.indicator_open);
        } else {
            groupViewHolder.ivIndicator.setImageResource(R.mipmap.indicator_close);
        }

        //前两个群组不展示星标
        if (groupPosition == 0 || groupPosition == 1) {
            groupViewHolder.ivStart.setVisibility(View.GONE);
        } else {
            groupViewHolder.ivStart.setVisibility(View.VISIBLE);
        }

        //第一个位置展示红色的摄像头总数，不显示在线数量
        if (groupPosition == 0) {
            groupViewHolder.tvXieXian.setVisibility(View.GONE);
            groupViewHolder.tvOnlineNum.setVisibility(View.GONE);
            groupViewHolder.tvTotalNum.setTextColor(Color.RED);

        }

        //第一个群组为报警群组，记录其设备列表
        //其他群组统计其中属于报警群组的设备数量
        if (groupPosition == 0) {
            if (mTargetInfoList != null && mTargetInfoList.size() > 0) {
                groupViewHolder.tvTotalNum.setText(mTargetInfoList.size() + "台");
                // Stores a reference to group 0's list, not a copy.
                sirenList = mTargetInfoList;
            } else {
                groupViewHolder.tvTotalNum.setText("0台");
            }
        } else {

            //显示摄像机总数
            if (mTargetInfoList != null && mTargetInfoList.size() > 0) {
                groupViewHolder.tvTotalNum.setText(mTargetInfoList.size() + "台");
            } else {
                groupViewHolder.tvTotalNum.setText("0台");
            }

            //按targetId比对报警群组与本群组的设备，统计相同的个数
            if (mTargetInfoList != null && mTargetInfoList.size() > 0) {

                // Counts matching pairs between the alarm list and this group by targetId, so
                // duplicates count more than once: alarm [A, B] against group [A, C, A] gives 2.
                int count = 0;
                if (sirenList != null && sirenList.size() > 0) {
                    for (int i = 0; i < sirenList.size(); i++) {

                        for (int j = 0; j < mTargetInfoList.size(); j++) {
                            if (sirenList.get(i).getTargetId().equals(mTargetInfoList.get(j).getTargetId())) {
                                count = count + 1;
                            }
                        }
                    }
                }
                groupViewHolder.tvOnlineNum.setText(count + "台");
                groupViewHolder.tvOnlineNum.setTextColor(Color.RED);
            } else {
                groupViewHolder.tvOnlineNum.setText("0台");
                groupViewHolder.tvOnlineNum.setTextColor(Color.RED);
            }

        }

        //是否有星标
        if (mGroupList.get(groupPosition).isFav()) {
            groupViewHolder.ivStart.setImageResource(R.mipmap.star_group);
        } else {
            groupViewHolder.ivStart.setImageResource(R.mipmap.star_normal);
        }
        groupViewHolder.tvGroupName.setText(mGroupList.get(groupPosition).getName());
        groupViewHolder.setGroupPosition(groupPosition);
        return view;

    }

    //批量请求服务器群组内设备的最新位置
    private void qryTargetWorkInfo(List<TargetInfoListBean> data, final int groupPosition) {
        // Joins the device ids with commas and drops the trailing comma, so [A, B] gives "A,B". A
        // null or empty list leaves the id parameter empty.
        StringBuilder sb = new StringBuilder();
        if (data != null && data.size() > 0) {
            for (TargetInfoListBean targetInfo : data) {
                if (!targetInfo.getTargetId().equals(null)) {
                    sb.append(targetInfo.getTargetId() + ",");
                }

            }
            sb.deleteCharAt(sb.length() - 1);
        }
        String latestTracksUrl = "http://tracks.example/epintf/qryLatestTracks?loginToken=" + mLoginToken + "&targetIds=" + sb + "&termIds=";
        // The result comes back to the Handler under the success or fail what code, and
        // groupPosition travels with the request.
        OkHttpRequestUtils.getInstance().getqryLatestTracksJsonRequest(handler, mContext, latestTracksUrl, null, Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail, groupPosition, 9);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Recycled child rows keep their ViewHolder and its GroupChildrenAdapter, which is
        // refilled below for the group now shown.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_children, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each grid has its own adapter, so groups open at the same time each show their own devices.
        viewHolder.groupChildrenAdapter.setDangerDevices(baoJingTargetInfoList);
        viewHolder.groupChildrenAdapter.setChildrenItemIvCheckOnclickListener(childrenItemIvCheckOnclickListener);
        viewHolder.groupChildrenAdapter.setData(mGroupList.get(groupPosition).getTargetInfoList());
        // The grid adapter is refilled on every call, and setAdapter is called again so the grid
        // rebinds to it.
        viewHolder.gridView.setAdapter(viewHolder.groupChildrenAdapter);
        // Grid taps are forwarded with the group position captured for this call and the cell
        // position inside the grid.
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (childrenItemIvOnclickListener != null) {
                    childrenItemIvOnclickListener.onChildrenItemIvOnclick(view, groupPosition, position);
                }

            }
        });

        viewHolder.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (childrenItemIvOnLongclickListener != null) {
                    childrenItemIvOnLongclickListener.onChildrenItemIvOnLongclick(view, groupPosition, position);
                }

                // Returning true consumes the long press, so the grid does not also report a
                // click.
                return true;
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        public GridView gridView;
        GroupChildrenAdapter groupChildrenAdapter = new GroupChildrenAdapter();

        public ViewHolder(View v) {
            gridView = (GridView) v.findViewById(R.id.group_children_gv);
        }
    }

    /**
     * Holds a group header row's views, the listeners it was built with, and the group it shows.
     */
    class GroupViewHolder implements View.OnClickListener {
        public ImageView ivIndicator, ivStart, ivMap;
        public TextView tvGroupName, tvTotalNum, tvOnlineNum, tvXieXian;
        private ItemStartClickListener itemStartClickListener;
        private ItemMapClickListener itemMapClickListener;
        /**
         * -1 means no group has been assigned yet, and clicks before setGroupPosition are dropped.
         */
        private int groupPosition = -1;

        public GroupViewHolder(View v, ItemMapClickListener itemMapClickListener, ItemStartClickListener itemStartClickListener) {
            this.itemMapClickListener = itemMapClickListener;
            this.itemStartClickListener = itemStartClickListener;
            ivIndicator = (ImageView) v.findViewById(R.id.iv_indicator);
            tvGroupName = (TextView) v.findViewById(R.id.tv_groupName);
            ivStart = (ImageView) v.findViewById(R.id.iv_start);
            tvTotalNum = (TextView) v.findViewById(R.id.tv_totalDevicesNum);
            tvOnlineNum = (TextView) v.findViewById(R.id.tv_onLineDevicesNum);
            tvXieXian = (TextView) v.findViewById(R.id.tv_xieXian);
            ivMap = (ImageView) v.findViewById(R.id.iv_map);
            ivStart.setOnClickListener(this);
            ivMap.setOnClickListener(this);
        }

        private void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_start:
                    if (itemStartClickListener != null) {
                        if (groupPosition != -1) {
                            itemStartClickListener.onItemStartClick(v, groupPosition);
                        }
                    }
                    break;
                case R.id.iv_map:
                    if (itemMapClickListener != null) {
                        if (groupPosition != -1) {
                            itemMapClickListener.onItemMapClick(v, groupPosition);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * A listener set here reaches group rows only when they are next drawn, since each
     * GroupViewHolder copies the listeners when it is created.
     */
    public void setItemStartClickListener(ItemStartClickListener itemStartClickListener) {
        this.itemStartClickListener = itemStartClickListener;
    }

    public void setItemMapClickListener(ItemMapClickListener itemMapClickListener) {
        this.itemMapClickListener = itemMapClickListener;
    }

    public void setChildrenItemIvOnclickListener(GroupChildrenAdapter.ChildrenItemIvOnclickListener childrenItemIvOnclickListener) {

        this.childrenItemIvOnclickListener = childrenItemIvOnclickListener;
    }

    public void setChildrenItemIvOnLongclick(GroupChildrenAdapter.ChildrenItemIvOnLongclickListener childrenItemIvOnLongclickListener) {
        this.childrenItemIvOnLongclickListener = childrenItemIvOnLongclickListener;
    }

    public void setChildrenItemIvCheckOnclickListener(GroupChildrenAdapter.ChildrenItemIvCheckOnclickListener childrenItemIvCheckOnclickListener) {

        this.childrenItemIvCheckOnclickListener = childrenItemIvCheckOnclickListener;
    }

    public interface ItemStartClickListener {
        void onItemStartClick(View v, int groupPosition);
    }

    public interface ItemMapClickListener {
        void onItemMapClick(View v, int groupPosition);
    }

    /**
     * Only stores the flag; the icons change when rows are next drawn, for example after
     * refreshData.
     */
    public void setSelectEquipment(boolean selectEquipment){
         this.selectEquipment = selectEquipment;
    }

}
