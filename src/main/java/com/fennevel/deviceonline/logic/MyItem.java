/*
 * Holds one map marker for the clustering code: position, title, icon, abnormal flag and type, all
 * set once in the constructor and returned unchanged by the ClusterItem getters.
 */
package com.fennevel.deviceonline.logic;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.clusterutil.clustering.ClusterItem;

class MyItem implements ClusterItem {
    private LatLng mPosition;
    private String mTitle;
    private BitmapDescriptor mBitmap;
    private boolean mAbnormal;
    private String mType;
    public MyItem(LatLng latLng, String Title, BitmapDescriptor Bitmap,boolean abnormal,String type) {
        mPosition = latLng;
         mTitle=Title;
        mBitmap=Bitmap;
        mAbnormal=abnormal;
        mType=type;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return mBitmap;
    }

    /**
     * Returns the abnormal flag given at construction; nothing in this class changes it later.
     */
    @Override
    public boolean getAbnormal() {
        return mAbnormal;
    }

    @Override
    public String getType() {
        return mType;
    }
}
