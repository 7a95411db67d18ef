/*
 * Holds one Volley RequestQueue for the process. It is created on the first getInstance call and
 * reused afterwards, and every addToRequestQueue call sends its request to it.
 */
package com.fennevel.deviceonline.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley 请求队列单例，整个应用共用一个队列
 *
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        // 使用 application context，避免持有 Activity
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Only the first call's context builds the queue; later calls ignore their context.
     * synchronized stops two first calls from creating two queues.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
