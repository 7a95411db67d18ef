/*
 * Splash screen that records whether it was opened from a notification, then after one second
 * tries an automatic login with stored credentials. jump sends the user to LoginActivity when
 * credentials are missing, or else hands them to a LoginLogic bound to mUiHandler. That logic
 * reports back through messages, which handleUiMessage routes to its follow-up methods by
 * msg.what, and onDestroy cancels the pending jump.
 */
package com.fennevel.deviceonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.logic.LoginLogic;
import com.fennevel.deviceonline.model.LoginPostParam;
import com.fennevel.deviceonline.util.PreferenceUtils;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity {
    LoginLogic loginLogic;
    LoginPostParam loginPostParam;
    String usreid;
    String passWorld;
    String TAG = "WelcomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //notification click
        if(getIntent()!=null&&getIntent().getExtras()!=null&&getIntent().getExtras().get("notificationClick")!=null&&getIntent().getExtras().get("notificationClick").equals("notificationClick")){
            // The flag is written on every launch and is true only when the notificationClick
            // extra holds that same string, so a value left from an earlier notification launch is
            // cleared.
            PreferenceUtils.putBoolean(this, "notificationClick", true);
        }else{
            PreferenceUtils.putBoolean(this, "notificationClick", false);
        }

        setContentView(R.layout.activity_welcome);
        // Runs jump after a one-second delay on the UI handler; onDestroy removes it so it does
        // not fire after the screen is gone.
        mUiHandler.postDelayed(runnable, 1000);
    }

    private void jump() {
        usreid = PreferenceUtils.getString(this, "login_account");
        passWorld = PreferenceUtils.getString(this, "login_passworld");
        // An empty account passes this check; only a null account, or a null or empty password,
        // leads to the login screen, and finish keeps the splash off the back stack.
        if (usreid == null || passWorld == null || passWorld.equals("")) {
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            finish();
            return;
        }

        // Param and logic objects are created lazily and reused if jump runs again.
        if (loginPostParam == null) {
            loginPostParam = new LoginPostParam();
        }
        loginPostParam.id = usreid;
        loginPostParam.password = passWorld;

        if (loginLogic == null) {
            // LoginLogic posts its results to mUiHandler, and they arrive in handleUiMessage
            // below.
            loginLogic = new LoginLogic(mUiHandler, WelcomeActivity.this);
        }
        loginLogic.setRecordLogin(usreid, passWorld, "http://gnjx.service.example/epintf/login");
    }

    /**
     * 屏蔽所有按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Back does nothing, so the splash cannot be left before the delayed jump.
     */
    @Override
    public void onBackPressed() {

    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            jump();
        }
    };

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Every branch reads msg.obj, so each message sent here must carry a non-null object;
        // success results go back to loginLogic for processing, and a login failure also closes
        // its dialog.
        switch (msg.what) {
            case Constant.LoginWhatSuccess://登录成功
                Log.i(TAG, ">>>>>>>>LoginWhatSuccess:" + msg.obj.toString());
                loginLogic.disposeLoginData(msg.obj.toString());
                break;
            case Constant.LoginWhatFail://登录失败
                Log.i(TAG, ">>>>>>>>LoginWhatFail:" + msg.obj.toString());
                showToast(R.string.getData_fail);
                loginLogic.hideDialog();
                break;
            case Constant.getCaptchaWhatSuccess://获取验证码成功
                Log.i(TAG, ">>>>>>>>getCaptchaWhatSuccess:" + msg.obj.toString());
                loginLogic.disposegetCaptcha(msg.obj.toString());
                break;
            case Constant.getCaptchaWhatFail://获取验证码失败
                Log.i(TAG, ">>>>>>>>getCaptchaWhatFail:" + msg.obj.toString());
                showToast(R.string.getData_fail);
                break;
            case Constant.saveProfileWhatSuccess://保存配置成功
                loginLogic.disposesetSys(msg.obj.toString(), msg.arg1);
                Log.i(TAG, ">>>>>>>>saveProfileWhatSuccess:" + msg.obj.toString());
                break;
            case Constant.saveProfileWhatFail://保存配置失败
                Log.i(TAG, ">>>>>>>>saveProfileWhatFail:" + msg.obj.toString());
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUiHandler.removeCallbacks(runnable);
    }

}
