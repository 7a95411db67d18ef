// Stand-in for the Baidu Search SDK's GeoCoder (the online service can't be reached here): a reverse geocode answers on the main looper with an address written from the coordinates asked about.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) {
            return;
        }
        double lat = option.location.latitude;
        double lon = option.location.longitude;
        final String address = String.format(Locale.US, "%s%.4f, %s%.4f",
                lat >= 0 ? "北纬" : "南纬", Math.abs(lat), lon >= 0 ? "东经" : "西经", Math.abs(lon));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener in place when the answer arrives gets it, as callers replace it per request.
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
