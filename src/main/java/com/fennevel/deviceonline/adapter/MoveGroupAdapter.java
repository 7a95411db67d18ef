/*
 * Shows group rows in a RecyclerView, each with a star image, a selection check image and the
 * group name taken from GroupListBean. onCreateViewHolder copies the adapter's current select
 * listener into each new holder, and the holder passes clicks on the check image to that listener
 * with the row's position. Because the listener is copied when a holder is created,
 * setOnSelectGroupClickListerer has to be called before the list first lays out its rows, or those
 * early holders keep the old listener.
 */
package com.fennevel.deviceonline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.bean.TargetsGroupsBean;

import java.util.List;

public class MoveGroupAdapter extends RecyclerView.Adapter<MoveGroupAdapter.MoveGroupViewHolder> {
    private List<TargetsGroupsBean.ResultBean.GroupListBean> mGroupList;

    public MoveGroupAdapter(List<TargetsGroupsBean.ResultBean.GroupListBean> data) {
        mGroupList = data;
    }


    @Override
    public MoveGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movegroup, parent, false);
        // The listener is captured here, so replacing it later reaches only holders created
        // afterwards.
        return new MoveGroupViewHolder(itemView, onSelectGroupClickListerer);
    }

    @Override
    public void onBindViewHolder(MoveGroupViewHolder holder, int position) {
        TargetsGroupsBean.ResultBean.GroupListBean groupListBean = mGroupList.get(position);
        // The star follows isChecked, not a separate favourite flag.
        if (groupListBean.isChecked()) {
            holder.ivStar.setImageResource(R.mipmap.star_group);
        } else {
            holder.ivStar.setImageResource(R.mipmap.star_normal);
        }

        // The check image follows isMove, and the adapter never changes that flag, so a click
        // shows up only after the listener's owner updates the bean and the row is bound again.
        if (groupListBean.isMove()) {
            holder.ivSelect.setImageResource(R.mipmap.check_checked);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.check_normal);
        }
        holder.tvGroupName.setText(mGroupList.get(position).getName());

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, because the count is read straight
        // from it.
        return mGroupList.size();
    }

    class MoveGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStar;
        ImageView ivSelect;
        TextView tvGroupName;
        OnSelectGroupClickListerer onSelectGroupClickListerer;

        public MoveGroupViewHolder(View itemView, OnSelectGroupClickListerer onSelectGroupClickListerer) {
            super(itemView);
            this.onSelectGroupClickListerer = onSelectGroupClickListerer;
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_groupName);
            ivStar = (ImageView) itemView.findViewById(R.id.iv_start);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            // Only the check image reacts to clicks; tapping the rest of the row does nothing.
            ivSelect.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onSelectGroupClickListerer!=null){
                onSelectGroupClickListerer.onSelectGroup(v,getPosition());
            }
        }
    }
    OnSelectGroupClickListerer onSelectGroupClickListerer;
    public void setOnSelectGroupClickListerer(OnSelectGroupClickListerer onSelectGroupClickListerer) {
        this.onSelectGroupClickListerer = onSelectGroupClickListerer;
    }

    public interface OnSelectGroupClickListerer{
        void onSelectGroup(View v,int position);
    }
}
