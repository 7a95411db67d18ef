// Stand-in for the Baidu Map SDK's BaiduMap: holds the overlays, the map status (centre + zoom, Web-Mercator at 256*2^zoom px), the my-location data and the listeners; its MapView draws it and hands it taps.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Positions are projected with plain Web-Mercator on the given degrees, whereas the SDK works in
 * its own BD09 coordinate system and projection. Taps reach it only through MapView's touch
 * handling.
 */
public class BaiduMap {
    static final double TILE = 256;
    private static final double EARTH_RADIUS = 6378137;

    private final MapView view;
    // Overlays are added and moved from worker threads too (track playback), so the list is copy-on-write.
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private volatile MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    boolean myLocationEnabled;
    MyLocationData myLocationData;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        refresh();
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        refresh();
    }

    void removeOverlay(Overlay overlay) {
        overlay.map = null;
        overlays.remove(overlay);
        refresh();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus old = status;
        // The three listener calls come together here, with no intermediate statuses, while the
        // SDK reports start, change and finish as a gesture or animation runs.
        status = update.apply(old, width(), height());
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChangeStart(old);
            onMapStatusChangeListener.onMapStatusChange(status);
            onMapStatusChangeListener.onMapStatusChangeFinish(status);
        }
        refresh();
    }

    /** The stand-in does not animate: the new status applies at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        refresh();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    // ---- used by MapView ----

    void refresh() {
        view.postInvalidate();
    }

    /** Overlays in drawing order: by zIndex, then in the order added. */
    List<Overlay> drawOrder() {
        List<Overlay> list = new ArrayList<>(overlays);
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
            }
        });
        return list;
    }

    /** A tap at view pixel (x, y): the topmost marker whose icon (or a 24 dp circle) covers it, else the map. */
    void tap(float x, float y) {
        float minRadius = 24 * view.getResources().getDisplayMetrics().density;
        List<Overlay> list = drawOrder();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!(list.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) list.get(i);
            if (marker.position == null) {
                continue;
            }
            PointF p = toScreen(marker.position);
            float radius = minRadius;
            Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap(view.getContext());
            if (bitmap != null) {
                p.offset((0.5f - marker.anchorX) * bitmap.getWidth(), (0.5f - marker.anchorY) * bitmap.getHeight());
                radius = Math.max(radius, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2f);
            }
            if (Math.hypot(x - p.x, y - p.y) <= radius) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    PointF toScreen(LatLng point) {
        MapStatus s = status;
        double scale = TILE * Math.pow(2, s.zoom);
        return new PointF(
                (float) (width() / 2.0 + (mercatorX(point.longitude) - mercatorX(s.target.longitude)) * scale),
                (float) (height() / 2.0 + (mercatorY(point.latitude) - mercatorY(s.target.latitude)) * scale));
    }

    LatLng fromScreen(float x, float y) {
        MapStatus s = status;
        double scale = TILE * Math.pow(2, s.zoom);
        double mx = mercatorX(s.target.longitude) + (x - width() / 2.0) / scale;
        double my = mercatorY(s.target.latitude) + (y - height() / 2.0) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
    }

    double metresPerPixel(double latitude) {
        return 2 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(latitude)) / (TILE * Math.pow(2, status.zoom));
    }

    /** Web-Mercator x in [0, 1]. */
    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web-Mercator y in [0, 1], growing southwards. */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }
}
