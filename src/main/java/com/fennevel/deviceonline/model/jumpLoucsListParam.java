/*
 * Bundles one target, its track point count and a start and end time into a single Serializable
 * object for opening a track list.
 */
package com.fennevel.deviceonline.model;

import com.fennevel.deviceonline.bean.TargetInfoListBean;

import java.io.Serializable;

/**
 * 跳转到轨迹列表 参数实体
 *
 */
public class jumpLoucsListParam implements Serializable{

    /**
     * The fields are public and also have getters and setters. Because the object is Serializable,
     * a non-null target bean is written along with it, so TargetInfoListBean must be Serializable
     * too or writing throws NotSerializableException.
     */
    public TargetInfoListBean targetInfoListBean;
    public int trackTotalPointCount;
    public String startTime;
    public String endTiem;

    /**
     * Quotes the two time strings but not the target, which prints through its own toString.
     */
    @Override
    public String toString() {
        return "jumpLoucsListParam{" +
                "targetInfoListBean=" + targetInfoListBean +
                ", trackTotalPointCount=" + trackTotalPointCount +
                ", startTime='" + startTime + '\'' +
                ", endTiem='" + endTiem + '\'' +
                '}';
    }

    public TargetInfoListBean getTargetInfoListBean() {
        return targetInfoListBean;
    }

    public void setTargetInfoListBean(TargetInfoListBean targetInfoListBean) {
        this.targetInfoListBean = targetInfoListBean;
    }

    public int getTrackTotalPointCount() {
        return trackTotalPointCount;
    }

    public void setTrackTotalPointCount(int trackTotalPointCount) {
        this.trackTotalPointCount = trackTotalPointCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTiem() {
        return endTiem;
    }

    public void setEndTiem(String endTiem) {
        this.endTiem = endTiem;
    }
}
