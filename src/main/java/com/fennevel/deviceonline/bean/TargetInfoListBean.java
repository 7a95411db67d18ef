package com.fennevel.deviceonline.bean;

import java.io.Serializable;

/**
 * One target (machine) as qryTargets returns it: targetId, termId, name, sim, type and memo.
 * trkListBean, imgv, state, select and currentLat/currentLog are set on the app side only.
 */
public class TargetInfoListBean implements Serializable {

    private String targetId;
    private String termId;
    private String name;
    private String sim;
    private String type;
    private String memo;

    private LatestTracksBean.ResultBean.TrkListBean trkListBean;//最新轨迹点
    /**
     * Icon resource chosen for the target; -1 means none chosen yet. Gson builds beans through
     * the no-arg constructor, so parsed targets start at -1 as well.
     */
    private int imgv = -1;
    private boolean state;//图标是否更换
    private boolean select;//是否选中
    private double currentLat;//当前位置纬度
    private double currentLog;//当前位置经度

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMemo() {
        return memo;
    }

    public LatestTracksBean.ResultBean.TrkListBean getTrkListBean() {
        return trkListBean;
    }

    public void setTrkListBean(LatestTracksBean.ResultBean.TrkListBean trkListBean) {
        this.trkListBean = trkListBean;
    }

    public int getImgv() {
        return imgv;
    }

    public void setImgv(int imgv) {
        this.imgv = imgv;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
    }

    public void setCurrentLog(double currentLog) {
        this.currentLog = currentLog;
    }

    @Override
    public String toString() {
        return "TargetInfoListBean{" +
                "targetId='" + targetId + '\'' +
                ", termId='" + termId + '\'' +
                ", name='" + name + '\'' +
                ", sim='" + sim + '\'' +
                ", type='" + type + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }
}
