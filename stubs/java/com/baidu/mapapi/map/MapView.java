// Stand-in for the Baidu Map SDK's MapView (no map renderer here): a plain view owning one BaiduMap that draws its polylines, markers and my-location dot projected from the current map status, and passes taps to it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Draws only polylines, markers and the location dot, and skips any other overlay kind the SDK
 * would show. onDestroy only clears the overlays.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A flat fill stands where the SDK's MapView shows map tiles.
        canvas.drawColor(0xFFF2EFE9);
        float density = getResources().getDisplayMetrics().density;
        for (Overlay overlay : map.drawOrder()) {
            if (overlay instanceof Polyline) {
                List<LatLng> points = ((Polyline) overlay).points;
                Path path = new Path();
                for (int i = 0; i < points.size(); i++) {
                    PointF p = map.toScreen(points.get(i));
                    if (i == 0) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(((Polyline) overlay).width);
                paint.setColor(((Polyline) overlay).color);
                canvas.drawPath(path, paint);
            } else if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                if (marker.position == null) {
                    continue;
                }
                PointF p = map.toScreen(marker.position);
                Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap(getContext());
                if (bitmap == null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFFE53935);
                    canvas.drawCircle(p.x, p.y, 6 * density, paint);
                } else {
                    canvas.save();
                    canvas.rotate(-marker.rotate, p.x, p.y);
                    canvas.drawBitmap(bitmap, p.x - marker.anchorX * bitmap.getWidth(),
                            p.y - marker.anchorY * bitmap.getHeight(), null);
                    canvas.restore();
                }
            }
        }
        MyLocationData location = map.myLocationData;
        if (map.myLocationEnabled && location != null) {
            PointF p = map.toScreen(new LatLng(location.latitude, location.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x331E88E5);
            canvas.drawCircle(p.x, p.y, (float) (location.accuracy / map.metresPerPixel(location.latitude)), paint);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled here: there is no dragging or pinch zoom, which the SDK's MapView
        // offers by default.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY)
                < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }
}
