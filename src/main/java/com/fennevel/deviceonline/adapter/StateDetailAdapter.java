/*
 * Shows state entries from WpListBean, splitting each value string on ":" and choosing the row
 * layout from the first field. When that field is "0" or "1", the row shows field 4 as the label
 * and a unit text built from the last two fields. For any other first field, the row shows field 4
 * and an icon instead. setSwlist replaces the list and refreshes every row at once.
 */
package com.fennevel.deviceonline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.bean.WpListBean;

import java.util.List;

public class StateDetailAdapter extends RecyclerView.Adapter<StateDetailAdapter.StateViewHolder> {
    String TAG="StateDetailAdapter";
    private List<WpListBean> wpList;

    public void setSwlist(List<WpListBean> wpList) {
        this.wpList = wpList;
        notifyDataSetChanged();
    }

    @Override
    public StateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statedetail_adapter, parent, false);
        return new StateViewHolder(itemView);
    }
    /**
     * Shared scratch array that is overwritten on each bind, so it holds only the row bound most
     * recently.
     */
    String[] valueArray;

    @Override
    public void onBindViewHolder(StateViewHolder holder, int position) {
        // Each value needs at least five fields, because field 4 is always read. For example,
        // "1:a:b:c:Temp:°C:25" gives the label "Temp" and the unit "25°C".
        valueArray = wpList.get(position).getV().split(":");
        if (!valueArray[0].equals("1")&&!valueArray[0].equals("0")) {
            holder.tv_state.setText(valueArray[4]);
            // Only a last field of "1" shows stateright; "0" and every other value, including the
            // outer else, show statefalse. For example, "2:a:b:c:Door:1" shows "Door" with
            // stateright.
            if (valueArray[valueArray.length-1].equals("0") ||valueArray[valueArray.length-1] .equals("1")) {
                if (valueArray[valueArray.length-1].equals("0")) {
                    holder.iv_stateUnit.setImageResource(R.mipmap.statefalse);
                } else
                if (valueArray[valueArray.length-1].equals("1")) {
                    holder.iv_stateUnit.setImageResource(R.mipmap.stateright);
                }else {
                    holder.iv_stateUnit.setImageResource(R.mipmap.statefalse);
                }
                // Both visibilities are set in every branch because holders are reused between the
                // text-unit and icon layouts.
                holder.tv_stateUnit.setVisibility(View.GONE);
                holder.iv_stateUnit.setVisibility(View.VISIBLE);
            } else {
                holder.iv_stateUnit.setImageResource(R.mipmap.statefalse);
                holder.tv_stateUnit.setVisibility(View.GONE);
                holder.iv_stateUnit.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_state.setText(valueArray[4]);
            // The last field is placed before the second-last, so the value comes first and its
            // unit follows.
            holder.tv_stateUnit.setText(valueArray[valueArray.length-1] + valueArray[valueArray.length-2]);
            holder.tv_stateUnit.setVisibility(View.VISIBLE);
            holder.iv_stateUnit.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return wpList != null ? wpList.size() : 0;
    }

    class StateViewHolder extends RecyclerView.ViewHolder {
        TextView tv_state, tv_stateUnit;
        ImageView iv_stateUnit;

        public StateViewHolder(View itemView) {
            super(itemView);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_stateUnit = (TextView) itemView.findViewById(R.id.tv_stateUnit);
            iv_stateUnit = (ImageView) itemView.findViewById(R.id.iv_stateUnit);
        }
    }


}
