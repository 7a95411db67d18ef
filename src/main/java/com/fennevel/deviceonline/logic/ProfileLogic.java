/*
 * Sends the user's profile requests to the server: qryProfile reads the favourite-group setting
 * with a GET, and saveProfile writes one property as a JSON POST. Both send the stored login token
 * and report only through the handler, each with its own success and failure codes.
 */
package com.fennevel.deviceonline.logic;

import android.app.Activity;
import android.os.Handler;

import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.model.SaveProfilePostParam;
import com.fennevel.deviceonline.util.RequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求服务器的配置信息
 */
public class ProfileLogic {


    Activity activity;
    String loginToken;  // 用来从服务器请求数据
    Handler handler;

    public ProfileLogic(Activity activity, String loginToken, Handler handler) {
        this.activity = activity;
        this.loginToken = loginToken;
        this.handler = handler;
    }

    /**
     * 查询配置信息
     */
    public void qryProfile() {

        //查询收藏分组配置（get请求）

        String url = "http://service.example/epintf/qryProfile?loginToken=" + loginToken +
                "&scope=user&propName=fav-group-id";


        // Nothing is returned here; the response reaches the handler under the qryProfile codes.
        RequestUtils.getInstance().getJsonRequest(handler, activity, url, null,
                Constant.qryProfileWhatSuccess, Constant.qryProfileWhatFail,
                Constant.qryProfileWhatSuccess, Constant.qryProfileWhatFail);


    }


    /**
     * 保存配置信息(post方式，Json)
     */
    public void saveProfile(String scope, String propName, String propValue) {

        // Each call saves a single property, wrapped in a one-item list because the request body
        // holds a list of items.
        List<SaveProfilePostParam.SysInfo> itemList = new ArrayList<SaveProfilePostParam.SysInfo>();

        SaveProfilePostParam.SysInfo propItem = new SaveProfilePostParam.SysInfo(scope, propName, propValue);
        itemList.add(propItem);
        SaveProfilePostParam profilePostParam = new SaveProfilePostParam(loginToken, itemList);

        RequestUtils.getInstance().postJsonRequest(handler, activity, "http://service.example/epintf/saveProfile",
                profilePostParam, Constant.saveProfileWhatSuccess, Constant.saveProfileWhatFail,
                Constant.saveProfileWhatSuccess, Constant.saveProfileWhatFail);


    }


}
