package com.fennevel.deviceonline.adapter;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of groups. Each group has exactly one child, a grid of all its devices, and
 * every grid has its own GroupChildrenAdapter. Group 0 is special: its targets become the danger
 * devices, and it supplies the list matched against the other groups.
 */
public class MoveEquipmentAdapter extends BaseExpandableListAdapter {
	private List<TargetsGroupsBean.ResultBean.GroupListBean> mGroupList;
	/** The childrenitemiv oncheckclick listener. */
	private GroupChildrenAdapter.ChildrenItemIvCheckOnclickListener childrenitemivOncheckclickListener;
	private Message mMessage;
	private boolean selectEquipment = false;

	/**
	 * Data may be null or empty. Danger devices are set only when group 0 has targets.
	 */
	public MoveEquipmentAdapter(List<TargetsGroupsBean.ResultBean.GroupListBean> data) {
		this.mGroupList = data;
		if (mGroupList != null && mGroupList.size() > 0) {
			List<TargetInfoListBean> baoJingTargetInfoList = mGroupList.get(0).getTargetInfoList();
			if (baoJingTargetInfoList != null && baoJingTargetInfoList.size() > 0) {
				dangerDevices = baoJingTargetInfoList;
			}
		}
	}

	/**
	 * If the new group 0 has no targets, the danger devices from an earlier call stay as they
	 * were.
	 */
	public void setData(List<TargetsGroupsBean.ResultBean.GroupListBean> data) {
		mGroupList = data;
		if (mGroupList != null && mGroupList.size() > 0) {
			List<TargetInfoListBean> baoJingTargetInfoList = mGroupList.get(0).getTargetInfoList();
			if (baoJingTargetInfoList != null && baoJingTargetInfoList.size() > 0) {
				dangerDevices = baoJingTargetInfoList;
			}
		}

		refreshData();
	}
	/**
	 * Posts Refresh_GroupInfo so notifyDataSetChanged runs later on the handler's looper, not inside
	 * this call.
	 */
	public void refreshData(){
		mMessage = Message.obtain();
		mMessage.what = Constant.Refresh_GroupInfo;
		mHandler.sendMessage(mMessage);
	}
	@Override
	public int getGroupCount() {
		// Unlike the constructor, there is no null guard here; mGroupList must be non-null once
		// the list is shown.
		return mGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child per group: the grid holding the whole group.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child data is taken from the group's target list, not from here.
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
	 * Filled while group 0 is drawn and read by the other groups. Their counts depend on group 0
	 * having been bound first in this adapter's life.
	 */
	List<TargetInfoListBean> sirenList = new ArrayList<>();
	private List<TargetInfoListBean> mTargetInfoList;//当前组内元素列表
	/** Group 0's targets, handed to every grid as its danger devices. */
	private List<TargetInfoListBean> dangerDevices;
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case Constant.Refresh_GroupInfo:
					notifyDataSetChanged();
					break;
			}
		}
	};

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Shared field, overwritten on every call.
		mTargetInfoList = mGroupList.get(groupPosition).getTargetInfoList();
		// A new view is inflated every time and convertView is ignored. Group 0's hidden views and
		// red total therefore never carry over to other groups.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupadapter, parent, false);
		// Listeners are copied into the holder now. A listener set later is used only once the
		// group view is rebuilt.
		GroupViewHolder groupViewHolder = new GroupViewHolder(view, itemMapClickListener, itemStartClickListener);
		if (selectEquipment) {
			groupViewHolder.ivMap.setImageResource(R.mipmap.check_normal);
		}
		view.setTag(groupViewHolder);
		TargetsGroupsBean.ResultBean.GroupListBean groupListBean = mGroupList.get(groupPosition);
		if(groupListBean.isChecked()){
			groupViewHolder.ivMap.setImageResource(R.mipmap.check_checked);
		}else{
			groupViewHolder.ivMap.setImageResource(R.mipmap.check_normal);
		}
		// Group 0 shows only its total, in red. XieXian and the online count are hidden.
		if (groupPosition == 0) {
			groupViewHolder.tvXieXian.setVisibility(View.GONE);
			groupViewHolder.tvOnLineNum.setVisibility(View.GONE);
			groupViewHolder.tvTotalNum.setTextColor(Color.RED);
		}

		if (groupPosition == 0) {
			if (mTargetInfoList != null && mTargetInfoList.size() > 0) {
				groupViewHolder.tvTotalNum.setText(mTargetInfoList.size() + "台");
				sirenList = mTargetInfoList;
			} else {
				groupViewHolder.tvTotalNum.setText("0台");
			}
		} else {
			if (mTargetInfoList != null && mTargetInfoList.size() > 0) {
				groupViewHolder.tvTotalNum.setText(mTargetInfoList.size() + "台");
			} else {
				groupViewHolder.tvTotalNum.setText("0台");
			}

			// Counts ID-equal pairs between sirenList and this group, e.g. sirenList {A, B} and
			// group {B, C} gives 1. A target ID listed twice in the group counts twice.
			if (mTargetInfoList != null && mTargetInfoList.size() > 0) {
				int count = 0;
				if (sirenList != null && sirenList.size() > 0) {
					for (int i = 0; i < sirenList.size(); i++) {
						for (int j = 0; j < mTargetInfoList.size(); j++) {
							if (sirenList.get(i).getTargetId().equals(mTargetInfoList.get(j).getTargetId())) {
								count++;
							}
						}
					}

				}
				groupViewHolder.tvOnLineNum.setText(count + "台");//本组中处于报警组的设备数
			} else {
				groupViewHolder.tvOnLineNum.setText("0台");
			}
		}
		groupViewHolder.tvOnLineNum.setTextColor(Color.RED);
		boolean fav = mGroupList.get(groupPosition).isFav();
		if (fav) {
			groupViewHolder.ivStart.setImageResource(R.mipmap.star_group);
		} else {
			groupViewHolder.ivStart.setImageResource(R.mipmap.star_normal);
		}
		groupViewHolder.tvGroupName.setText(mGroupList.get(groupPosition).getName());
		if (isExpanded) {
			groupViewHolder.ivIndicator.setImageResource(R.mipmap.indicator_open);
		} else {
			groupViewHolder.ivIndicator.setImageResource(R.mipmap.indicator_close);
		}
		// Until this runs, groupPosition is -1 and the star and map clicks are ignored.
		groupViewHolder.setGroupPosition(groupPosition);
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_children, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The grid's own adapter is reloaded with this group's targets before it is attached to the
		// grid.
		viewHolder.groupChildrenAdapter.setDangerDevices(dangerDevices);
		viewHolder.groupChildrenAdapter.setChildrenItemIvCheckOnclickListener(childrenitemivOncheckclickListener);
		viewHolder.groupChildrenAdapter.setData(mGroupList.get(groupPosition).getTargetInfoList());
		viewHolder.gridView.setAdapter(viewHolder.groupChildrenAdapter);
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The listener field is read at click time, so one set after binding still
				// receives clicks.
				if (childrenitemivOnclickListener != null) {
					childrenitemivOnclickListener.onChildrenItemIvOnclick(view, groupPosition, position);
				}
			}
		});
		viewHolder.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (childrenitemivOnlongClickListener != null) {
					childrenitemivOnlongClickListener.onChildrenItemIvOnLongclick(view, groupPosition, position);
				}
				// Returning true consumes the long press, so no ordinary item click follows it.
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
		GroupChildrenAdapter groupChildrenAdapter = new GroupChildrenAdapter(true);

		public ViewHolder(View v) {
			gridView = (GridView)v.findViewById(R.id.group_children_gv);
		}
	}

	/** The item start click listener. */
	private GroupAdapter.ItemStartClickListener itemStartClickListener;
	/** The item map click listener. */
	private GroupAdapter.ItemMapClickListener itemMapClickListener;

	/**
	 * The Interface ItemStartClickListener.
	 */
	public interface ItemStartClickListener {
		void onItemStartClick(View v, int position);
	}

	/**
	 * The Interface ItemMapClickListener.
	 */
	public interface ItemMapClickListener {
		void onItemMapClick(View v, int position);
	}

	/**
	 * Sets the item start click listener.
	 *
	 * @param itemStartClickListener the new item start click listener
	 */
	public void setItemStartClickListener(GroupAdapter.ItemStartClickListener itemStartClickListener) {
		this.itemStartClickListener = itemStartClickListener;
	}

	/**
	 * Sets the item map click listener.
	 *
	 * @param itemMapClickListener the new item map click listener
	 */
	public void setItemMapClickListener(GroupAdapter.ItemMapClickListener itemMapClickListener) {
		this.itemMapClickListener = itemMapClickListener;
	}

	/** The childrenitemiv onclick listener. */
	private GroupChildrenAdapter.ChildrenItemIvOnclickListener childrenitemivOnclickListener;
	/** The childrenitemiv onlong click listener. */
	private GroupChildrenAdapter.ChildrenItemIvOnLongclickListener childrenitemivOnlongClickListener;

	/**
	 * Sets the children item iv onclick listener.
	 *
	 * @param itemClickListener the new children item iv onclick listener
	 */
	public void setChildrenItemIvOnclickListener(GroupChildrenAdapter.ChildrenItemIvOnclickListener itemClickListener) {
		this.childrenitemivOnclickListener = itemClickListener;
	}

	/**
	 * Sets the children item iv on long click.
	 *
	 * @param itemLongClickListener the new children item iv on long click
	 */
	public void setChildrenItemIvOnLongclick(GroupChildrenAdapter.ChildrenItemIvOnLongclickListener itemLongClickListener) {
		this.childrenitemivOnlongClickListener = itemLongClickListener;
	}

	/**
	 * Sets the children item iv checkonclick listener.
	 *
	 * @param itemCheckIvclickListener the new children item iv checkonclick listener
	 */
	public void setChildrenItemIvCheckOnclickListener(GroupChildrenAdapter.ChildrenItemIvCheckOnclickListener itemCheckIvclickListener) {
		this.childrenitemivOncheckclickListener = itemCheckIvclickListener;
	}

	public void setSelectEquipment(boolean selectEquipment) {
		this.selectEquipment = selectEquipment;
	}

	class GroupViewHolder implements View.OnClickListener {

		public ImageView ivIndicator;
		public TextView tvGroupName;
		/** The iv start. */
		public ImageView ivStart;
		/** The iv map. */
		public ImageView ivMap;
		/** The tv total num. */
		public TextView tvTotalNum;
		public TextView tvXieXian;
		/** The tv online num. */
		public TextView tvOnLineNum;
		private GroupAdapter.ItemStartClickListener itemStartClickListener;
		private GroupAdapter.ItemMapClickListener itemMapClickListener;
		private int groupPosition = -1;

		public GroupViewHolder(View v, GroupAdapter.ItemMapClickListener itemMapClickListener, GroupAdapter.ItemStartClickListener itemStartClickListener) {
			this.itemMapClickListener = itemMapClickListener;
			this.itemStartClickListener = itemStartClickListener;
			ivIndicator = (ImageView)v.findViewById(R.id.iv_indicator);
			tvGroupName = (TextView)v.findViewById(R.id.tv_groupName);
			ivStart = (ImageView)v.findViewById(R.id.iv_start);
			tvXieXian = (TextView)v.findViewById(R.id.tv_xieXian);
			tvOnLineNum = (TextView)v.findViewById(R.id.tv_onLineDevicesNum);
			tvTotalNum = (TextView)v.findViewById(R.id.tv_totalDevicesNum);
			ivMap = (ImageView)v.findViewById(R.id.iv_map);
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
					if (itemStartClickListener != null && groupPosition != -1) {
						itemStartClickListener.onItemStartClick(v, groupPosition);
					}
					break;
				case R.id.iv_map:
					if (itemMapClickListener != null && groupPosition != -1) {
						itemMapClickListener.onItemMapClick(v, groupPosition);
					}
					break;
			}
		}
	}
}
