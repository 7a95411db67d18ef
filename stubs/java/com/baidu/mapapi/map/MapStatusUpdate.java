// Stand-in for the Baidu Map SDK's MapStatusUpdate: one change of centre and/or zoom, applied by BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final LatLngBounds bounds;
    private final float zoom;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, LatLngBounds bounds, float zoom, float zoomBy) {
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus apply(MapStatus current, int width, int height) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom + zoomBy : zoom;
        if (bounds != null && bounds.northeast != null) {
            LatLng ne = bounds.northeast;
            LatLng sw = bounds.southwest;
            newTarget = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            double dx = BaiduMap.mercatorX(ne.longitude) - BaiduMap.mercatorX(sw.longitude);
            double dy = BaiduMap.mercatorY(sw.latitude) - BaiduMap.mercatorY(ne.latitude);
            // The largest zoom at which the box still fits the view; a single point gets the largest zoom.
            newZoom = (float) Math.min(log2(width / (BaiduMap.TILE * dx)), log2(height / (BaiduMap.TILE * dy)));
        }
        return new MapStatus(newTarget, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom)));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
