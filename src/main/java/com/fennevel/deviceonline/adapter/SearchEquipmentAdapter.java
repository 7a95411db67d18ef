/*
 * Shows search results in a RecyclerView, one row per TargetInfoListBean, with a fixed
 * head-portrait image. Each row's title joins the name with the term id in a serial-number label,
 * the time field shows the target id, and the address field shows the SIM. Clicking anywhere on a
 * row passes its position to the listener that was set when the holder was created.
 */
package com.fennevel.deviceonline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.bean.TargetInfoListBean;

import java.util.List;

public class SearchEquipmentAdapter extends RecyclerView.Adapter<SearchEquipmentAdapter.SearchViewHolder> {
    List<TargetInfoListBean> AlltargetInfo;

    /**
     * Only swaps the list and does not notify, so the caller must call notifyDataSetChanged for
     * the rows to change.
     */
    public void setData(List<TargetInfoListBean> AlltargetInfo) {
        this.AlltargetInfo = AlltargetInfo;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchadpter, parent, false);
        return new SearchViewHolder(itemView, onSearchItemClickListener);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        // For a name "A" and term id "123", the title reads "A 序列号(123)", with a single space
        // between the name and the label.
        holder.tv_carname.setText(AlltargetInfo.get(position).getName()+" "+"序列号("+AlltargetInfo.get(position).getTermId()+")");
        holder.tv_time.setText(AlltargetInfo.get(position).getTargetId());
        holder.tv_adress.setText(AlltargetInfo.get(position).getSim());
        holder.iv_car.setImageResource(R.mipmap.head_portrait);
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is first called, counts as zero rows.
        return AlltargetInfo != null ? AlltargetInfo.size() : 0;
    }

    class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_carname, tv_time, tv_adress;
        public ImageView iv_car;
        OnSearchItemClickListener onSearchItemClickListener;

        public SearchViewHolder(View itemView, OnSearchItemClickListener onSearchItemClickListener) {
            super(itemView);
            this.onSearchItemClickListener = onSearchItemClickListener;
            // The whole row is clickable, not just one of its child views.
            itemView.setOnClickListener(this);
            iv_car = (ImageView) itemView.findViewById(R.id.iv_car);
            tv_carname = (TextView) itemView.findViewById(R.id.tv_carname);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time_detail);
            tv_adress = (TextView) itemView.findViewById(R.id.tv_address_detail);
        }

        @Override
        public void onClick(View v) {
            if (onSearchItemClickListener != null) {
                onSearchItemClickListener.onSearchItem(v, getPosition());
            }
        }
    }

    /**
     * Must be set before rows are created, since each holder copies the listener in its
     * constructor.
     */
    public void setOnSearchItemClickListener(OnSearchItemClickListener onSearchItemClickListener) {
        this.onSearchItemClickListener = onSearchItemClickListener;
    }

    OnSearchItemClickListener onSearchItemClickListener;

    public interface OnSearchItemClickListener {
        void onSearchItem(View v, int position);
    }
}
