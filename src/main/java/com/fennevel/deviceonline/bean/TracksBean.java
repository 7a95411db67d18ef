/*
 * Models a track query reply on its own, without extending RespBaseBean: it carries errCode and
 * errMsg itself, plus a result holding a list of track points. The nested classes are static, so a
 * ResultBean or TrkListBean can be created without an outer instance. Each point holds nearly the
 * same fields as LatestTracksBean's track point, with the differences noted at their declarations.
 */
package com.fennevel.deviceonline.bean;

import java.util.List;

public class TracksBean {

    /**
     * errCode and errMsg are declared here directly, since this class inherits no base response
     * fields.
     */
    private int errCode;
    private String errMsg;
    /**
     * Null until setResult runs; the track list inside it can also be null.
     */
    private ResultBean result;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested class, unlike LatestTracksBean's, and it does not implement Serializable.
     */
    public static class ResultBean {
        private List<TrkListBean> trkList;

        public List<TrkListBean> getTrkList() {
            return trkList;
        }

        public void setTrkList(List<TrkListBean> trkList) {
            this.trkList = trkList;
        }

        /**
         * Not Serializable either, so these points cannot be written with Java serialization,
         * whereas LatestTracksBean's points are declared Serializable.
         */
        public static class TrkListBean {

            /**
             * The field name is lowercase here, but the accessors are named getAdress and
             * setAdress, as in LatestTracksBean.
             */
            private String adress;
            private int trkId;
            private String termId;
            private String targetId;
            private long recvTime;
            private long termTime;
            private double lon;
            private double lat;
            private int spd;
            private int meter;
            private int head;
            private int instant;
            private int baaccy;
            /**
             * rssi is an int here, where LatestTracksBean declares it as Object; if it is never
             * set, it reads as 0.
             */
            private int rssi;
            private int satl;
            /**
             * battery is Object here but int in LatestTracksBean, so code that copies between the
             * two must convert it.
             */
            private Object battery;
            private int alt;
            private String sim;
            /**
             * Object, as in LatestTracksBean, but with only the getDBm/setDBm accessor pair.
             */
            private Object dBm;
            private List<SwListBean> swList;
            /**
             * Only these two lists exist; there is no wpList or stateStr as in LatestTracksBean.
             */
            private List<PListBean> pList;

            public String getAdress() {
                return adress;
            }

            public void setAdress(String adress) {
                this.adress = adress;
            }

            public int getTrkId() {
                return trkId;
            }

            public void setTrkId(int trkId) {
                this.trkId = trkId;
            }

            public String getTermId() {
                return termId;
            }

            public void setTermId(String termId) {
                this.termId = termId;
            }

            public String getTargetId() {
                return targetId;
            }

            public void setTargetId(String targetId) {
                this.targetId = targetId;
            }

            public long getRecvTime() {
                return recvTime;
            }

            public void setRecvTime(long recvTime) {
                this.recvTime = recvTime;
            }

            public long getTermTime() {
                return termTime;
            }

            public void setTermTime(long termTime) {
                this.termTime = termTime;
            }

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public int getSpd() {
                return spd;
            }

            public void setSpd(int spd) {
                this.spd = spd;
            }

            public int getMeter() {
                return meter;
            }

            public void setMeter(int meter) {
                this.meter = meter;
            }

            public int getHead() {
                return head;
            }

            public void setHead(int head) {
                this.head = head;
            }

            public int getInstant() {
                return instant;
            }

            public void setInstant(int instant) {
                this.instant = instant;
            }

            public int getBaaccy() {
                return baaccy;
            }

            public void setBaaccy(int baaccy) {
                this.baaccy = baaccy;
            }

            /**
             * Returns whatever object was stored, or null if setDBm was never called.
             */
            public Object getDBm() {
                return dBm;
            }

            public void setDBm(Object dBm) {
                this.dBm = dBm;
            }

            public int getRssi() {
                return rssi;
            }

            public void setRssi(int rssi) {
                this.rssi = rssi;
            }

            public int getSatl() {
                return satl;
            }

            public void setSatl(int satl) {
                this.satl = satl;
            }

            /**
             * Returns null if setBattery was never called, unlike the int fields, which default to
             * 0.
             */
            public Object getBattery() {
                return battery;
            }

            public void setBattery(Object battery) {
                this.battery = battery;
            }

            public int getAlt() {
                return alt;
            }

            public void setAlt(int alt) {
                this.alt = alt;
            }

            public String getSim() {
                return sim;
            }

            public void setSim(String sim) {
                this.sim = sim;
            }

            public List<SwListBean> getSwList() {
                return swList;
            }

            public void setSwList(List<SwListBean> swList) {
                this.swList = swList;
            }

            /**
             * The only accessor pair for pList in this class.
             */
            public List<PListBean> getPList() {
                return pList;
            }

            public void setPList(List<PListBean> pList) {
                this.pList = pList;
            }

        }
    }
}
