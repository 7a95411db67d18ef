/*
 * Collects a feedback form and posts it as JSON with the login token through RequestUtils. submit
 * checks the fields in a fixed order and stops at the first failure with a toast. handleUiMessage
 * parses the server reply with Gson and closes the screen when the error code is 0.
 */
package com.fennevel.deviceonline.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.bean.ProfileBean;
import com.fennevel.deviceonline.model.FreedBackParam;
import com.fennevel.deviceonline.util.ContactMethodUtils;
import com.fennevel.deviceonline.util.RequestUtils;
import com.google.gson.Gson;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.Ig_left)
    ImageView back;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_accountName)
    EditText etAccountName;
    @BindView(R.id.et_contactWay)
    EditText etContactWay;
    @BindView(R.id.et_content)
    EditText etContent;
    Gson gson;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    String LoginToken;
    String TAG = "FeedBackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token comes from the starting intent's extras and is sent with the feedback.
        LoginToken = getIntent().getExtras().getString("login_token");
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
    }

    /**
     * Clicks on the four text fields are bound too but match no case, so they do nothing here.
     */
    @OnClick({R.id.tv_submit, R.id.Ig_left, R.id.et_title, R.id.et_accountName, R.id.et_contactWay, R.id.et_content})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.Ig_left:
                finish();
                break;
        }
    }

    public void submit() {
        FreedBackParam freedBackParam = new FreedBackParam();
        etTitle.getText().toString().trim();

        String accountName = etAccountName.getText().toString().trim();
        String contactMethod = etContactWay.getText().toString().trim();
        String feedBackContent = etContent.getText().toString().trim();

        // Checks run in this order: account name, contact, contact format, content; each failure
        // shows its own toast and nothing is sent.
        if (TextUtils.isEmpty(accountName)) {
            Toast.makeText(FeedBackActivity.this, R.string.account_null, Toast.LENGTH_SHORT).show();
        } else {
            freedBackParam.setSubmitter(accountName);
            if (TextUtils.isEmpty(contactMethod)) {
                Toast.makeText(FeedBackActivity.this, R.string.contact_null, Toast.LENGTH_SHORT).show();
            } else {
                freedBackParam.setContact(contactMethod);
                // The non-short-circuit | runs all four format checks; the contact passes if any
                // of them matches, such as an email address or a plain number.
                if (ContactMethodUtils.isEmail(contactMethod) | ContactMethodUtils.isMobileNO(contactMethod) | ContactMethodUtils.isQQ(contactMethod) | ContactMethodUtils.isNumeric(contactMethod)) {
                    if (TextUtils.isEmpty(feedBackContent)) {
                        Toast.makeText(FeedBackActivity.this, R.string.feed_back_null, Toast.LENGTH_SHORT).show();
                    } else {
                        freedBackParam.setContent(feedBackContent);
                        freedBackParam.setLoginToken(LoginToken);
                        // The reply arrives in handleUiMessage under the feedback success or fail
                        // code.
                        RequestUtils.getInstance().postJsonRequest(mUiHandler, this, "http://server.example/epintf/submitFeedback", freedBackParam, Constant.submitFeedbackhatSuccess, Constant.submitFeedbackhatFail, Constant.submitFeedbackhatSuccess, Constant.submitFeedbackhatFail);
                    }
                } else {
                    Toast.makeText(FeedBackActivity.this, R.string.contactMethod_false, Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Gson is created on the first reply rather than in onCreate.
        if (gson == null) {
            gson = new Gson();
        }
        switch (msg.what) {
            case Constant.submitFeedbackhatSuccess:
                ProfileBean profileBean = gson.fromJson(msg.obj.toString(), ProfileBean.class);
                // Only errCode 0 shows the success toast and closes the screen; with any code the
                // parsed bean is logged.
                if (profileBean.getErrCode() == 0) {
                    Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                Log.v(TAG, profileBean.toString());

                break;
            // The fail code is consumed without any message to the user.
            case Constant.submitFeedbackhatFail:

                break;
        }
    }
}
