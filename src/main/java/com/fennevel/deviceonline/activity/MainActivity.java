/*
 * Hosts the app's four main tabs (map, equipment, message, more) in a non-swiping pager driven by
 * a radio group, after reading the login token from the launching intent. onCreate registers with
 * EventBus and sends two HTTP requests whose replies come back through handleUiMessage: a version
 * check that may offer an upgrade dialog, and a profile query whose value picks the starting tab
 * and guide. Guide popups are gated by per-type preference flags, which are cleared when the
 * installed version code grows past the stored one. Results from child activities are forwarded to
 * the map and equipment fragments.
 */
package com.fennevel.deviceonline.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.adapter.VpAdapterMain;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.EventGuideData;
import com.fennevel.deviceonline.bean.ProfileBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TargetsGroupsBean;
import com.fennevel.deviceonline.fragment.EquipmentFragment;
import com.fennevel.deviceonline.fragment.MapFragment;
import com.fennevel.deviceonline.fragment.MessageFragment;
import com.fennevel.deviceonline.fragment.MoreFragment;
import com.fennevel.deviceonline.util.DialogUtils;
import com.fennevel.deviceonline.util.LogUtil;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.fennevel.deviceonline.util.RequestUtils;
import com.fennevel.deviceonline.view.DepthPageTransformer;
import com.fennevel.deviceonline.view.NoPagingViewPager;
import com.fennevel.deviceonline.view.PopGuide;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * The pager's indices 0 to 3 follow the radio buttons' tab order; onClick, onNewIntent and
     * setCurrentItem move it directly.
     */
    @BindView(R.id.noPaging_vPager)
    NoPagingViewPager noPagingVPager;

    @BindView(R.id.rGroup_main)
    RadioGroup rGroupMain;


    @BindView(R.id.activity_main)
    LinearLayout activityMain;
    @BindView(R.id.map_rb)
    RadioButton mapRb;
    @BindView(R.id.equipment_rb)
    RadioButton equipmentRb;
    @BindView(R.id.message_rb)
    RadioButton messageRb;
    @BindView(R.id.more_rb)
    RadioButton moreRb;


    /**
     * Holds the last profile query URL built by qrySys.
     */
    String url;
    /**
     * Read from the launching intent in onCreate and appended to each request URL built here;
     * other code reads it through getLoginToken.
     */
    public String loginToken;

    /**
     * Created once in initView; permission results, activity results and the getters reach into
     * these fragments directly, so they are null until initView has run.
     */
    MapFragment MapF;
    EquipmentFragment EquipF;
    MessageFragment MessF;
    MoreFragment MoreF;
    TargetInfoListBean targetInfoListbean;
    String TAG = "MainActivity";
    /**
     * The order of this list fixes the pager indices: map 0, equipment 1, message 2, more 3.
     */
    List<Fragment> FragmentList = new ArrayList<>();
    private FragmentPagerAdapter adapter_vPager;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered first so onEvent can receive guide events; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = this.getIntent().getExtras();
        // The key is the text of a string resource, so the sender must put the token under that
        // same string.
        loginToken = bundle.getString(getString(R.string.login_token));

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // checkVersion and qrySys only queue requests; their replies are handled later in
        // handleUiMessage.
        checkVersion(getLoginToken());
        initView();
        // The user-scoped property map_first decides the starting tab once its reply arrives.
        qrySys("map_first", Constant.qry_SysMapFirst);

    }

    private void initView() {

        MapF = new MapFragment();
        EquipF = new EquipmentFragment();
        MessF = new MessageFragment();
        MoreF = new MoreFragment();

        FragmentList.add(MapF);
        FragmentList.add(EquipF);
        FragmentList.add(MessF);
        FragmentList.add(MoreF);

        adapter_vPager = new VpAdapterMain(getSupportFragmentManager(), FragmentList);
        noPagingVPager.setAdapter(adapter_vPager);
        // A limit of 4 with four pages keeps every fragment alive instead of recreating it on tab
        // switches.
        noPagingVPager.setOffscreenPageLimit(4);
        noPagingVPager.setPageTransformer(true, new DepthPageTransformer());


        // A flag set when a notification was opened sends the first screen to the message tab
        // (index 2); it is cleared at once so later launches start on the map.
        if (PreferenceUtils.getBoolean(this, "notificationClick")) {
            noPagingVPager.setCurrentItem(2);
            messageRb.setChecked(true);
            PreferenceUtils.putBoolean(this, "notificationClick", false);
        } else {
            mapRb.setChecked(true);
        }


        ((MyApplication) getApplication()).setMessageFragment(MessF);

    }


    /**
     * Each radio button maps to its pager index; only the equipment tab also requests guide type
     * 4, which shows only while its flag is unset.
     */
    @OnClick({R.id.map_rb, R.id.equipment_rb, R.id.message_rb, R.id.more_rb})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.map_rb://地图

                noPagingVPager.setCurrentItem(0);
                break;
            case R.id.equipment_rb://设备

                noPagingVPager.setCurrentItem(1);
                showGuide(4);
                break;

            case R.id.message_rb://信息

                noPagingVPager.setCurrentItem(2);
                break;
            case R.id.more_rb://更多

                noPagingVPager.setCurrentItem(3);
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent reaching the running activity jumps to the message tab and checks its
        // button; the new extras are not read.
        noPagingVPager.setCurrentItem(2);
        messageRb.setChecked(true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case Constant.ACCESS_COARSE_LOCATION_CODE:
                // Only the first result is checked; on grant the map fragment's location lookup is
                // retried if its logic exists. An empty results array, which Android delivers when
                // the request was interrupted, gets a long toast asking the user to allow the
                // permission; a plain denial shows nothing.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (MapF.getLocationLogic() != null) {
                        MapF.getLocationLogic().getLocation();
                    }
                } else if (grantResults != null && grantResults.length == 0) {
                    Toast.makeText(this, "请允许需要打开的权限，否则影响您的正常使用，谢谢！", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    public String getLoginToken() {
        return loginToken;
    }

    public TargetsGroupsBean geTargetsGroupsBean() {
        // Delegates to the map fragment, so it works only after initView.
        return MapF.getTargetsGroupsBean();
    }

    public MapFragment getMapF() {
        return MapF;
    }

    public void setCurrentItem(int item) {
        // The pager moves to the given index, but the map button is checked whatever index is
        // passed.
        noPagingVPager.setCurrentItem(item);
        mapRb.setChecked(true);
    }

    /**
     * 获取当前版本号，失败时返回 -1
     */
    private int getCurrentVersionCode() {
        // -1 is kept if the package lookup throws, so any positive server version then counts as
        // newer.
        int currentVersionCode = -1;

        try {
            String pkName = this.getPackageName();
            LogUtil.e(TAG, "getPackageName = " + pkName);
            // The version name is only logged; the integer versionCode is what gets compared.
            String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            currentVersionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            LogUtil.e(TAG, "currentVersionCode = " + currentVersionCode + "versionName =" + versionName);
        } catch (Exception e) {
            currentVersionCode = -1;
        }
        return currentVersionCode;
    }

    /**
     * 检查版本
     */
    public void checkVersion(String token) {
        LogUtil.e(TAG, "checkVersion");
        String url = "http://server.example/epintf/qryVersion?loginToken=" + loginToken + "&appType=android-app-onlineVersion";

        // The reply reaches mUiHandler as qryAppVersionWhatSuccess or qryAppVersionWhatFail and is
        // handled in handleUiMessage.
        RequestUtils.getInstance().getJsonRequest(mUiHandler, getApplicationContext(), url, null, Constant.qryAppVersionWhatSuccess, Constant.qryAppVersionWhatFail, Constant.qryAppVersionWhatSuccess, Constant.qryAppVersionWhatFail);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        switch (msg.what) {
            case Constant.qryAppVersionWhatSuccess://检查版本成功
                LogUtil.e(TAG, "检查版本成功");
                LogUtil.e(TAG, msg.obj.toString());
                ProfileBean profileBean = gson.fromJson(msg.obj.toString(), ProfileBean.class);
                int errCode = profileBean.getErrCode();
                LogUtil.e(TAG, "errCode:" + errCode);
                // errCode 0 means success; any other code goes to showRequestError, which acts
                // only on -26.
                switch (errCode) {
                    case 0:
                        ProfileBean.ResultBean result = profileBean.getResult();
                        if (result != null) {
                            List<ProfileBean.ResultBean.ItemListBean> itemList = result.getItemList();
                            if (itemList != null && itemList.size() > 0) {
                                LogUtil.e(TAG, "itemList.size() = " + itemList.size());
                                // Only the first item is read, and its value is compared as an
                                // integer version code.
                                String propName = itemList.get(0).getPropName();
                                String propValue = itemList.get(0).getPropValue();
                                if (!TextUtils.isEmpty(propName) && !TextUtils.isEmpty(propValue)) {
                                    LogUtil.e(TAG, "propName = " + propName + ",propValue = " + propValue);
                                    int currentVersionCode = getCurrentVersionCode();
                                    LogUtil.e(TAG, "currentVersionCode = " + currentVersionCode);
                                    // Example: server value 12 against installed code 11 shows the
                                    // upgrade dialog and stores isNewVersion false; a server value
                                    // of 11 or lower stores true.
                                    if (Integer.parseInt(propValue) > currentVersionCode) {
                                        updateNewVersion();
                                        PreferenceUtils.putBoolean(this, "isNewVersion", false);
                                    } else {
                                        PreferenceUtils.putBoolean(this, "isNewVersion", true);
                                    }
                                }
                            }
                        }

                        break;
                    default:
                        showRequestError(errCode);
                        break;
                }
                break;

            case Constant.qryAppVersionWhatFail:
                LogUtil.e(TAG, "检查版本失败");

                break;
            case Constant.qryProfileWhatSuccess: // 引导页
                // For map_first, value "1" keeps the map tab and shows guide 1 after 500 ms; "0",
                // an empty item list or a null result open the equipment tab. Any other value, or
                // a non-zero errCode, leaves the tab as initView set it.
                ProfileBean guideBean = gson.fromJson(msg.obj.toString(), ProfileBean.class);
                if (guideBean.getErrCode() == 0) {
                    if (guideBean.getResult() != null && guideBean.getResult().getItemList() != null && guideBean.getResult().getItemList().size() > 0 && guideBean.getResult().getItemList().get(0).getPropValue().equals("1")) {
                        mapRb.setChecked(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGuide(1);
                            }
                        }, 500);
                    } else if (guideBean.getResult() != null && guideBean.getResult().getItemList() != null && guideBean.getResult().getItemList().size() > 0 && guideBean.getResult().getItemList().get(0).getPropValue().equals("0")) {
                        equipmentRb.setChecked(true);
                        noPagingVPager.setCurrentItem(1);
                    } else if (guideBean.getResult() != null && guideBean.getResult().getItemList() != null && guideBean.getResult().getItemList().size() == 0) {
                        equipmentRb.setChecked(true);
                        noPagingVPager.setCurrentItem(1);
                    } else if (guideBean.getResult() == null) {
                        equipmentRb.setChecked(true);
                        noPagingVPager.setCurrentItem(1);
                    }
                }


                break;

        }
    }

    /**
     * 提示升级
     */
    public void updateNewVersion() {
        // The first listener only calls showHintDialog again with false; the second starts an
        // ACTION_VIEW intent for the download page and then does the same.
        DialogUtils.showHintDialog(MainActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showHintDialog(MainActivity.this, null, null, null, false);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.fennevel.deviceonline");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                DialogUtils.showHintDialog(MainActivity.this, null, null, null, false);

            }
        }, getString(R.string.ask_user_update_app), true);


    }


    /**
     * EventBus delivers EventGuideData posted elsewhere; its type selects which guide to show.
     */
    public void onEvent(EventGuideData eventGuideData) {
        showGuide(eventGuideData.getType());
    }

    /**
     * 显示引导提示页
     */
    public void showGuide(int type) {

        try {
            // Flags guide1 to guide4 are read with default false; while a flag is false, its popup
            // is shown on every call.
            boolean isFrist = PreferenceUtils.getBoolean(MainActivity.this, "guide" + type, false);
            PopGuide popGuide = new PopGuide();
            if (!isFrist) {
                switch (type) {
                    case 1:
                        popGuide.showPop(this, rGroupMain, 1);

                        // Only guide 1 records the current version code, which the reset check
                        // below compares against.
                        PreferenceUtils.putString(MainActivity.this, "version_code", "" + getCurrentVersionCode());
                        break;
                    case 2:
                        popGuide.showPop(this, rGroupMain, 2);

                        break;
                    case 3:
                        popGuide.showPop(this, rGroupMain, 3);

                        break;
                    case 4:
                        popGuide.showPop(this, rGroupMain, 4);

                        break;
                }
            }

            // 版本升级后重置所有引导并重新显示
            if (isFrist && getCurrentVersionCode() > Integer.parseInt(PreferenceUtils.getString(MainActivity.this, "version_code"))) {
                // Reached only for an already-seen guide when the installed version exceeds the
                // stored one, e.g. stored 11, installed 12: all four flags are cleared, 12 is
                // stored, and the same type is shown by recursion, which now takes the unseen
                // branch and does not recurse again because the stored code equals the installed
                // one.
                PreferenceUtils.putBoolean(MainActivity.this, "guide1", false);
                PreferenceUtils.putBoolean(MainActivity.this, "guide2", false);
                PreferenceUtils.putBoolean(MainActivity.this, "guide3", false);
                PreferenceUtils.putBoolean(MainActivity.this, "guide4", false);
                PreferenceUtils.putString(MainActivity.this, "version_code", "" + getCurrentVersionCode());
                if (type == 1) {
                    showGuide(1);
                }
                if (type == 2) {
                    showGuide(2);
                }
                if (type == 3) {
                    showGuide(3);
                }
                if (type == 4) {
                    showGuide(4);
                }

            }

        } catch (Exception e) {
            // Any exception, including a failed parse of the stored version code, is only printed
            // and the guide is skipped.
            e.printStackTrace();
        }
    }


    //查询配置信息
    private void qrySys(String name, int type) {
        // Stores the URL in the field and asks for the user-scoped profile property given by name.
        url = "http://server.example/epintf/qryProfile?loginToken=" + loginToken + "&scope=user&propName=" + name;

        // Replies arrive as qryProfileWhatSuccess or qryProfileWhatFail; handleUiMessage has no
        // case for the failure code, so a failed query leaves the tab set by initView.
        RequestUtils.getInstance().getJsonRequest(mUiHandler, this, url, null, Constant.qryProfileWhatSuccess, Constant.qryProfileWhatFail, type, Constant.qryProfileWhatFail);

    }

    /**
     * 错误码
     */
    public void showRequestError(int ErrorCode) {
        // -26 means the login token expired or is invalid: a toast says so, the application's
        // finishActivity is called, the saved password is blanked and the login screen is started.
        // Other codes are ignored.
        if (ErrorCode == -26) {
            //重新登录
            Toast.makeText(this, "令牌过期(或无效的登录令牌)", Toast.LENGTH_LONG).show();
            MyApplication m = (MyApplication) getApplication();
            m.finishActivity();
            Intent intent = new Intent(this, LoginActivity.class);
            PreferenceUtils.putString(this, "login_passworld", "");
            startActivity(intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Child activities return the changed target under SingalTarget; requestCode 0 updates
        // only the map overlay, 1 updates the equipment list and the map. Results without data are
        // ignored.
        if (data != null) {
            targetInfoListbean = (TargetInfoListBean) data.getExtras().getSerializable("SingalTarget");
            if (targetInfoListbean != null) {
                switch (requestCode) {
                    case 0:
                        MapF.upDateOverlay(targetInfoListbean);
                        Log.v(TAG, targetInfoListbean.toString());
                        break;

                    case 1:
                        EquipF.updateDate(targetInfoListbean);
                        MapF.upDateOverlay(targetInfoListbean);
                        Log.v(TAG, targetInfoListbean.toString());

                        break;
                }

            }
        }
    }


    @Override
    protected void onDestroy() {
        //注销事件总线
        super.onDestroy();
        // Unregistering here stops further guide events reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
