/*
 * Fills list rows for a group's devices: each row shows the target id, an icon chosen by machine
 * type and alarm state, up to three readings and, in selection mode, a check box image. setData
 * supplies the rows and setDangerDevices the alarm ids, and getView reads both each time a row is
 * drawn. A row counts as alarmed when its id is in the alarm text or, failing that, when
 * ConstantUtils.isLost judges its track's term time against the current time. getView stores the
 * current row's bean, track and type in fields that setTargetInfo and setDeviceNameWithType then
 * read, so those helpers see only the row being built. Taps on a row's check area go through its
 * ViewHolder to the registered listener, carrying the row position last bound to that holder.
 */
package com.fennevel.deviceonline.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.WpListBean;
import com.fennevel.deviceonline.util.ConstantUtils;
import com.fennevel.deviceonline.util.LogUtil;

import java.util.List;

/**
 * Grous 对应的 每个children 的适配器
 * <p>
 * 带选择的 deviceonline
 */


public class GroupChildrenAdapter extends BaseAdapter {
    /**
     * Last list passed to setDangerDevices; getView uses it only to log its size, while the alarm
     * test itself goes through baoJingDevices.
     */
    List<TargetInfoListBean> sirenList;
    /**
     * Comma-terminated id text built by setDangerDevices; it stays null until a non-empty list
     * arrives, and a later null or empty list empties it rather than nulling it.
     */
    private StringBuilder baoJingDevices;
    /**
     * Set only by the one-argument constructor; when true, getView shows the check image on every
     * row.
     */
    private boolean isShowCheckBox = false;

    private List<TargetInfoListBean> targetInfoList;
    private TargetInfoListBean targetInfoListBean;
    private LatestTracksBean.ResultBean.TrkListBean trkListBean;
    /**
     * Machine type of the row being built, parsed in getView only when the row has a type;
     * setTargetInfo reads this field, so it must be set for the row before that call.
     */
    int type;
    boolean isBaoJingDevices;
    /**
     * Colon-split fields of the reading that setTargetInfo is handling.
     */
    String[] parts;
    private final String TAG = "GroupChildrenAdapter";

    public GroupChildrenAdapter() {

    }

    /**
     * Passing true turns on selection mode, in which each row shows its isSelect state as a
     * checked or unchecked box.
     */
    public GroupChildrenAdapter(boolean isShow) {
        isShowCheckBox = isShow;
    }

    public interface ChildrenItemIvOnclickListener {
        void onChildrenItemIvOnclick(View view, int groupPosition, int childrenPosition);
    }

    /**
     * Callback for taps on a row's check area; it gets the tapped view and the row position last
     * bound to that holder.
     */
    public interface ChildrenItemIvCheckOnclickListener {
        void onChildrenItemIvCheckOnclickListener(View view, int childrenPosition);
    }

    public interface ChildrenItemIvOnLongclickListener {
        void onChildrenItemIvOnLongclick(View view, int groupPosition, int childrenPosition);
    }

    private ChildrenItemIvCheckOnclickListener childrenItemIvCheckOnclickListener;

    /**
     * Each ViewHolder copies the listener when it is created, so this should be set before rows
     * are first inflated; rows built earlier keep the listener they had, and rows built with none
     * get no click handler.
     */
    public void setChildrenItemIvCheckOnclickListener(
            ChildrenItemIvCheckOnclickListener childrenItemIvCheckOnclickListener) {
        this.childrenItemIvCheckOnclickListener = childrenItemIvCheckOnclickListener;
    }

    /**
     * The list is kept by reference, not copied, so changes made to it later show up the next time
     * rows are drawn.
     */
    public void setData(List<TargetInfoListBean> list) {
        targetInfoList = list;
    }


    /**
     * Joins the alarm target ids with a trailing comma, e.g. ids "A1" and "B2" give "A1,B2,".
     * getView then looks for ",id," in this text with a leading comma added, so only whole ids match.
     */
    public void setDangerDevices(List<TargetInfoListBean> list) {
        sirenList = list;
        if (sirenList != null && sirenList.size() > 0) {
            baoJingDevices = new StringBuilder();
            for (int i = 0; i < sirenList.size(); i++) {
                baoJingDevices.append(sirenList.get(i).getTargetId() + ",");
            }
        } else {
            if (baoJingDevices != null) {
                baoJingDevices.setLength(0);
            }
        }
    }

