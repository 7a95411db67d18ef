/*
 * Sends a target-sharing message to a phone number through the sendMessage endpoint, with a
 * contacts screen as an optional way to fill in the number. The target arrives as a serializable
 * intent extra. A tap on the share button builds the message content from the target's track data,
 * and handleUiMessage closes the progress dialog and reports the result. Picking a contact first
 * asks for READ_CONTACTS on Android 6.0 and later.
 */
package com.fennevel.deviceonline.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.SendMessageBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.model.SendMessageParam;
import com.fennevel.deviceonline.util.RequestUtils;
import com.fennevel.deviceonline.util.TimeProcess;
import com.google.gson.Gson;

/**
 * 分享短信
 */
public class ShareSmsActivity extends BaseActivity implements View.OnClickListener {
    ProgressDialog pd;
    EditText phoneEditText;
    TargetInfoListBean targetInfoListBean;
    String TAG = "ShareSmsActivity";
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_sms);
        // Read before the base onCreate, so the target is already set for anything that runs
        // during it.
        targetInfoListBean = (TargetInfoListBean) this.getIntent().getSerializableExtra("shared_target");
        super.onCreate(savedInstanceState);
        findViewById();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Ig_left:
                finish();
                break;
            case R.id.shareTextView: //按钮
                // The dialog cannot be cancelled by the user, so it stays until handleUiMessage
                // dismisses it on a success or failure reply.
                pd = ProgressDialog.show(this, getString(R.string.tips), getString(R.string.net_loding), false, false);
                url = "http://gnjx.example/epintf/sendMessage";
                String time = TimeProcess.toTime(targetInfoListBean.getTrkListBean().getTermTime());
                // Keeps only the first ten characters of the formatted term time; a shorter string
                // would make substring throw.
                time = time.substring(0, 10);
                // Semicolon-separated key=value pairs, for example target=T1;tm=M1;trk=K1;trkDate=
                // followed by the ten characters above.
                String content = "target=" + targetInfoListBean.getTargetId() + ";tm=" + targetInfoListBean.getTrkListBean().getTermId() + ";trk=" + targetInfoListBean.getTrkListBean().getTrkId() + ";trkDate=" + time;
                Log.v(TAG, content);
                SendMessageParam sendMessageParam = new SendMessageParam();
                SendMessageParam.MsgBean msgBean = new SendMessageParam.MsgBean();
                msgBean.setType("share");
                msgBean.setTitle("目标分享");
                // The same trimmed number is used as both sender and receiver.
                msgBean.setSender(phoneEditText.getText().toString().trim());
                msgBean.setReceiver(phoneEditText.getText().toString().trim());
                msgBean.setContent(content);
                sendMessageParam.setMsg(msgBean);
                sendMessageParam.setLoginToken(((MyApplication) getApplication()).getLogintoken());
                RequestUtils.getInstance().postJsonRequest(mUiHandler, ShareSmsActivity.this, url, sendMessageParam,
                        Constant.sendMessageWhatSuccess, Constant.sendMessageWhatFail,
                        Constant.sendMessageWhatSuccess, Constant.sendMessageWhatFail);
                break;
            case R.id.constactImageView:
                // Runtime permission checks apply from API 23, and older versions open the
                // contacts screen directly. Request code 5 pairs with the check in
                // onActivityResult.
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ShareSmsActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, Constant.READ_CONTACTS);
                    } else {
                        Intent intent = new Intent(ShareSmsActivity.this, ConstactsActivity.class);
                        startActivityForResult(intent, 5);
                    }
                } else {
                    Intent intent = new Intent(ShareSmsActivity.this, ConstactsActivity.class);
                    startActivityForResult(intent, 5);
                }
                break;
        }

    }

    public void findViewById() {
        ImageView Ig_left = (ImageView) findViewById(R.id.Ig_left);
        Ig_left.setVisibility(View.VISIBLE);
        Ig_left.setOnClickListener(this);
        TextView shareTextView = (TextView) findViewById(R.id.shareTextView);
        shareTextView.setOnClickListener(this);
        ImageView constactImageView = (ImageView) findViewById(R.id.constactImageView);
        constactImageView.setOnClickListener(this);
        phoneEditText = (EditText) findViewById(R.id.phoneEditText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The contacts screen is expected to return result code 9 with a number extra; any other
        // result leaves the field as typed.
        if (requestCode == 5 && resultCode == 9) {
            phoneEditText.setText(data.getStringExtra("number"));
        }

    }

    @Override
    public void handleUiMessage(Message message) {
        super.handleUiMessage(message);
        switch (message.what) {
            case Constant.sendMessageWhatSuccess:
                Gson gson = new Gson();
                SendMessageBean sendMessageBean = gson.fromJson(message.obj.toString(), SendMessageBean.class);
                int errCode = sendMessageBean.getErrCode();
                // Any reply that reaches the success case closes the screen, whether errCode is 0
                // or not. A request failure only dismisses the dialog and keeps the screen open,
                // so the user can try again.
                if (errCode == 0) {
                    Toast.makeText(this, getString(R.string.share_success), Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    finish();
                } else {
                    pd.dismiss();
                    Toast.makeText(this, getString(R.string.getData_withFalse), Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            case Constant.sendMessageWhatFail:
                pd.dismiss();
                Toast.makeText(this, getString(R.string.getData_withFalse), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constant.READ_CONTACTS) {
            // Only a grant opens the contacts screen; a denial or an empty result does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(ShareSmsActivity.this, ConstactsActivity.class);
                startActivityForResult(intent, 5);
            }
        }
    }
}
