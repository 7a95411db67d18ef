/*
 * Lets the user turn two profile settings on and off: sb1 maps to "push_rcv" and sb2 to
 * "map_first". On creation both are queried from qryProfile, and each reply sets its switch,
 * matched through msg.arg1. Any switch change builds a one-item list and posts it to saveProfile.
 * The map switch also writes the "default_map" preference, and writes it again when a save reply
 * comes back with arg1 27.
 */
package com.fennevel.deviceonline.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.bean.ProfileBean;
import com.fennevel.deviceonline.model.SaveProfilePostParam;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.fennevel.deviceonline.util.RequestUtils;
import com.fennevel.deviceonline.view.SwitchButton;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SysSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.sb1)
    SwitchButton sb1;
    @BindView(R.id.linLay_Workabout)
    LinearLayout linLayWorkabout;
    @BindView(R.id.linLay_homedelfaltMap)
    LinearLayout linLayHomedelfaltMap;
    @BindView(R.id.sb2)
    SwitchButton sb2;
    Gson gson;
    String LoginToken;
    String url;
    /**
     * Shared request payload. addItem clears it first, so each save sends exactly one item.
     */
    ArrayList<SaveProfilePostParam.SysInfo> items = new ArrayList<>();
    String TAG = "SysSettingActivity";
    /**
     * Last value of the map switch, which is written into "default_map" again after a save reply
     * with arg1 27.
     */
    Boolean sayMapFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LoginToken = getIntent().getExtras().getString("login_token");
        setContentView(R.layout.activity_syssetting);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // The two queries are independent; the handler tells their replies apart by comparing
        // msg.arg1 with these same type constants.
        qrySys("map_first", Constant.qry_SysMapFirst);
        qrySys("push_rcv", Constant.qry_SysWorkAlert);
    }

    @Override
    protected void initUI() {
        super.initUI();
        sb1.setOnCheckedChangeListener(this);
        sb2.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.linLay_Workabout, R.id.linLay_homedelfaltMap, R.id.Ig_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linLay_Workabout:
                // Tapping a row flips its switch, which then goes through onCheckedChanged just
                // like a direct toggle.
                sb1.setChecked(sb1.isChecked() ? false : true);
                break;
            case R.id.linLay_homedelfaltMap:
                sb2.setChecked(sb2.isChecked() ? false : true);
                break;
            case R.id.Ig_left:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.v("TAG", "------------" + isChecked);
        switch (buttonView.getId()) {
            case R.id.sb1:
                addItem(isChecked, "push_rcv");
                setSys("user", items, Constant.save_SysWorkAlert);
                break;
            case R.id.sb2:
                addItem(isChecked, "map_first");
                sayMapFirst = isChecked;
                // The preference is written at once, before any save reply arrives.
                PreferenceUtils.putBoolean(SysSettingActivity.this, "default_map", isChecked);
                setSys("user", items, Constant.save_SysMapFirst);
                break;
        }
    }

    private void addItem(boolean isOpen, String propName) {
        items.clear();
        SaveProfilePostParam.SysInfo sysInfo = new SaveProfilePostParam.SysInfo();
        sysInfo.setPropName(propName);
        // The flag is sent as "1" or "0", the same strings the query handler checks.
        if (isOpen) {
            sysInfo.setPropValue("1");
        } else {
            sysInfo.setPropValue("0");
        }
        sysInfo.setScope("user");
        items.add(sysInfo);
    }

    private void qrySys(String name, int type) {
        // url is a field overwritten by each query; each request takes the string at the time of
        // its call.
        url = "http://tracking.example/epintf/qryProfile?loginToken=" + LoginToken + "&scope=user&propName=" + name;
        RequestUtils.getInstance().getJsonRequest(mUiHandler, SysSettingActivity.this, url, null, Constant.qryProfileWhatSuccess, Constant.qryProfileWhatFail, type, Constant.qryProfileWhatFail);
    }

    private void setSys(String scope, ArrayList<SaveProfilePostParam.SysInfo> pfi, int type) {
        SaveProfilePostParam pf = new SaveProfilePostParam();
        pf.setLoginToken(LoginToken);
        pf.setItemList(pfi);
        // The type goes into both of the last two slots. The handler only checks the save reply's
        // arg1 against 27.
        RequestUtils.getInstance().postJsonRequest(mUiHandler, SysSettingActivity.this, "http://tracking.example/epintf/saveProfile", pf, Constant.saveProfileWhatSuccess, Constant.saveProfileWhatFail, type, type);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        ProfileBean profileBean1;
        if (gson == null) {
            gson = new Gson();
        }
        switch (msg.what) {
            case Constant.qryProfileWhatSuccess: {
                profileBean1 = gson.fromJson(msg.obj.toString(), ProfileBean.class);
                if (profileBean1.getErrCode() == 0) {
                    // Only the first item's propValue is read: "1" checks the switch and "0"
                    // unchecks it. A null result also unchecks it, while any other value or an
                    // empty list leaves it as is. Non-zero errCodes change nothing.
                    if (profileBean1.getResult() != null && profileBean1.getResult().getItemList() != null
                            && profileBean1.getResult().getItemList().size() > 0
                            && (profileBean1.getResult().getItemList().get(0)).getPropValue().equals("1")) {
                        if (msg.arg1 == Constant.qry_SysWorkAlert) {
                            sb1.setChecked(true);
                        }
                        if (msg.arg1 == Constant.qry_SysMapFirst) {
                            sb2.setChecked(true);
                        }

                    } else if (profileBean1.getResult() != null && profileBean1.getResult().getItemList() != null
                            && profileBean1.getResult().getItemList().size() > 0
                            && (profileBean1.getResult().getItemList().get(0)).getPropValue().equals("0")) {
                        if (msg.arg1 == Constant.qry_SysWorkAlert) {
                            sb1.setChecked(false);
                        }
                        if (msg.arg1 == Constant.qry_SysMapFirst) {
                            sb2.setChecked(false);
                        }
                    } else if (profileBean1.getResult() == null) {

                        if (msg.arg1 == Constant.qry_SysWorkAlert) {
                            sb1.setChecked(false);
                        }
                        if (msg.arg1 == Constant.qry_SysMapFirst) {
                            sb2.setChecked(false);
                        }

                    }

                }
                break;
            }

            case Constant.saveProfileWhatSuccess: {
                ProfileBean profileBean;
                profileBean = gson.fromJson(msg.obj.toString(), ProfileBean.class);
                if (profileBean.getErrCode() == 0) {
                    // Only a save reply with arg1 27 writes "default_map" from sayMapFirst; other
                    // successful saves change nothing here.
                    if (msg.arg1 == 27) {
                        PreferenceUtils.putBoolean(SysSettingActivity.this, "default_map", sayMapFirst);
                    }
                }
                break;
            }
        }
    }
}
