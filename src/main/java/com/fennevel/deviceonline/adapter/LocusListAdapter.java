/*
 * Shows one row per track record, each with the target id, terminal id, receive time, address,
 * four dryer readings and an alert state. The track list and target come from the three-argument
 * constructor; the one-argument constructor leaves the list null, which gives zero rows. getView
 * walks each record's waypoint values split on colons: entries whose first field is "2" can raise
 * the alert flag, and entries whose first field is "0" fill a reading chosen by the label in the
 * third field from the end. The alert flag then picks between the dryer's normal and abnormal icon
 * and shows or hides the alert image.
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
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.WpListBean;
import com.fennevel.deviceonline.util.TimeProcess;

import java.util.List;

public class LocusListAdapter extends BaseAdapter {
    private Context mcontext;
    String[] parts;
    /**
     * Alert flag of the row being built; getView resets it before scanning each record.
     */
    boolean alret;
    private List<LatestTracksBean.ResultBean.TrkListBean> AllTrack;
    private TargetInfoListBean targetInfoListBean;
    /**
     * Waypoint list of the record being built; overwritten on every getView call.
     */
    List<WpListBean> wpList;

    public LocusListAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    /**
     * The track list is kept by reference, so changes to it show on the next redraw.
     */
    public LocusListAdapter(Context mcontext, List<LatestTracksBean.ResultBean.TrkListBean> allTrack, TargetInfoListBean targetInfoListBean) {
        this.mcontext = mcontext;
        AllTrack = allTrack;
        this.targetInfoListBean = targetInfoListBean;
    }

    @Override
    public int getCount() {
        // Zero rows while the list is null, as after the one-argument constructor.
        return AllTrack == null ? 0 : AllTrack.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the record.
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
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_target, null);
            mViewHolder.imageview_car = (ImageView) convertView.findViewById(R.id.iv_car);
            mViewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            mViewHolder.termIdTextView = (TextView) convertView.findViewById(R.id.termIdTextView);
            mViewHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            mViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            mViewHolder.tv_stove_temperature = (TextView) convertView.findViewById(R.id.tv_stove_temperature);
            mViewHolder.tv_stoving_temperature = (TextView) convertView.findViewById(R.id.tv_stoving_temperature);
            mViewHolder.tv_rice_temperature = (TextView) convertView.findViewById(R.id.tv_rice_temperature);
            mViewHolder.tv_rice_moisture = (TextView) convertView.findViewById(R.id.tv_rice_moisture);
            mViewHolder.iv_alertstate = (ImageView) convertView.findViewById(R.id.iv_alertstate);
            mViewHolder.termIdTextView = (TextView) convertView.findViewById(R.id.termIdTextView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // A null record skips the text updates below (only its readings are cleared), but the
        // normal icon is still set.
        LatestTracksBean.ResultBean.TrkListBean trkListBean = AllTrack.get(position);

        // The name is set only when the record and its target id are present.
        if (trkListBean != null && trkListBean.getTargetId() != null) {
            mViewHolder.nameTextView.setText(trkListBean.getTargetId());
        }


        if (trkListBean != null && trkListBean.getTermId() != null) {
            // The terminal id is shown in parentheses, e.g. "T9" shows "(T9)".
            mViewHolder.termIdTextView.setText("(" + trkListBean.getTermId() + ")");
        }

        alret = false;
        // Readings too, so a record without one of them never shows that of a recycled row.
        mViewHolder.tv_stove_temperature.setText("");
        mViewHolder.tv_stoving_temperature.setText("");
        mViewHolder.tv_rice_temperature.setText("");
        mViewHolder.tv_rice_moisture.setText("");

        if (trkListBean != null) {

            // Formats the record's receive time with TimeProcess.toTime.
            mViewHolder.timeTextView.setText(TimeProcess.toTime(trkListBean.getRecvTime()));

            if (trkListBean.getAdress() != null) {
                mViewHolder.tv_address.setText(trkListBean.getAdress());
            } else {
                // Without an address, only the location label is shown.
                mViewHolder.tv_address.setText("位置：");
            }

            wpList = trkListBean.getWpList();

            if (wpList != null && wpList.size() > 0) {
                for (int i = 0; i < wpList.size(); i++) {

                    parts = wpList.get(i).getV().split(":");
                    // An alarm entry raises the flag when its last field is neither "0" nor "00",
                    // e.g. "2:x:1" raises it and "2:x:00" does not; once set, later entries in the
                    // same record never clear it.
                    if (parts[0].equals("2")) {
                        if (!parts[parts.length - 1].equals("0") && !parts[parts.length - 1].equals("00")) {
                            alret = true;
                        }
                    } else if (parts[0].equals("0")) {
                        // The label is the third field from the end and the value is the last,
                        // e.g. "0:a:炉子风温:b:80" shows "炉温: 80℃，"; an entry with fewer than three
                        // fields makes this index throw ArrayIndexOutOfBoundsException.
                        if (parts[parts.length - 3].equals("炉子风温")) {
                            mViewHolder.tv_stove_temperature.setText("炉温: " + parts[parts.length - 1] + "℃，");
                        }
                        if (parts[parts.length - 3].equals("烘干室温")) {
                            mViewHolder.tv_stoving_temperature.setText("室温: " + parts[parts.length - 1] + "℃");
                        }
                        if (parts[parts.length - 3].equals("谷温")) {
                            mViewHolder.tv_rice_temperature.setText("谷温: " + parts[parts.length - 1] + "℃，");
                        }
                        if (parts[parts.length - 3].equals("谷物水分")) {
                            // Moisture is shown only for entries with seven or more fields;
                            // shorter ones leave it blank as cleared above.
                            if (parts.length >= 7) {
                                mViewHolder.tv_rice_moisture.setText("水分: " + parts[parts.length - 1] + "%");
                            }
                        }
                    }

                }

            }

        }
        // A null record or one with no alarm entries leaves the flag false, so it gets the normal
        // icon with the alert image hidden.
        if (alret) {
            mViewHolder.iv_alertstate.setVisibility(View.VISIBLE);
            mViewHolder.imageview_car.setImageResource(R.mipmap.ic_hongganji_abnormal);
        } else {
            mViewHolder.iv_alertstate.setVisibility(View.GONE);
            mViewHolder.imageview_car.setImageResource(R.mipmap.ic_hongganji);
        }


        return convertView;
    }


    /**
     * Plain holder for one row's views; the adapter fills and reads its fields directly.
     */
    public class ViewHolder {
        private ImageView imageview_car;
        private TextView nameTextView;
        private TextView termIdTextView;
        private TextView timeTextView;
        TextView tv_stove_temperature;
        TextView tv_stoving_temperature;
        TextView tv_rice_temperature;
        TextView tv_rice_moisture;
        private TextView tv_address;
        private ImageView iv_alertstate;


    }


}
