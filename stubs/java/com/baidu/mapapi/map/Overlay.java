// Stand-in for the Baidu Map SDK's Overlay: something a BaiduMap holds and its MapView draws, until it is removed or the map cleared.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    void changed() {
        if (map != null) {
            map.refresh();
        }
    }
}
