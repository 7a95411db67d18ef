package com.fennevel.deviceonline.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * One point the ClusterManager places on the map: its own icon is used while it stands alone.
 */
public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    BitmapDescriptor getBitmapDescriptor();

    /** Abnormal or lost; a cluster holding such an item is drawn in red. */
    boolean getAbnormal();

    String getType();
}
