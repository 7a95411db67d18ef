/*
 * Feeds a ListView of track records, one row per TrkListBean, each row showing a receive time and
 * up to four values taken by position from the record's PList. getView inflates item_temperature
 * only when no row is recycled and keeps its five TextViews in a ViewHolder stored as the view
 * tag. It then clears those views and fills them again. setTableAdapterData replaces the whole
 * list by reference.
 */
package com.fennevel.deviceonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.PListBean;
import com.fennevel.deviceonline.util.TimeProcess;

import java.util.List;

public class TableAdapter extends BaseAdapter {


    /**
     * Rows come from this reference; a null list makes getCount report zero rows.
     */
    private List<LatestTracksBean.ResultBean.TrkListBean> list;
    private LayoutInflater inflater = null;
    /**
     * Holds the PList of the row getView filled last; every call overwrites it.
     */
    private List<PListBean> pList;

    public TableAdapter(Context ctx, List<LatestTracksBean.ResultBean.TrkListBean> trklistbean) {
        this.list = trklistbean;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Only swaps the reference, so the ListView shows the new rows once notifyDataSetChanged is
     * called on this adapter.
     */
    public void setTableAdapterData(List<LatestTracksBean.ResultBean.TrkListBean> trklistbean) {
        this.list = trklistbean;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LatestTracksBean.ResultBean.TrkListBean item = (LatestTracksBean.ResultBean.TrkListBean) getItem(position);
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row; otherwise the holder from the tag is
        // reused and the findViewById lookups are skipped.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_temperature, null);
            viewHolder.tv_temperature_time = (TextView) convertView.findViewById(R.id.tv_temperature_time);
            viewHolder.tvStoveTemperature = (TextView) convertView.findViewById(R.id.tv_stove_temperature);
            viewHolder.tvStovingTemperature = (TextView) convertView.findViewById(R.id.tv_stoving_temperature);
            viewHolder.tvRiceTemperature = (TextView) convertView.findViewById(R.id.tv_rice_temperature);
            viewHolder.tvRiceMoisture = (TextView) convertView.findViewById(R.id.tv_rice_moisture);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows still carry the previous record's text, so all four values are blanked
        // first. A record whose PList has two entries then shows its last two fields empty instead
        // of stale numbers.
        viewHolder.tvStoveTemperature.setText("");
        viewHolder.tvStovingTemperature.setText("");
        viewHolder.tvRiceTemperature.setText("");
        viewHolder.tvRiceMoisture.setText("");
        pList = list.get(position).getPList();
        if (pList != null && pList.size() > 0) {
            // Values are assigned by index: 0 stove, 1 stoving, 2 rice temperature, 3 rice
            // moisture. Entries past index 3 are ignored, and an exception on one field leaves
            // only that field blank.
            for (int j = 0; j < pList.size(); j++) {
                if (j == 0) {
                    try {
                        viewHolder.tvStoveTemperature.setText(pList.get(j).getV());
                    } catch (Exception e) {

                    }
                }
                if (j == 1) {
                    try {
                        viewHolder.tvStovingTemperature.setText(pList.get(j).getV());
                    } catch (Exception e) {

                    }
                }
                if (j == 2) {
                    try {
                        viewHolder.tvRiceTemperature.setText(pList.get(j).getV());
                    } catch (Exception e) {

                    }
                }
                if (j == 3) {
                    try {
                        // Moisture gets a percent sign appended, so a value of 14.2 shows as
                        // 14.2%.
                        viewHolder.tvRiceMoisture.setText(pList.get(j).getV() + "%");
                    } catch (Exception e) {

                    }
                }
            }
        }

        viewHolder.tv_temperature_time.setText(TimeProcess.toTime(list.get(position).getRecvTime()));
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_temperature_time;
        public TextView tvStoveTemperature;
        public TextView tvStovingTemperature;
        public TextView tvRiceTemperature;
        public TextView tvRiceMoisture;
    }
}
