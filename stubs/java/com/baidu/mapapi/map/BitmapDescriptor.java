// Stand-in for the Baidu Map SDK's BitmapDescriptor: a marker image, either a resource id decoded lazily when first drawn or a ready bitmap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;
    private boolean decoded;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    Bitmap getBitmap(Context context) {
        if (!decoded && resId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            decoded = true;
        }
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        // A resource image is decoded again if it is drawn later.
        if (resId != 0) {
            bitmap = null;
            decoded = false;
        }
    }
}
