/*
 * Fills a list of abnormal devices: each row shows a device's target id, its received time, an
 * address when one is present, and a line of alert texts built from the entries returned by
 * getWpList. Rows come from the TargetInfoListBean list passed to the two-argument constructor.
 * With the one-argument constructor that list stays null and getCount reports zero. getView
 * recycles row views through a ViewHolder stored as the view tag, then calls getAlertSituation to
 * build the alert text for the row's target.
 */
package com.fennevel.deviceonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.WpListBean;
import com.fennevel.deviceonline.util.TimeProcess;

import java.util.List;

public class AbnormalListAdapter extends BaseAdapter {
    String TAG = AbnormalListAdapter.class.getSimpleName();
    private Context mcontext;
    /**
     * Scratch state for getAlertSituation, together with aArray; each call overwrites both.
     */
    private List<WpListBean> wpList;
    String[] aArray;
    List<TargetInfoListBean> TargetInfoListBeanList;

    public AbnormalListAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    public AbnormalListAdapter(Context mcontext, List<TargetInfoListBean> TargetInfoListBeanList) {
        this.mcontext = mcontext;
        this.TargetInfoListBeanList = TargetInfoListBeanList;
    }

    @Override
    public int getCount() {
        return TargetInfoListBeanList == null ? 0 : TargetInfoListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_abnormaltarget, null);
            mViewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            mViewHolder.alertTextView = (TextView) convertView.findViewById(R.id.alertTextView);
            mViewHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            mViewHolder.tv_address =(TextView)convertView.findViewById(R.id.tv_address);
            convertView.setTag(mViewHolder);
            // Selecting the alert view once, when the row is created, lets a marquee-ellipsized
            // TextView scroll its text, and recycled rows keep that state.
            mViewHolder.alertTextView.setSelected(true);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        TargetInfoListBean target = TargetInfoListBeanList.get(position);
        if (target != null) {
            mViewHolder.nameTextView.setText(target.getTrkListBean().getTargetId());
            mViewHolder.timeTextView.setText("" + TimeProcess.toTime(target.getTrkListBean().getRecvTime()));
            mViewHolder.alertTextView.setText(getAlertSituation(target));
        }

        //位置信息
        if(target != null && target.getTrkListBean().getAdress()!= null){
            mViewHolder.tv_address.setText(""+target.getTrkListBean().getAdress());
        }else{
            // Clearing the address when it is missing keeps a recycled row from showing the
            // address of the row it last held.
            mViewHolder.tv_address.setText("");
        }
        return convertView;
    }

    //拼接报警状态中未解除的报警信息
    public String getAlertSituation(TargetInfoListBean target) {

        // Splits each entry's value on ":" and keeps field index 4 when the first field is "2" and
        // the last field is neither "0" nor "00", appending it after four spaces. For example,
        // "2:a:b:c:Label:1" adds "    Label", while "2:a:b:c:Label:0" and "1:a:b:c:Label:1" add
        // nothing. A matching entry needs at least five fields, since index 4 is read. A null or
        // empty list gives "".
        wpList = target.getTrkListBean().getWpList();
        String alert = "";
        if (wpList != null && wpList.size() > 0) {
            for (int i = 0; i < wpList.size(); i++) {
                aArray = wpList.get(i).getV().split(":");
                if (aArray[0].equals("2") && !(aArray[aArray.length - 1].equals("0")) && !(aArray[aArray.length - 1].equals("00"))) {
                    alert = alert + "    " + aArray[4].toString();
                }
            }
        }
        return alert;
    }

    public class ViewHolder {
        private TextView nameTextView;       //展示设备ID
        private TextView alertTextView;      //展示报警情况
        private TextView timeTextView;       //展示时间
        private TextView tv_address;       //展示位置信息
    }
}
