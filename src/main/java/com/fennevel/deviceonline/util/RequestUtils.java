/*
 * Wraps Volley requests so callers get results either as Handler messages or through a
 * RequestListener. Each method builds a request, stores it in a field of the shared singleton, and
 * adds it to the queue that VolleySingleton keeps for the given context. JSON results are passed
 * on as text, and errors as the VolleyError's toString.
 */
package com.fennevel.deviceonline.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的一个类,封装了google的VolleyRequest
 *
 */
public class RequestUtils {

    static RequestUtils mRequestUtils = new RequestUtils();
    private ImageRequest mImageRequest;
    /**
     * Overwritten by every getJsonRequest and postJsonRequest call, so it holds only the most
     * recent request.
     */
    private JsonObjectRequest mJsonObjectRequest;
    private StringRequest mStringReader;
    private  String TAG = "RequestUtils";

    public static RequestUtils getInstance() {
        return mRequestUtils;
    }

    public void getJsonRequest(final Handler handler, Context context, String url, Object model, final int whatSuccess, final int whatFail, final int arg1, final int arg2) {
        Log.i(TAG, ">>>>>>>>gson.toJson(url ):" + url);
        // The cast selects the JSONObject-body constructor overload, and the body is null for a
        // GET.
        mJsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The success obj is the JSON as a String, so handlers parse it again.
                handler.obtainMessage(whatSuccess, arg1, arg2,response.toString()).sendToTarget();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(whatFail, arg1, arg2,error.toString()).sendToTarget();
            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(mJsonObjectRequest);
    }

    public void getStringRequest(Context context,String url, final RequestListener listener){
        // A StringRequest built without a method argument issues a GET.
        mStringReader = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onSucceed(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                listener.onFail(error.toString());
            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(mStringReader);
    }

    /**
     * onSucceed receives the full response text and onFail the error's toString.
     */
    public  interface RequestListener{
        void onSucceed(String ret_code);
        void onFail(String err_msg);
    }

    public void postJsonRequest(final Handler handler, Context context, String url, Object model, final int whatSuccess, final int whatFail, final int arg1, final int arg2) {
        Gson gson = new Gson();
        // The model is turned into JSON with Gson, then parsed back into a JSONObject, because
        // JsonObjectRequest takes its body as one. If that parse fails, the request is still sent,
        // with a null body.
        String json = gson.toJson(model);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, ">>>>>>>>gson.toJson(model):" + json);
        Log.i(TAG, ">>>>>>>>gson.toJson(url ):" + url);
        mJsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handler.obtainMessage(whatSuccess, arg1, arg2,response.toString()).sendToTarget();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(whatFail, arg1, arg2,error.toString()).sendToTarget();
            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(mJsonObjectRequest);

    }
}
