/*
 * Target-group helpers: a search that filters each group's targets by a keyword, and a lookup from
 * a machine type code to a Chinese display name. The search builds new group objects instead of
 * editing the input, so the caller's full list stays intact for later searches.
 */
package com.fennevel.deviceonline.util;

import android.text.TextUtils;

import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TargetsGroupsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 目标组相关的业务
 *
 */
public class TargetGroupUtils {

    /**
     * Replaced on every search and returned directly. A list a caller already holds is not changed
     * by later searches.
     */
    private static List<TargetsGroupsBean.ResultBean.GroupListBean> searchGroupList;

    /**
     * 根据模糊搜索 来匹配目标 展示用
     *
     * @param data       目标组列表
     * @param searchName 搜索关键字
     * @return 匹配后的目标组列表
     */
    public static List<TargetsGroupsBean.ResultBean.GroupListBean> getTargetWithSearchName(List<TargetsGroupsBean.ResultBean.GroupListBean> data, String searchName) {
        // data must be non-null. searchName null throws NullPointerException once any target has a
        // non-empty id.
        searchGroupList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Each group becomes a new bean with fav, id and name copied. Groups with no matching
            // target are still returned, so the result always has data.size() entries.
            TargetsGroupsBean.ResultBean.GroupListBean searchGroupListBean = new TargetsGroupsBean.ResultBean.GroupListBean();
            searchGroupListBean.setFav(data.get(i).isFav());
            searchGroupListBean.setId(data.get(i).getId());
            searchGroupListBean.setName(data.get(i).getName());
            List<TargetInfoListBean> searchTargetInfoList = new ArrayList<>();
            // When a group's target list is null or empty, setTargetInfoList is never called on
            // its copy.
            if (data.get(i).getTargetInfoList() != null && data.get(i).getTargetInfoList().size() > 0) {
                for (int j = 0; j < data.get(i).getTargetInfoList().size(); j++) {
                    if(data.get(i).getTargetInfoList() != null && data.get(i).getTargetInfoList().size()>0){
                        String name = data.get(i).getTargetInfoList().get(j).getTargetId();
                        String terId = data.get(i).getTargetInfoList().get(j).getTermId();
                        // && binds tighter than ||, so a target matches when a non-empty targetId
                        // or a non-empty termId contains the keyword. For example, keyword "12"
                        // keeps targetId "A123" and termId "9912" but drops "A13". An empty
                        // keyword keeps every target with either id non-empty.
                        if (!TextUtils.isEmpty(name) && name.contains(searchName) || !TextUtils.isEmpty(terId) && terId.contains(searchName)){
                            // The matched target is added by reference, so edits to it also show
                            // in data.
                            searchTargetInfoList.add(data.get(i).getTargetInfoList().get(j));
                        }
                    }
                }
                searchGroupListBean.setTargetInfoList(searchTargetInfoList);
            }
            searchGroupList.add(searchGroupListBean);
        }
        return searchGroupList;
    }


    /**
     * 根据目标类型判断目标名称
     *
     * @param type 目标类型
     * @return 目标名称
     */
    public static String getTargetNameWithType(int type) {
        String targetName;
        // Case labels are Constant fields, so they must be compile-time int constants with
        // distinct values. Any other code yields 其他机器.
        switch (type) {
            case Constant.DEFAULT_TYPE:
                targetName = "未知机器";
                break;
            case Constant.LIANG_SHI_HONG_GAN_JI:
                targetName = "粮食烘干机";
                break;
            case Constant.SHOU_GE_JI:
                targetName = "收割机";
                break;
            case Constant.XUAN_GENG_JI:
                targetName = "旋耕机";
                break;
            case Constant.CHA_YANG_JI:
                targetName = "插秧机";
                break;
            case Constant.HUI_ZHUAN_ZUAN_JI:
                targetName = "回旋钻机";
                break;
            case Constant.WA_JUE_JI:
                targetName = "挖掘机";
                break;
            case Constant.TUI_TU_JI:
                targetName = "推土机";
                break;
            case Constant.QI_CHE_QI_ZHONG_JI:
                targetName = "汽车起重机";
                break;
            case Constant.XUAN_WA_ZUAN_JI:
                targetName = "旋挖钻机";
                break;
            case Constant.BENG_CHE:
                targetName = "泵车";
                break;
            case Constant.TUO_LA_JI:
                targetName = "拖拉机";
                break;
            case Constant.ZHUANG_ZAI_JI:
                targetName = "装载机";
                break;
            default:
                targetName = "其他机器";
                break;
        }
        return targetName;
    }
}