    @Override
    public int getCount() {
        // No rows until setData is given a non-null list.
        return targetInfoList != null ? targetInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from targetInfoList, so no item object is returned here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // getCount gates positions, so the list is non-null here; the track may be null, and every
        // later track step checks for that.
        targetInfoListBean = targetInfoList.get(position);
        trkListBean = targetInfoListBean.getTrkListBean();
        if (sirenList != null && sirenList.size() > 0) {
            LogUtil.e(TAG, "报警设备有" + sirenList.size() + "个");
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupchildren_device, null);
            // The listener field is captured now; a listener set after this holder exists does not
            // reach it.
            vh = new ViewHolder(convertView, childrenItemIvCheckOnclickListener);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (targetInfoList.get(position).getType() != null) {
            // The type is turned to text and parsed as an int, e.g. a type whose text is "3" gives
            // 3; text that is not a whole number throws NumberFormatException.
            type = Integer.parseInt(targetInfoList.get(position).getType().toString());
            switch (type) {
                //如果是干燥机
                case Constant.LIANG_SHI_HONG_GAN_JI:
                    // The dryer type leaves the water image as it is; every other type gets the
                    // motor icon.
                    break;

                //其他机器
                default:
                    vh.group_children_item_waterImg.setImageResource(R.drawable.ic_motor);
                    break;
            }
        }
        // Reset for every row, because the field still holds the previous row's result.
        isBaoJingDevices = false;
        if (baoJingDevices != null && !TextUtils.isEmpty(baoJingDevices.toString())) {
            LogUtil.e(TAG, "报警设备有：" + baoJingDevices.toString());
            // With alarm text "A1,B2," the searched text is ",A1,B2,"; id "B2" looks for ",B2,"
            // and matches, while id "B" looks for ",B," and does not.
            if (("," + baoJingDevices).contains("," + targetInfoListBean.getTargetId() + ",")) {
                isBaoJingDevices = true;
                LogUtil.e(TAG, targetInfoListBean.getTargetId() + "是报警设备");
            }
        }

        // The lost-time check runs only when the id is not already in the alarm list and the row
        // has a track, so an alarm match is never overridden.
        if (!isBaoJingDevices && trkListBean != null) {
            isBaoJingDevices = ConstantUtils.isLost(System.currentTimeMillis(), trkListBean.getTermTime());
        }
        // Picks the type label and the normal or abnormal icon; the label text is replaced by the
        // target id further down, so the icon is what this call leaves visible.
        setDeviceNameWithType(vh, type, isBaoJingDevices);

        // Cleared first, so a recycled row never keeps readings of the row it showed before.
        vh.group_children_item_deviceWendu.setText("");
        vh.group_children_item_devicesWater.setText("");
        vh.group_children_item_time.setText("");
        // Rows without a track keep the three reading fields empty after the clearing above.
        if (trkListBean != null) {
            setTargetInfo(vh, trkListBean.getWpList());
        }

        // When selection mode is off, the check image's visibility is not touched and stays as the
        // layout sets it.
        if (isShowCheckBox) {
            vh.group_children_item_checkImg.setVisibility(View.VISIBLE);
            boolean isSelect = targetInfoList.get(position).isSelect();
            if (isSelect) {
                vh.group_children_item_checkImg.setImageResource(R.mipmap.checked_box);
            } else {
                vh.group_children_item_checkImg.setImageResource(R.mipmap.not_checked_box);
            }
        }

        // Overwrites the type label set by setDeviceNameWithType, so the row text shows the target
        // id while the icon still follows the type.
        vh.group_children_item_devicesTypeName.setText(targetInfoList.get(position).getTargetId());
        // Records the row position for the holder's click handler; a recycled holder gets the new
        // row's position here.
        vh.sePosition(position);
        return convertView;
    }

