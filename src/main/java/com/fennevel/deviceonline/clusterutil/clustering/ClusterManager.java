package com.fennevel.deviceonline.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups items that lie close together at the current zoom into one marker. Items are compared in
 * Web-Mercator pixels (256 * 2^zoom across the world); each still free item takes every free item
 * within CLUSTER_DISTANCE of it. A lone item is drawn with its own icon, a group with a round
 * count icon (red when any item in it is abnormal). Regrouping happens when items are added or
 * cleared and when a map status change ends at a new zoom. Must be registered as the map's
 * status-change and marker-click listener.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {
    private static final double CLUSTER_DISTANCE = 80;

    private final Context context;
    private final BaiduMap baiduMap;
    private final List<T> items = new ArrayList<>();
    // Which cluster each marker added by this manager stands for.
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();
    private final Map<String, BitmapDescriptor> countIcons = new HashMap<>();
    private float clusteredZoom = Float.NaN;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    /** With a null map the items are kept but nothing is drawn. */
    public ClusterManager(Context context, BaiduMap baiduMap) {
        this.context = context;
        this.baiduMap = baiduMap;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    public void clearItems() {
        items.clear();
        cluster();
    }

    public void addItems(List<T> newItems) {
        items.addAll(newItems);
        cluster();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status.zoom != clusteredZoom) {
            cluster();
        }
    }

    /** Markers this manager did not add are left unhandled. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = markers.get(marker);
        if (cluster == null) {
            return false;
        }
        if (cluster.getSize() == 1) {
            return onClusterItemClickListener != null
                    && onClusterItemClickListener.onClusterItemClick(cluster.getItems().get(0));
        }
        return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
    }

    private void cluster() {
        if (baiduMap == null) {
            return;
        }
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        clusteredZoom = baiduMap.getMapStatus().zoom;
        double scale = 256 * Math.pow(2, clusteredZoom);
        int n = items.size();
        double[] x = new double[n];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            double lat = Math.max(-85, Math.min(85, items.get(i).getPosition().latitude));
            double sin = Math.sin(Math.toRadians(lat));
            x[i] = (items.get(i).getPosition().longitude + 180) / 360 * scale;
            y[i] = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
        }
        boolean[] taken = new boolean[n];
        for (int i = 0; i < n; i++) {
            if (taken[i]) {
                continue;
            }
            List<T> members = new ArrayList<>();
            for (int j = i; j < n; j++) {
                if (!taken[j] && Math.hypot(x[j] - x[i], y[j] - y[i]) <= CLUSTER_DISTANCE) {
                    taken[j] = true;
                    members.add(items.get(j));
                }
            }
            Cluster<T> cluster = new Cluster<>(members);
            MarkerOptions options = new MarkerOptions().position(cluster.getPosition()).anchor(0.5f, 0.5f)
                    .icon(members.size() == 1 ? members.get(0).getBitmapDescriptor() : countIcon(members));
            markers.put((Marker) baiduMap.addOverlay(options), cluster);
        }
    }

    private BitmapDescriptor countIcon(List<T> members) {
        boolean abnormal = false;
        for (T item : members) {
            abnormal |= item.getAbnormal();
        }
        String key = members.size() + (abnormal ? "!" : "");
        BitmapDescriptor icon = countIcons.get(key);
        if (icon == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int size = (int) (40 * density);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            paint.setColor(abnormal ? 0xFFE53935 : 0xFF1E88E5);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f - 2 * density, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(14 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(members.size()), size / 2f,
                    size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
            icon = BitmapDescriptorFactory.fromBitmap(bitmap);
            countIcons.put(key, icon);
        }
        return icon;
    }
}
