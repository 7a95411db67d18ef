/*
 * Shows a RecyclerView list of group names, and each row also has a delete icon. The adapter holds
 * the group list by reference, and setData replaces it and redraws every row. Click listeners are
 * set on the adapter and copied into each MyViewHolder when onCreateViewHolder builds it. The
 * holder then routes taps on the delete icon and on the rest of the row to the two listeners, with
 * the row's position. Because of that copy, listeners should be set before rows are created, since
 * holders made earlier keep whatever listener they were given.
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

public class ControlgroupAdapter extends RecyclerView.Adapter<ControlgroupAdapter.MyViewHolder> {
    List<TargetsGroupsBean.ResultBean.GroupListBean> groupList;

    public ControlgroupAdapter.MyItemClickListener mItemClickListener;
    public ControlgroupAdapter.MyItemDelectClickListener myItemDelectClickListener;

    public ControlgroupAdapter(List<TargetsGroupsBean.ResultBean.GroupListBean> groupList) {
        this.groupList = groupList;
    }

    public void setData(List<TargetsGroupsBean.ResultBean.GroupListBean> groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_contralgroup, parent, false);
        // Passes the adapter's current listeners, which may still be null; with a null listener
        // the matching tap does nothing.
        return new MyViewHolder(itemView, mItemClickListener , myItemDelectClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_groupname.setText(groupList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return (groupList != null) ? groupList.size() : 0;
    }


    public void setItemClickListener(ControlgroupAdapter.MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    public void setItemDelectClickListener(ControlgroupAdapter.MyItemDelectClickListener myItemDelectClickListener) {
        this.myItemDelectClickListener = myItemDelectClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ControlgroupAdapter.MyItemDelectClickListener myItemDelectClickListener;
        private ControlgroupAdapter.MyItemClickListener myItemClickListener;
        private TextView tv_groupname;
        private ImageView iv_delete;

        MyViewHolder(View itemView, ControlgroupAdapter.MyItemClickListener myItemClickListener,
                     ControlgroupAdapter.MyItemDelectClickListener myItemDelectClickListener) {
            super(itemView);
            tv_groupname = (TextView) itemView.findViewById(R.id.tv_groupName);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_deleteItem);
            this.myItemClickListener = myItemClickListener;
            this.myItemDelectClickListener = myItemDelectClickListener;
            itemView.setOnClickListener(this);
            // The holder listens on both the whole row and the delete icon, so onClick tells them
            // apart by view id.
            iv_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_deleteItem:
                    if (myItemDelectClickListener != null) {
                        // getPosition reports the holder's position in the adapter at the moment
                        // of the tap.
                        myItemDelectClickListener.onItemDelectClick(v, getPosition());
                    }
                    break;
                // Any view other than the delete icon, here the row itself, counts as an item
                // click.
                default:
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClick(v, getPosition());
                    }
            }
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public interface MyItemDelectClickListener {
        void onItemDelectClick(View view, int postion);
    }
}
