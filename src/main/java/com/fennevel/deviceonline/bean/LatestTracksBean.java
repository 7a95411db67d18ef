/*
 * Models the reply to a latest-tracks query: the fields inherited from RespBaseBean plus a result
 * holding a server time and a list of track points. Each point carries terminal and target
 * identifiers, two timestamps, coordinates, several integer readings, and lists of SwListBean,
 * PListBean and WpListBean. ResultBean and TrkListBean are non-static inner classes, so every
 * point instance is bound to a ResultBean, which is bound to its LatestTracksBean. MyApplication
 * keeps a list of these points as the current track query result.
 */
package com.fennevel.deviceonline.bean;

import java.io.Serializable;
import java.util.List;

public class LatestTracksBean extends RespBaseBean {

    /**
     * Null until setResult is called; callers must check it before reading the track list.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Because it is a non-static inner class, serializing a ResultBean also writes the enclosing
     * LatestTracksBean it references.
     */
    public class ResultBean implements Serializable {
        private int serverTime;
        /**
         * May be null; nothing here fills in a default empty list.
         */
        private List<TrkListBean> trkList;

        public int getServerTime() {
            return serverTime;
        }

        public void setServerTime(int serverTime) {
            this.serverTime = serverTime;
        }

        public List<TrkListBean> getTrkList() {
            return trkList;
        }

        public void setTrkList(List<TrkListBean> trkList) {
            this.trkList = trkList;
        }

        /**
         * Also a non-static inner class, so creating one outside the enclosing class needs an
         * existing ResultBean, as in result.new TrkListBean().
         */
        public class TrkListBean implements Serializable {

            private int trkId;
            private String termId;
            private String targetId;
            /**
             * recvTime and termTime are longs, while serverTime in ResultBean is an int, so values
             * beyond the int range fit only here.
             */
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
             * Declared as Object, so its runtime type depends on what was stored, and callers must
             * check it before treating it as a number. TracksBean declares the same field as int.
             */
            private Object  rssi;
            private int satl;
            private int battery;
            private int alt;
            private String sim;
            /**
             * The field name starts with a capital letter; getAdress and setAdress are its only
             * accessors.
             */
            private String Adress;
            /**
             * These three lists can be null when not set. SwListBean and PListBean are the same
             * types that TracksBean's track points use.
             */
            private List<SwListBean> swList;
            private List<PListBean> pList;
            private List<WpListBean> wpList;
            private String stateStr;
            /**
             * Object, like rssi; both getDBm and getdBm read this one field.
             */
            private Object dBm;


            public String getAdress() {
                return Adress;
            }

            public void setAdress(String adress) {
                Adress = adress;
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
             * getDBm/setDBm and getdBm/setdBm below are two accessor pairs over the same dBm
             * field, so either name reads or writes the same value.
             */
            public Object getDBm() {
                return dBm;
            }

            public void setDBm(Object dBm) {
                this.dBm = dBm;
            }

            public Object getRssi() {
                return rssi;
            }

            public void setRssi(Object rssi) {
                this.rssi = rssi;
            }

            public int getSatl() {
                return satl;
            }

            public void setSatl(int satl) {
                this.satl = satl;
            }

            public int getBattery() {
                return battery;
            }

            public void setBattery(int battery) {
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
             * getPList/setPList and getpList/setpList below likewise share the one pList field.
             */
            public List<PListBean> getPList() {
                return pList;
            }

            public void setPList(List<PListBean> pList) {
                this.pList = pList;
            }

            public List<WpListBean> getWpList() {
                return wpList;
            }

            public void setWpList(List<WpListBean> wpList) {
                this.wpList = wpList;
            }


            public Object getdBm() {
                return dBm;
            }

            public void setdBm(Object dBm) {
                this.dBm = dBm;
            }

            public List<PListBean> getpList() {
                return pList;
            }

            public void setpList(List<PListBean> pList) {
                this.pList = pList;
            }

            /**
             * stateStr and wpList have no counterpart in TracksBean's track points.
             */
            public String getStateStr() {
                return stateStr;
            }

            public void setStateStr(String stateStr) {
                this.stateStr = stateStr;
            }
        }
    }
}
