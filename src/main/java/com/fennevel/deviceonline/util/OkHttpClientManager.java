/*
 * Sends requests through one shared OkHttpClient and hands the results back on the main thread.
 * getAsyn and postAsyn build a Request, and deliverResult enqueues it. OkHttp's worker thread then
 * reports either a failure or a response. A code outside 200–299, a read error or a Gson error
 * becomes an exception. A successful body is passed on as a String, or parsed with Gson into the
 * type that the ResultCallback subclass declared. sendFailedCallback and sendSuccessCallback post
 * to a Handler on the main looper, so onError and onResponse run on the UI thread.
 */
package com.fennevel.deviceonline.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 对 okhttp 的封装：异步 get、以 JSON 为请求体的异步 post。
 * 回复按 ResultCallback 的泛型类型用 Gson 解析（String 原样交出），回调都在主线程执行。
 *
 */
public class OkHttpClientManager {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;
    private final Gson mGson;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    /**
     * Created lazily on the first request. synchronized makes concurrent first calls share one
     * instance.
     */
    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * 异步 get 请求
     */
    public static void getAsyn(String url, ResultCallback<?> callback) {
        Request request = new Request.Builder().url(url).build();
        getInstance().deliverResult(callback, request);
    }

    /**
     * 异步 post 请求，json 原样作为请求体
     */
    public static void postAsyn(String url, ResultCallback<?> callback, String json) {
        // The JSON string is sent as it is, with a UTF-8 JSON content type; its content is not
        // checked here.
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = new Request.Builder().url(url).post(body).build();
        getInstance().deliverResult(callback, request);
    }

    private void deliverResult(final ResultCallback<?> callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failedRequest, IOException e) {
                // OkHttp may hand over a null request, so the original request is used instead and
                // onError still receives one.
                sendFailedCallback(failedRequest != null ? failedRequest : request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // The body is closed so the connection is released before throwing. The
                        // exception goes to the catch below and on to onError; for example, a 404
                        // arrives as "Unexpected HTTP code 404".
                        response.body().close();
                        throw new IOException("Unexpected HTTP code " + response.code());
                    }
                    String string = response.body().string();
                    // Reference comparison with String.class. Only a callback declared as
                    // ResultCallback<String> gets the raw body; every other type goes through
                    // Gson.
                    if (callback.mType == String.class) {
                        sendSuccessCallback(string, callback);
                    } else {
                        // Gson parses with the full Type, so generic arguments such as those of a
                        // List<...> are kept.
                        Object o = mGson.fromJson(string, callback.mType);
                        sendSuccessCallback(o, callback);
                    }
                } catch (Exception e) {
                    // 读取失败或 Gson 解析失败都交给 onError
                    sendFailedCallback(request, e, callback);
                }
            }
        });
    }

    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    private void sendSuccessCallback(final Object object, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            // The wildcard callback is cast so the Object can be delivered. The object was
            // produced from this same callback's mType.
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                ((ResultCallback<Object>) callback).onResponse(object);
            }
        });
    }

    /**
     * 请求结果回调，T 取自子类声明的泛型参数（如 new ResultCallback&lt;TracksBean&gt;() {...}）
     */
    public static abstract class ResultCallback<T> {
        /**
         * Target type for parsing. It is read once in the constructor from the subclass's generic
         * superclass.
         */
        Type mType;

        public ResultCallback() {
            // getClass() is the concrete subclass, usually an anonymous class, so its generic
            // superclass carries T.
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            // Fails at construction when the direct superclass is not parameterized. Examples are
            // a raw new ResultCallback() {...}, or a subclass of a class that already fixed T.
            if (!(superclass instanceof ParameterizedType)) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Takes the first type argument; for example, new ResultCallback<TracksBean>() {...}
            // yields TracksBean.
            return parameterized.getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /**
     * 请求参数（键值对）。现有调用处只把它当参数类型使用，传入的都是 null
     */
    public static class Param {
    }
}