    /**
     * Each reading's V is a colon-separated string: field 4 names the reading and the last one or
     * two fields form the shown value. Readings are handled in list order, so a later reading of
     * the same kind overwrites an earlier one in the same text view.
     */
    private void setTargetInfo(ViewHolder vh, List<WpListBean> listBean) {
        if (listBean != null && listBean.size() > 0) {
            for (int i = 0; i < listBean.size(); i++) {
                // A value with fewer than five fields makes the parts[4] lookups below throw
                // ArrayIndexOutOfBoundsException.
                parts = listBean.get(i).getV().split(":");
                LogUtil.e(TAG, "aArray.length = " + parts.length);
                // Uses the type field set by getView for this row to choose which reading names to
                // look for.
                switch (type) {
                    //干燥机
                    case Constant.LIANG_SHI_HONG_GAN_JI:
                        if (parts[4].equals("烘干室温")) {
                            if (parts.length <= 6) {
                                // With six fields the text gets a "0" before the last field, e.g.
                                // "a:b:c:d:烘干室温:45" shows "烘干室温:045"; with seven or more fields it
                                // joins the last field and then the one before it, so a value
                                // ending ":P:Q" shows "烘干室温:QP".
                                vh.group_children_item_deviceWendu.setText("烘干室温" + ":" + "0" + parts[parts.length - 1]);

                            } else {
                                vh.group_children_item_deviceWendu.setText("烘干室温" + ":" + parts[parts.length - 1] + parts[parts.length - 2]);
                            }
                            Log.v("children--------", parts.length + "");
                        } else if (parts[4].equals("谷物水分")) {
                            if (parts.length <= 6) {
                                vh.group_children_item_devicesWater.setText("水分： 0" + parts[parts.length - 1]);

                            } else {
                                vh.group_children_item_devicesWater.setText("水分： " + parts[parts.length - 1] + parts[parts.length - 2]);
                            }
                        } else if (parts[4].equals("总工作小时数")) {
                            // Always joins the last field and the one before it, with no length
                            // branch and no "0" prefix; the five-field lookup above ensures both
                            // fields exist.
                            vh.group_children_item_time.setText(parts[parts.length - 1] + parts[parts.length - 2]);
                        }
                        break;

                    //其他机器
                    default:
                        // Other machine types show engine water temperature and engine speed in
                        // the same two text views that the dryer uses for room temperature and
                        // moisture.
                        if (parts[4].equals("发动机水温")) {
                            if (parts.length <= 6) {
                                vh.group_children_item_deviceWendu.setText("水温" + ":" + "0" + parts[parts.length - 1]);

                            } else {
                                vh.group_children_item_deviceWendu.setText("水温" + ":" + parts[parts.length - 1] + parts[parts.length - 2]);
                            }
                            Log.v("children--------", parts.length + "");
                        } else if (parts[4].equals("发动机转速")) {
                            if (parts.length <= 6) {
                                vh.group_children_item_devicesWater.setText("发动机转速： 0" + parts[parts.length - 1]);

                            } else {
                                vh.group_children_item_devicesWater.setText("发动机转速： " + parts[parts.length - 1] + parts[parts.length - 2]);
                            }
                        } else if (parts[4].equals("总工作小时数")) {
                            vh.group_children_item_time.setText(parts[parts.length - 1] + parts[parts.length - 2]);
                        }
                        break;
                }
            }
        }
    }


