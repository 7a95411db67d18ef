/*
 * Wraps asynchronous OkHttpClientManager GET and POST calls and turns each outcome into a Message
 * for the caller's Handler. On success every method posts whatSuccess with the typed response as
 * obj. On failure it posts whatFail with the exception's toString as obj. arg1 and arg2 always
 * pass through unchanged, so the caller can tell requests apart. The ResultCallback type argument
 * decides what obj holds: a LatestTracksBean, a MessagesBean, a LoginBean or a raw String. All
 * access goes through one shared instance.
 */
package com.fennevel.deviceonline.util;

import android.content.Context;
import android.os.Handler;

import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.LoginBean;
import com.fennevel.deviceonline.bean.MessagesBean;
import com.squareup.okhttp.Request;

/**
 * 自定义的一个类,封装了okhttp的get,post
 *
 */
public class OkHttpRequestUtils {

    /**
     * Created when the class loads. The class has no other fields, so one instance serves every
     * caller.
     */
    static OkHttpRequestUtils mOkHttpRequestUtils = new OkHttpRequestUtils();

    public static OkHttpRequestUtils getInstance() {
        return mOkHttpRequestUtils;
    }

    /**
     * 请求最新轨迹
     */
    public void getqryLatestTracksJsonRequest(final Handler handler, Context context, String url, final OkHttpClientManager.Param param,
                                              final int whatSuccess, final int whatFail, final int arg1, final int arg2) {
        // Returns before the request finishes; the outcome reaches the caller only through
        // handler.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<LatestTracksBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure obj is a String, not a bean, so the caller's whatFail branch must
                // treat obj as text.
                handler.obtainMessage(whatFail, arg1, arg2,e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(LatestTracksBean response) {
                handler.obtainMessage(whatSuccess, arg1, arg2,response).sendToTarget();
            }
        });
    }

    //登陆
    public void postLogin(final Handler handler, Context context, String url, String json,
                          final int whatSuccess, final int whatFail, final int arg1, final int arg2) {

        // With a String type argument, the success obj is the response text, left for the caller
        // to parse.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                handler.obtainMessage(whatFail, arg1, arg2,e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(String response) {
                handler.obtainMessage(whatSuccess, arg1, arg2, response).sendToTarget();
            }
        }, json);
    }

    /**
     * Issues a GET on url alone and posts the same Message shape as postLogin.
     */
    public void getLogin(final Handler handler, Context context, String url, String json,
                         final int whatSuccess, final int whatFail, final int arg1, final int arg2) {

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                handler.obtainMessage(whatFail, arg1, arg2,e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(String response) {
                handler.obtainMessage(whatSuccess, arg1, arg2, response).sendToTarget();
            }
        });

    }

    /**
     * The success obj is a MessagesBean. Anything the query needs must already be encoded in url.
     */
    public void getQryMessages(final Handler handler, Context context, String url, final OkHttpClientManager.Param param,
                               final int whatSuccess, final int whatFail, final int arg1, final int arg2) {
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<MessagesBean>() {
            @Override
            public void onError(Request request, Exception e) {
                handler.obtainMessage(whatFail, arg1, arg2,e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(MessagesBean response) {
                handler.obtainMessage(whatSuccess, arg1, arg2,response).sendToTarget();
            }
        });
    }

    //删除消息中心数据/delMessages
    public void postdelMessages(final Handler handler, Context context, String url, String json,
                                final int whatSuccess, final int whatFail, final int arg1, final int arg2) {

        // The delete and mark calls both reply with a LoginBean, so a handler shared by them must
        // use what or arg1 to tell them apart.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<LoginBean>() {
            @Override
            public void onError(Request request, Exception e) {
                handler.obtainMessage(whatFail, arg1, arg2,e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(LoginBean response) {
                handler.obtainMessage(whatSuccess, arg1, arg2, response).sendToTarget();
            }
        }, json);
    }

    //标记消息中心数据/updateMsgAttrs
    public void postUpdateMsgAttrs(final Handler handler, Context context, String url, String json,
                                final int whatSuccess, final int whatFail, final int arg1, final int arg2) {

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<LoginBean>() {
            @Override
            public void onError(Request request, Exception e) {
                handler.obtainMessage(whatFail, arg1, arg2,e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(LoginBean response) {
                handler.obtainMessage(whatSuccess, arg1, arg2, response).sendToTarget();
            }
        }, json);
    }


}
