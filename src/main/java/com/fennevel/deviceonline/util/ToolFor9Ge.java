/*
 * Decodes Base64 text into bytes, then those bytes into a Bitmap. Malformed Base64 makes
 * Base64.decode throw IllegalArgumentException, while bytes that are not an image give null.
 */
package com.fennevel.deviceonline.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 图片工具类
 *
 */
public class ToolFor9Ge {

    /**
     * 把 base64 编码的图片数据解码成 Bitmap，数据不是图片时返回 null
     */
    public static Bitmap getBitmapFromBase64(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
