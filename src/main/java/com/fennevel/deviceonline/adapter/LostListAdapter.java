/*
 * Shows a list of targets as rows of item_target in a list view, filling each row's name, target
 * id, receive time and address from a TargetInfoListBean and its track bean. getView inflates a
 * row only when none is handed in, keeps its child views in a ViewHolder stored as the row's tag,
 * and reads the holder back from the tag when a row is reused. The list comes only from the
 * two-argument constructor, so the context-only constructor leaves the adapter with zero rows.
 */
package com.fennevel.deviceonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.util.TimeProcess;

import java.util.List;

public class LostListAdapter extends BaseAdapter {
	private Context mcontext;
	List<TargetInfoListBean> TargetInfoListBeanList;

	public LostListAdapter(Context context) {
		this.mcontext = context;

	}

	public LostListAdapter(Context context,
			List<TargetInfoListBean> TargetInfoListBeanList) {
		this.mcontext = context;
		this.TargetInfoListBeanList = TargetInfoListBeanList;

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a row and never indexes a
		// missing list.
		return TargetInfoListBeanList == null ? 0 : TargetInfoListBeanList
				.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the bean, so callers that need the target must
		// index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_target, null);
			mViewHolder.imageview_car = (ImageView) convertView
					.findViewById(R.id.iv_car);
			mViewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.nameTextView);
			mViewHolder.termIdTextView = (TextView) convertView
					.findViewById(R.id.termIdTextView);
			mViewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.timeTextView);
			mViewHolder.tv_address=(TextView)convertView.findViewById(R.id.tv_address);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		TargetInfoListBean target = TargetInfoListBeanList.get(position);
		if (target != null) {
			// Names longer than 8 characters are cut to their first 8, so a 10-character name
			// shows only characters 0 to 7, and names of 8 or fewer are shown whole.
			if(target.getName().length()>8){
				mViewHolder.nameTextView.setText(target.getName().subSequence(0, 8));
			}
			else{
				mViewHolder.nameTextView.setText(target.getName());
			}
			mViewHolder.termIdTextView.setText(target.getTrkListBean().getTargetId());
			mViewHolder.timeTextView.setText(TimeProcess.toTime(target
					.getTrkListBean().getRecvTime()));
		}
		// The address is written in both branches so that a reused row never keeps the previous
		// target's address; a null target or a null address clears it to empty.
		if(target!=null&&target.getTrkListBean().getAdress()!=null){
			mViewHolder.tv_address.setText(target
					.getTrkListBean().getAdress());
		}
		else{
			mViewHolder.tv_address.setText("");
		}

		return convertView;
	}

	public class ViewHolder {

		private ImageView imageview_car;
		private TextView nameTextView;
		private TextView termIdTextView;
		private TextView timeTextView;
		private TextView tv_address;

	}
}
