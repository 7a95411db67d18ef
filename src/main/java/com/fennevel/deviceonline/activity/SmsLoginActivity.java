/*
 * Logs a user in with a phone number and an SMS code. Tapping the code button checks the number's
 * format, then asks existUser whether the account exists. If it does, the screen starts the resend
 * countdown and requests reqAuth on a new thread, whose reply supplies captcha and authToken.
 * Tapping login compares the typed code with captcha; on a match it opens MainActivity with
 * authToken and stores the token on the application. All replies come back through mUiHandler into
 * handleUiMessage.
 */
package com.fennevel.deviceonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.ExistUserBean;
import com.fennevel.deviceonline.util.ContactMethodUtils;
import com.fennevel.deviceonline.util.RequestUtils;
import com.fennevel.deviceonline.util.TimerCounUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class SmsLoginActivity extends BaseActivity {
    String TAG = "SmsLoginActivity";
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    @BindView(R.id.tv_verification_code)
    TextView tvVerificationCode;
    @BindView(R.id.Line_top)
    View LineTop;
    @BindView(R.id.et_login_authCode)
    EditText etLoginAuthCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_login_get_authCode)
    ImageView ivLoginGetAuthCode;
    @BindView(R.id.line_top_authCode)
    View lineTopAuthCode;
    @BindView(R.id.iv_userTitle)
    ImageView ivUserTitle;
    @BindView(R.id.iv_getauthTitle)
    ImageView ivGetauthTitle;
    @BindView(R.id.layout_auth)
    RelativeLayout layoutAuth;
    /**
     * Created lazily by the existUser reply. reqAuth is only requested after that reply, so gson
     * is set before the reqAuth branch uses it.
     */
    Gson gson;
    TimerCounUtil timerCounUtil;
    /**
     * captcha and authToken stay null until reqAuth succeeds. A login tap before then never
     * matches, since equals(null) is false, and shows the wrong-code toast.
     */
    String captcha;
    String authToken;
    /**
     * Optional "login_account" extra, used to prefill the phone field.
     */
    String LoginAccount;
    /**
     * Number captured when existUser is sent. The later reqAuth request reads this field, so
     * editing the input afterwards does not change which number is used.
     */
    String LoginPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            LoginAccount = getIntent().getExtras().getString("login_account");
        }
        setContentView(R.layout.activity_smslogin);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Focuses the phone field and forces the soft keyboard open 100 ms after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etLoginPhone.setFocusable(true);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
        if (LoginAccount != null) {
            etLoginPhone.setText(LoginAccount);
        }
    }

    @OnClick({R.id.tv_verification_code, R.id.tv_login, R.id.et_login_authCode})
    public void onClick(View view) {
        String existUserUrl;
        switch (view.getId()) {
            case R.id.tv_verification_code:
                // isMobileNO decides whether the format is acceptable; an invalid number shows a
                // toast and sends nothing.
                if (etLoginPhone.getText().toString().trim() != null && ContactMethodUtils.isMobileNO(etLoginPhone.getText().toString().trim())) {
                    existUserUrl = "http://tracking.example/epintf/existUser?appId=7&userName=" + etLoginPhone.getText().toString().trim();
                    LoginPhone = etLoginPhone.getText().toString().trim();
                    RequestUtils.getInstance().getJsonRequest(mUiHandler, this, existUserUrl, null, Constant.existUserWhatSuccess, Constant.existUserWhatFail, Constant.existUserWhatSuccess, Constant.existUserWhatFail);
                } else {
                    Toast.makeText(this, getString(R.string.input_right_phoneNumber), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_login:
                // The empty-field toast appears only when both fields are empty. If just one is
                // empty, the tap goes on to the code comparison.
                if (etLoginPhone.getText().toString().isEmpty() && etLoginAuthCode.getText().toString().isEmpty()) {
                    Toast.makeText(this, getString(R.string.notNull_phoneNumberAndauth), Toast.LENGTH_LONG).show();
                } else {
                    if (!etLoginAuthCode.getText().toString().equals(captcha)) {
                        Toast.makeText(this, getString(R.string.input_right_authCode), Toast.LENGTH_LONG).show();
                    } else if (etLoginAuthCode.getText().toString().equals(captcha)) {
                        Intent intent = new Intent(this, MainActivity.class);
                        // authToken is both put in the intent and stored on MyApplication, where
                        // getLogintoken returns it to other screens.
                        intent.putExtra(getString(R.string.login_token), authToken);
                        startActivity(intent);
                        MyApplication application = (MyApplication) getApplication();
                        application.setLogintoken(authToken);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        ExistUserBean existUserBean;
        switch (msg.what) {
            case Constant.existUserWhatSuccess: {
                if (gson == null) {
                    gson = new Gson();
                }
                existUserBean = gson.fromJson(msg.obj.toString(), ExistUserBean.class);
                // Non-zero errCodes fall through with no message.
                if (existUserBean.getErrCode() == 0 && existUserBean.getResult().isExists()) {
                    // The countdown is bound to the code button and the phone field. A new one is
                    // created on each successful check.
                    timerCounUtil = new TimerCounUtil(SmsLoginActivity.this, 60000, 1000, tvVerificationCode, etLoginPhone);
                    timerCounUtil.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            etLoginAuthCode.requestFocus();
                            etLoginAuthCode.setFocusable(true);
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                        }
                    }, 100);
                    // The request is issued from a fresh thread; its reply still comes back on
                    // mUiHandler.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            RequestUtils.getInstance().getJsonRequest(mUiHandler, SmsLoginActivity.this, Constant.reqAuth + "?phone=" + LoginPhone, null, Constant.reqAuthWhatSuccess, Constant.reqAuthWhatFail, Constant.reqAuthWhatSuccess, Constant.reqAuthWhatFail);
                        }

                    });
                    t.start();

                } else if (existUserBean.getErrCode() == 0 && !existUserBean.getResult().isExists()) {
                    Toast.makeText(this, this.getString(R.string.Not_existUser), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case Constant.reqAuthWhatSuccess: {
                Log.v(TAG, "----------reqAuthWhatSuccess-------------" + msg.obj.toString());
                // Expects a "result" object holding string fields "captcha" and "authToken". Both
                // overwrite earlier values, so only the latest code is accepted.
                JsonObject result = gson.fromJson(msg.obj.toString(), JsonObject.class).getAsJsonObject("result");
                captcha = result.get("captcha").getAsString();
                authToken = result.get("authToken").getAsString();
                break;
            }
            case Constant.reqAuthWhatFail: {
                // A failed code request is only logged, and captcha keeps any earlier value.
                Log.v(TAG, "----------reqAuthWhatFail-------------" + msg.obj.toString());
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen. true is returned for every key, so no key event reaches the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
