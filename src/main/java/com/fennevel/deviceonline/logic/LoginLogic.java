/*
 * Runs the login screen's network flow: setLoginPostParam validates the form and posts a
 * LoginPostParam through OkHttpRequestUtils, and the hosting handler later feeds each server reply
 * into the matching dispose method. The errCode of the last login reply persists between calls,
 * and values -25 and -26 make the next submit carry a captcha. The widget-binding constructor
 * leaves firstLogin true, while the two-argument one clears it so error replies relaunch
 * LoginActivity. A successful login stores the token in the application and preferences, opens
 * MainActivity and finishes the current screen.
 */
package com.fennevel.deviceonline.logic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.activity.LoginActivity;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.activity.SmsLoginActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.CaptchaBean;
import com.fennevel.deviceonline.bean.ExistUserBean;
import com.fennevel.deviceonline.bean.LoginBean;
import com.fennevel.deviceonline.bean.ProfileBean;
import com.fennevel.deviceonline.model.LoginPostParam;
import com.fennevel.deviceonline.model.SaveProfilePostParam;
import com.fennevel.deviceonline.util.ContactMethodUtils;
import com.fennevel.deviceonline.util.NetworkUtils;
import com.fennevel.deviceonline.util.OkHttpRequestUtils;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.fennevel.deviceonline.util.ToolFor9Ge;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class LoginLogic {
    public static final String TAG = "LOGINACTIVITY";
    Gson gson=new Gson();
    Handler handler;
    Activity context;
    LoginBean loginBean;
    String url;
    EditText etLoginUser,etLoginPwd,etLoginAuthCode;
    /**
     * Message codes the login request reports back to the handler; each post passes them twice.
     */
    int whatSuccess,whatFail;
    View lineTopAuthCode;
    ImageView ig_login_get_authCode;
    Bitmap bitmap;
    RelativeLayout layoutAuth;
    TextView tvAbnormalCount;
    String captchaId;
    LoginPostParam loginPostParam;
    /**
     * Starts at -1 and is overwritten by each parsed login reply; setLoginPostParam reads it to
     * decide whether the captcha is required and sent.
     */
    int errCode=-1;
    ProgressDialog pd;
    /**
     * Decides whether error replies in disposeLoginData start LoginActivity and finish the current
     * Activity (false) or only show a toast (true).
     */
    Boolean firstLogin=true;
    String usreid;
    String passWorld;

    public LoginLogic(Handler handler, Context context, String url, int whatSuccess, int whatFail,
                      EditText etLoginUser,EditText etLoginPwd,EditText etLoginAuthCode
            , View lineTopAuthCode, ImageView ig_login_get_authCode, RelativeLayout layoutAuth, TextView tvAbnormalCount) {
        this.handler=handler;
        this.context=(Activity)context;
        this.url=url;
        this.whatSuccess=whatSuccess;
        this.whatFail=whatFail;
        this.etLoginUser=etLoginUser;
        this.etLoginPwd=etLoginPwd;
        this.etLoginAuthCode=etLoginAuthCode;
        this.lineTopAuthCode=lineTopAuthCode;
        this.ig_login_get_authCode=ig_login_get_authCode;
        this.layoutAuth=layoutAuth;
        this.tvAbnormalCount=tvAbnormalCount;
    }


    /**
     * Binds no widgets, so the methods that read etLoginUser, layoutAuth or the other views need
     * the full constructor.
     */
    public LoginLogic(Handler handler, Context context) {
        this.handler=handler;
        this.context=(Activity) context;
        firstLogin=false;
    }

    /**
     * Checks run in order: network, account, password, then the captcha field only when errCode is
     * -25. The first failing check shows a toast and sends nothing. Example: after a -25 reply, an
     * empty captcha field gives the authCode_isEmpty toast.
     */
    public void setLoginPostParam() {
        if(!NetworkUtils.isNetworkConnected(context)){
            Toast.makeText(context, context.getString(R.string.net_unable_connect), Toast.LENGTH_LONG).show();
        }else if(etLoginUser.getText().toString().isEmpty()){
            Toast.makeText(context, context.getString(R.string.account_isEmpty), Toast.LENGTH_LONG).show();
            etLoginUser.setFocusable(true);
        }else if(etLoginPwd.getText().toString().isEmpty()){
            Toast.makeText(context, context.getString(R.string.psw_isEmpty), Toast.LENGTH_LONG).show();
            etLoginUser.setFocusable(true);
        }else if(errCode==-25&&etLoginAuthCode.getText().toString().isEmpty()){
            Toast.makeText(context, context.getString(R.string.authCode_isEmpty), Toast.LENGTH_LONG).show();
            etLoginUser.setFocusable(true);
        }else{
            if (loginPostParam == null) {
                loginPostParam = new LoginPostParam();
            }
            loginPostParam.id = etLoginUser.getText().toString().trim();
            loginPostParam.password = etLoginPwd.getText().toString().trim();
            // idType is phoneNum when ContactMethodUtils.isMobileNO accepts the trimmed account,
            // otherwise userName.
            if (!(etLoginUser.getText().toString().trim()==null)&& ContactMethodUtils.isMobileNO(etLoginUser.getText().toString().trim())){
                loginPostParam.idType = "phoneNum";
            }else {
                loginPostParam.idType = "userName";
            }
            // The push SDK's registration id goes along as devToken.
            loginPostParam.devToken = PushAgent.getInstance(context).getRegistrationId();
            // Both -25 and -26 attach captchaId from the last disposegetCaptcha together with the
            // typed captcha. For -26 the empty-field check above does not apply.
            if (errCode==-25|errCode==-26){
                loginPostParam.captchaId = captchaId;
                loginPostParam.captcha = etLoginAuthCode.getText().toString().trim();
            }
            // The dialog is shown before posting; disposeLoginData dismisses it when the reply is
            // handled.
            showDialog();
            Log.d(TAG, loginPostParam.toString());
            OkHttpRequestUtils.getInstance().postLogin(handler, context, url, gson.toJson(loginPostParam), whatSuccess,whatFail,whatSuccess,whatFail);
        }
    }

    /**
     * Builds the same payload from the arguments instead of the widgets, with no captcha and no
     * progress dialog. The url parameter shadows the field, and postLogin gets a null context.
     */
    public void setRecordLogin(String usreid, String passWorld, String url) {
        if (loginPostParam == null) {
            loginPostParam = new LoginPostParam();
        }
        loginPostParam.id = usreid;
        loginPostParam.password = passWorld;
        loginPostParam.devToken = PushAgent.getInstance(context).getRegistrationId();

        if (!(usreid == null) && ContactMethodUtils.isMobileNO(usreid.trim())) {
            loginPostParam.idType = "phoneNum";
        } else {
            loginPostParam.idType = "userName";
        }
        OkHttpRequestUtils.getInstance().postLogin(handler, null, url, gson.toJson(loginPostParam), whatSuccess, whatFail, whatSuccess, whatFail);
    }

    /**
     * Branches on the reply's errCode: 0 logs in, -25 and -26 reveal the captcha area, and the
     * other codes toast. Parse or null-result errors fall to the catch.
     */
    public void disposeLoginData(String jsonString) {
        if (gson==null){
            gson=new Gson();
        }
        hideDialog();
        try {
            loginBean = gson.fromJson(jsonString, LoginBean.class);
            // Stored before branching, so the next setLoginPostParam sees this reply's code.
            errCode=loginBean.getErrCode();
            if (loginBean.getErrCode()==0){
                // The token goes into the intent extra and MyApplication before MainActivity
                // starts. Credentials and token are saved to preferences only when the form
                // widgets exist.
                Intent intent=new Intent(context,MainActivity.class);
                intent.putExtra(context.getString(R.string.login_token),loginBean.getResult().getLoginToken());
                Toast.makeText(context, context.getString(R.string.Zero), Toast.LENGTH_LONG).show();
                ((MyApplication)(context.getApplication())).setLogintoken(loginBean.getResult().getLoginToken());
                context.startActivity(intent);
                if (etLoginUser!=null&&etLoginPwd!=null){
                    PreferenceUtils.putString(context, "login_account",etLoginUser.getText().toString().trim());
                    PreferenceUtils.putString(context, "login_passworld",etLoginPwd.getText().toString().trim());
                    PreferenceUtils.putString(context, "login_token",loginBean.getResult().getLoginToken());
                }
                context.finish();
            }else if (loginBean.getErrCode()==-4){
                Toast.makeText(context, context.getString(R.string.Minus_four), Toast.LENGTH_LONG).show();
                if (!firstLogin){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    context.finish();}
            }else if (loginBean.getErrCode()==-24){
                Toast.makeText(context, context.getString(R.string.Minus_twenty_four), Toast.LENGTH_LONG).show();
                if (!firstLogin){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    context.finish();}
            }else if (loginBean.getErrCode()==-25){
                errCode=loginBean.getErrCode();
                getCaptcha();
                layoutAuth.setVisibility(View.VISIBLE);
                lineTopAuthCode.setVisibility(View.VISIBLE);
            }else if (loginBean.getErrCode()==-26){
                Toast.makeText(context, context.getString(R.string.Minus_twenty_six), Toast.LENGTH_LONG).show();
                if (!firstLogin){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    context.finish();}
                getCaptcha();
                layoutAuth.setVisibility(View.VISIBLE);
                lineTopAuthCode.setVisibility(View.VISIBLE);
            }else if (loginBean.getErrCode()==-34){
                Toast.makeText(context, context.getString(R.string.Minus_thirty_four), Toast.LENGTH_LONG).show();
                if (!firstLogin){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    context.finish();}
            }else {
                if (!firstLogin){
                    Toast.makeText(context,"  "+errCode, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    context.finish();}else {
                    if (firstLogin){
                        Toast.makeText(context,"  "+errCode, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }catch (Exception e){
            // Reached on malformed JSON or a reply without a result object.
            Log.i(TAG, ">>>>>>>>"+"LoginBean.fromJson:"+e.toString());
            // The exact-class comparison stops LoginActivity from being launched on top of itself.
            if (!context.getClass().equals(LoginActivity.class)) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                context.finish();
            }
            Toast.makeText(context,"服务器异常，请稍后...",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reports its reply under Constant.getCaptchaWhat* codes, which the handler routes to
     * disposegetCaptcha.
     */
    public void getCaptcha() {
        if(!NetworkUtils.isNetworkConnected(context)){
            Toast.makeText(context, context.getString(R.string.net_unable_connect), Toast.LENGTH_LONG).show();
        }else{
            OkHttpRequestUtils.getInstance().getLogin(handler, null, "http://api.example/epintf/getCaptcha?height=35&width=70", null, Constant.getCaptchaWhatSuccess,
                    Constant.getCaptchaWhatFail, Constant.getCaptchaWhatSuccess, Constant.getCaptchaWhatFail);
        }
    }
    /**
     * Decodes the base64 image into the ImageView, clears the typed captcha and stores captchaId
     * for the next submit. On an exception it only logs, so the previous captchaId stays in place.
     */
    public void disposegetCaptcha(String jsonString) {
        if (gson==null){
            gson=new Gson();
        }
        try {
            CaptchaBean captchaBean = gson.fromJson(jsonString, CaptchaBean.class);
            bitmap = ToolFor9Ge.getBitmapFromBase64(captchaBean.getResult().getImageData());
            ig_login_get_authCode.setImageBitmap(bitmap);
            etLoginAuthCode.setText("");
            captchaId=captchaBean.getResult().getCaptchaId();
        }catch (Exception e){
            Log.i(TAG, ">>>>>>>>"+"CaptchaBean.fromJson:"+e.toString());
        }
    }
    /**
     * Created non-cancelable, so it stays until hideDialog runs.
     */
    public void showDialog() {
        pd = ProgressDialog
                .show(context, context.getString(R.string.tips),
                        context.getString(R.string.net_loding), false, false);
    }
    /**
     * pd is null until showDialog has run, so this can run before any request.
     */
    public void hideDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * For each of push_rcv and map_first, compares the stored preference with the current account.
     * If the preference is missing or differs, it sends a saveProfile that turns the setting on.
     * Example: push_rcv holds account A while B is logged in, so a request goes out with type 0.
     * This needs loginBean from an earlier reply because setSys reads its token.
     */
    public void doSetsys() {
        if (PreferenceUtils.getString(context, "push_rcv")==null||
                !PreferenceUtils.getString(context, "push_rcv").equals(etLoginUser.getText().toString().trim())){
            // addItem clears the shared list first. setSys serializes it into JSON at once, so the
            // second call cannot change the first request.
            addItem(true,"push_rcv");
            setSys("user",items,0);
        }
        if (PreferenceUtils.getString(context, "map_first")==null||
                !PreferenceUtils.getString(context, "map_first").equals(etLoginUser.getText().toString().trim())){
            addItem(true,"map_first");
            setSys("user",items,1);
        }
    }
    /**
     * One shared list, rebuilt from empty by every addItem call.
     */
    ArrayList<SaveProfilePostParam.SysInfo> items=new ArrayList<SaveProfilePostParam.SysInfo>();
    /**
     * Value is "1" when isOpen, else "0"; scope is always "user".
     */
    private void addItem(boolean isOpen,String propName) {
        items.clear();
        SaveProfilePostParam.SysInfo sysInfo = new SaveProfilePostParam.SysInfo();
        sysInfo.setPropName(propName);
        if (isOpen) {
            sysInfo.setPropValue("1");
        } else {
            sysInfo.setPropValue("0");
        }
        sysInfo.setScope("user");
        items.add(sysInfo);
    }
    /**
     * type fills the last two argument slots of postLogin, where login requests pass their message
     * codes. disposesetSys expects the same 0 or 1 back.
     */
    private void setSys(String scope, ArrayList<SaveProfilePostParam.SysInfo> sysInfos,int type) {
        SaveProfilePostParam saveProfilePostParam = new SaveProfilePostParam();
        saveProfilePostParam.setLoginToken(loginBean.getResult().getLoginToken());
        saveProfilePostParam.setItemList(sysInfos);
        OkHttpRequestUtils.getInstance().postLogin(handler, null, "http://api.example/epintf/saveProfile", gson.toJson(saveProfilePostParam), Constant.saveProfileWhatSuccess,
                Constant.saveProfileWhatFail, type, type);
    }
    /**
     * On errCode 0, saves the current account under the key chosen by type, so doSetsys skips that
     * setting next time for the same account. Parsing here has no try block.
     */
    public void disposesetSys(String jsonString,int type) {
        if (gson==null){
            gson=new Gson();
        }
        ProfileBean profileBean = gson.fromJson(jsonString, ProfileBean.class);
        if (profileBean.getErrCode()==0){
            if (type==0){
                PreferenceUtils.putString(context, "push_rcv",etLoginUser.getText().toString().trim());
                Log.v(TAG,"Constant.push_rcv"+"------"+true);
            }if (type==1){
                PreferenceUtils.putString(context, "map_first",etLoginUser.getText().toString().trim());
                Log.v(TAG,"Constant.map_first"+"------"+true);
            }
        }
    }
    /**
     * An existing account opens SmsLoginActivity with the account as an extra. A missing one gets
     * a toast. A non-zero errCode does nothing.
     */
    public void disposeExistUserDta(String jsonString) {
        if (gson==null){
            gson=new Gson();
        }
        ExistUserBean existUserBean = gson.fromJson(jsonString, ExistUserBean.class);
        if (existUserBean.getErrCode()==0&&existUserBean.getResult().isExists()){
            Intent intent = new Intent(context, SmsLoginActivity.class);
            intent.putExtra("login_account",etLoginUser.getText().toString().trim());
            context.startActivity(intent);
        }else if(existUserBean.getErrCode()==0&&!existUserBean.getResult().isExists()){
            Toast.makeText(context, context.getString(R.string.notRegist_phoneNum), Toast.LENGTH_LONG).show();
        }
    }
}
