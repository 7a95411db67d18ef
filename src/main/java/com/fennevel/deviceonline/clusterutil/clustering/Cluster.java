/*
 * A fixed group of map items drawn as one marker, centred on the plain mean of their coordinates.
 */
package com.fennevel.deviceonline.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

/**
 * Items that share one marker at the current zoom. Its position is the mean of theirs.
 */
public class Cluster<T extends ClusterItem> {
    private final List<T> items;
    private final LatLng position;

    Cluster(List<T> items) {
        // The list is wrapped, not copied: callers of getItems cannot change it, but changes to
        // the passed list still show through.
        this.items = Collections.unmodifiableList(items);
        double lat = 0, lon = 0;
        for (T item : items) {
            lat += item.getPosition().latitude;
            lon += item.getPosition().longitude;
        }
        // For example, items at (30,120) and (32,122) give (31,121); an empty list yields NaN
        // coordinates.
        position = new LatLng(lat / items.size(), lon / items.size());
    }

    public LatLng getPosition() {
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
