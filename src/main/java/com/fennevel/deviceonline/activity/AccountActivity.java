/*
 * Shows the stored login account name and offers logging out through a confirmation dialog; the
 * back arrow closes the screen. loginOutDialog is static and takes any Context, but it casts that
 * Context to Activity, so callers must pass an Activity.
 */
package com.fennevel.deviceonline.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.util.PreferenceUtils;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.Ig_left)
    ImageView back;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.phoneLayout)
    LinearLayout phoneLayout;
    @BindView(R.id.tv_phomeNum)
    TextView tvPhomeNum;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_contacts)
    TextView tvContacts;
    @BindView(R.id.loginout_btn)
    TextView loginoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        // Reads the account name saved in preferences under "login_account".
        tvNickName.setText(PreferenceUtils.getString(this, "login_account"));
    }

    @OnClick({R.id.loginout_btn, R.id.Ig_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginout_btn:
                loginOutDialog(this);
                break;
            case R.id.Ig_left:
                finish();
                break;
        }
    }

    public static void loginOutDialog(final Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so the back key and touches outside do not close it; the user must press
        // one of the two buttons.
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("退出登录");
        // The positive button only closes the dialog; logging out is on the negative button.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Throws ClassCastException if the dialog was built with a Context that is not an
                // Activity.
                MyApplication m = (MyApplication) ((Activity) mContext).getApplication();
                m.finishActivity();
                Intent intent = new Intent(mContext.getApplicationContext(), LoginActivity.class);
                // Only the stored password is cleared to an empty string; the saved account name
                // is kept.
                PreferenceUtils.putString(mContext, "login_passworld", "");
                mContext.startActivity(intent);
            }
        });


        builder.show();
    }

}
