// Stand-in for the Baidu Map SDK's Marker: an icon at a position (drawn at its anchor, turned by its rotation) that can be moved, turned and removed.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    final BitmapDescriptor icon;
    final float anchorX;
    final float anchorY;
    float rotate;

    Marker(LatLng position, BitmapDescriptor icon, float anchorX, float anchorY, int zIndex) {
        this.position = position;
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.zIndex = zIndex;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    /** Degrees, counter-clockwise. */
    public void setRotate(float rotate) {
        this.rotate = rotate;
        changed();
    }
}