    /**
     * Maps the type code to a label and to a normal or abnormal icon; the dryer, excavator,
     * bulldozer, tractor and loader types have their own icon pairs, and every other case,
     * including unknown and unlisted codes, uses the water-drop pair. The type parameter hides the
     * field of the same name.
     */
    private void setDeviceNameWithType(ViewHolder vh, int type, boolean isBaojing) {
        switch (type) {
            case Constant.DEFAULT_TYPE:
                vh.group_children_item_devicesTypeName.setText("未知机器");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_exception);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_normal);
                }
                break;

            case Constant.LIANG_SHI_HONG_GAN_JI:
                vh.group_children_item_devicesTypeName.setText("粮食烘干机");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.ic_hongganji_abnormal);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.ic_hongganji);
                }
                break;

            case Constant.SHOU_GE_JI:
                vh.group_children_item_devicesTypeName.setText("收割机");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_exception);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_normal);
                }
                break;

            case Constant.XUAN_GENG_JI:
                vh.group_children_item_devicesTypeName.setText("旋耕机");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_exception);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_normal);
                }
                break;

            case Constant.CHA_YANG_JI:
                vh.group_children_item_devicesTypeName.setText("插秧机");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_exception);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_normal);
                }
                break;

            case Constant.HUI_ZHUAN_ZUAN_JI:
                vh.group_children_item_devicesTypeName.setText("回旋钻机");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_exception);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_normal);
                }
                break;

            case Constant.WA_JUE_JI:
                vh.group_children_item_devicesTypeName.setText("挖掘机");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.ic_wa_jue_ji_abnormal);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.ic_wa_jue_ji);
                }
                break;

            case Constant.TUI_TU_JI:
                vh.group_children_item_devicesTypeName.setText("推土机");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.ic_tui_tu_ji_abnormal);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.ic_tui_tu_ji);
                }
                break;

            case Constant.QI_CHE_QI_ZHONG_JI:
                vh.group_children_item_devicesTypeName.setText("汽车起重机");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_exception);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_normal);
                }
                break;

            case Constant.XUAN_WA_ZUAN_JI:
                vh.group_children_item_devicesTypeName.setText("旋挖钻机");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_exception);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_normal);
                }
                break;

            case Constant.BENG_CHE:
                vh.group_children_item_devicesTypeName.setText("泵车");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_exception);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_normal);
                }
                break;

            case Constant.TUO_LA_JI:
                vh.group_children_item_devicesTypeName.setText("拖拉机");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.ic_tuo_la_ji_abnormal);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.ic_tuo_la_ji);
                }
                break;

            case Constant.ZHUANG_ZAI_JI:
                vh.group_children_item_devicesTypeName.setText("装载机");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.ic_zhuang_zai_ji_abnormal);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.ic_zhuang_zai_ji);
                }
                break;

            // Reached by any code that no case above lists.
            default:
                vh.group_children_item_devicesTypeName.setText("其他机器");
                if (isBaojing) {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_exception);
                } else {
                    vh.group_children_item_deviceImg.setImageResource(R.mipmap.drop_water_normal);
                }
                break;
        }
    }

    /**
     * Holds one row's views and also acts as the click handler for that row's check area, sending
     * the tap to the listener together with the bound row position.
     */
    class ViewHolder implements View.OnClickListener {
        /**
         * Stays at -1 until getView binds a row, and onClick ignores taps while it is -1.
         */
        int position = -1;
        TextView group_children_item_devicesTypeName;
        TextView group_children_item_devicesWater;
        TextView group_children_item_deviceWendu;
        TextView group_children_item_time;
        ImageView group_children_item_deviceImg;
        ImageView group_children_item_checkImg;
        ImageView group_children_item_deviceWenduImg;
        ImageView group_children_item_waterImg;
        /**
         * Copy of the adapter's listener taken at construction, so it does not follow later setter
         * calls.
         */
        ChildrenItemIvCheckOnclickListener childrenItemIvCheckOnclickListener;

        public ViewHolder(View itemView, ChildrenItemIvCheckOnclickListener listener) {
            group_children_item_devicesTypeName = (TextView) itemView.findViewById(R.id.tv_devicesName);
            group_children_item_devicesWater = (TextView) itemView.findViewById(R.id.tv_item_groupchild_percentage);
            group_children_item_deviceWendu = (TextView) itemView.findViewById(R.id.tv_item_groupchild_wendu);
            group_children_item_time = (TextView) itemView.findViewById(R.id.tv_item_groupchild_time);
            group_children_item_deviceImg = (ImageView) itemView.findViewById(R.id.iv_item_group_deviceView);
            group_children_item_deviceWenduImg = (ImageView) itemView.findViewById(R.id.iv_item_groupchild_temperatureImage);
            group_children_item_checkImg = (ImageView) itemView.findViewById(R.id.iv_checkBox);
            group_children_item_waterImg = (ImageView) itemView.findViewById(R.id.iv_item_groupchild_water);
            childrenItemIvCheckOnclickListener = listener;
            // Without a listener the check area takes no taps, so they reach the grid's item click.
            if (listener != null) {
                itemView.findViewById(R.id.group_children_item_check_iv).setOnClickListener(this);
            }
        }

        private void sePosition(int position) {
            // getView calls this on every bind, so a recycled holder reports the row it currently
            // shows.
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the check-area id is handled; it is the only view this holder registers itself
            // on.
            switch (v.getId()) {
                case R.id.group_children_item_check_iv:
                    if (childrenItemIvCheckOnclickListener != null) {
                        if (position != -1) {
                            childrenItemIvCheckOnclickListener.onChildrenItemIvCheckOnclickListener(v, position);
                        }
                    }
                    break;
            }
        }
    }

}
