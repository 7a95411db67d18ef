/*
 * Login screen. It fills in the account and password from saved preferences, records whether it
 * was opened from a notification, and hands the login and captcha work to a LoginLogic object.
 * LoginLogic is created on the first login click, or when an existUser success message arrives. It
 * reports results as Messages to mUiHandler, and handleUiMessage sends each message code to the
 * matching LoginLogic method or shows a failure toast. The handler holds the activity only through
 * a WeakReference, and messages that arrive after the activity is collected are dropped.
 */
package com.fennevel.deviceonline.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.logic.LoginLogic;
import com.fennevel.deviceonline.model.LoginPostParam;
import com.fennevel.deviceonline.util.PreferenceUtils;

import java.lang.ref.WeakReference;

/**
 * 登录界面
 */
public class LoginActivity extends AppCompatActivity {
    public static final String TAG = "LOGINACTIVITY";
    String Account;
    String Passworld;
    String existUserUrl;

    @BindView(R.id.tv_forgetPsw)
    TextView tvForgetPsw;
    @BindView(R.id.et_login_user)
    EditText etLoginUser;
    @BindView(R.id.et_login_pwd)
    EditText etLoginPwd;
    @BindView(R.id.et_login_authCode)
    EditText etLoginAuthCode;
    @BindView(R.id.line_top_authCode)
    View lineTopAuthCode;
    @BindView(R.id.ig_login_get_authCode)
    ImageView ig_login_get_authCode;
    @BindView(R.id.IgB_getauth)
    ImageButton IgBGetauth; //获取验证码
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_abnormal_count)
    TextView tvAbnormalCount;
    @BindView(R.id.layout_auth)
    RelativeLayout layoutAuth;
    LoginLogic loginLogic;
    /**
     * A single Toast reused by showToast, so a new message replaces the text already shown instead
     * of stacking toasts.
     */
    Toast toast;
    LoginPostParam loginPostParam;

    Boolean isTesting = true;

    /**
     * Created when the activity is constructed, so it runs messages on that thread's looper, which
     * is where handleUiMessage touches the views.
     */
    protected Handler mUiHandler = new UiHandler(this);

    /**
     * The class is static and holds a WeakReference, so queued messages do not keep a finished
     * activity in memory.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<LoginActivity> mActivityReference;

        public UiHandler(LoginActivity activity) {
            this.mActivityReference = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivityReference.get() != null) {
                mActivityReference.get().handleUiMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setUiOnListener();
        // to judge whether it is send from notification
        if (null == getIntent() || null == getIntent().getExtras() || null == getIntent().getExtras().get("notificationClick") || !getIntent().getExtras().get("notificationClick").equals("notificationClick")) {
            PreferenceUtils.putBoolean(this, "notificationClick", false);
        } else {
            PreferenceUtils.putBoolean(this, "notificationClick", true);
        }
        // A null result is treated as nothing saved, and the field is left empty.
        Account = PreferenceUtils.getString(this, "login_account");
        Passworld = PreferenceUtils.getString(this, "login_passworld");
        if (Account != null) {
            etLoginUser.setText(Account);
        }
        if (Passworld != null) {
            etLoginPwd.setText(Passworld);
        }
        // Only when neither value is saved, the soft keyboard is toggled after a 100 ms delay so
        // the user can start typing the account.
        if (Account == null && Passworld == null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    etLoginUser.setFocusable(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100);
        }
        initUI();
        setUiOnListener();
    }

    protected void initUI() {
        etLoginUser.requestFocus();
        // Puts the cursor at the start of the account field.
        etLoginUser.setSelection(0);
    }

    protected void setUiOnListener() {
    }

    /**
     * 监听点击事件
     *
     * @param view
     */
    @OnClick({R.id.bt_login, R.id.tv_forgetPsw, R.id.ig_login_get_authCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ig_login_get_authCode:
                loginLogic.getCaptcha();
                break;
            case R.id.tv_forgetPsw:
                startActivity(new Intent(this, SmsLoginActivity.class));
                break;
            case R.id.bt_login:
                if (loginLogic == null) {
                    // A single LoginLogic is built with the login URL, the message codes to post
                    // back and the form views. Later clicks reuse it, so its state carries over
                    // between attempts.
                    loginLogic = new LoginLogic(mUiHandler, this, "http://api.example/epintf/login", Constant.LoginWhatSuccess, Constant.LoginWhatFail, etLoginUser,
                            etLoginPwd, etLoginAuthCode, lineTopAuthCode, ig_login_get_authCode, layoutAuth, tvAbnormalCount);
                }
                // Starts the login from the current form contents; the result comes back through
                // mUiHandler.
                loginLogic.setLoginPostParam();
                break;
        }
    }

    /**
     * UiHandler回调该方法
     *
     * @param msg
     */

    public void handleUiMessage(Message msg) {
        // Every case that logs calls msg.obj.toString(), so these messages must carry a non-null
        // obj.
        switch (msg.what) {
            case Constant.LoginWhatSuccess: {
                Log.i(TAG, ">>>>>>>>LoginWhatSuccess:" + msg.obj.toString());
                loginLogic.disposeLoginData(msg.obj.toString());
                break;
            }
            case Constant.LoginWhatFail: {
                Log.i(TAG, ">>>>>>>>LoginWhatFail:" + msg.obj.toString());
                showToast(R.string.getData_fail);
                loginLogic.hideDialog();
                break;
            }

            case Constant.getCaptchaWhatSuccess: {
                Log.i(TAG, ">>>>>>>>getCaptchaWhatSuccess:" + msg.obj.toString());
                loginLogic.disposegetCaptcha(msg.obj.toString());
                break;
            }
            case Constant.getCaptchaWhatFail: {
                Log.i(TAG, ">>>>>>>>getCaptchaWhatFail:" + msg.obj.toString());
                showToast(R.string.getData_fail);
                break;
            }
            case Constant.saveProfileWhatSuccess:
                // arg1 from the message is passed along with the response text.
                loginLogic.disposesetSys(msg.obj.toString(), msg.arg1);
                Log.i(TAG, ">>>>>>>>saveProfileWhatSuccess:" + msg.obj.toString());
                break;

            case Constant.saveProfileWhatFail:
                Log.i(TAG, ">>>>>>>>saveProfileWhatFail:" + msg.obj.toString());
                break;
            case Constant.existUserWhatSuccess: {
                // This message can arrive before any login click, so LoginLogic is created here
                // with the same arguments as in onClick.
                if (null == loginLogic) {
                    loginLogic = new LoginLogic(mUiHandler, this, "http://api.example/epintf/login", Constant.LoginWhatSuccess, Constant.LoginWhatFail, etLoginUser,
                            etLoginPwd, etLoginAuthCode, lineTopAuthCode, ig_login_get_authCode, layoutAuth, tvAbnormalCount);
                }
                loginLogic.disposeExistUserDta(msg.obj.toString());
                isTesting = true;
                Log.i(TAG, ">>>>>>>>existUserWhatSuccess:" + msg.obj.toString());
                break;
            }
            case Constant.existUserWhatFail: {
                Log.i(TAG, ">>>>>>>>existUserWhatFail:" + msg.obj.toString());
                break;
            }
            default:
                break;
        }
    }

    public void showToast(int strResId) {
        // Resolves the string resource and shows it through the String overload.
        String text = getString(strResId);
        showToast(text);
    }

    public void showToast(final String showText) {
        // Posting to the UI thread lets this be called from any thread. An existing toast has its
        // text and duration reset before it is shown again.
        LoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(LoginActivity.this, showText, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(showText);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }
}
