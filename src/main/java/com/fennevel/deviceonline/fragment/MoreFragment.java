/*
 * Menu screen whose rows each open another screen or start a version update. The login token is
 * read from MainActivity when the view is created and forwarded under "login_token" to the
 * system-settings and feedback screens. A stored "isNewVersion" flag decides two things: when it
 * is false, the version row is relabelled at setup and a tap calls MainActivity.updateNewVersion;
 * when it is true, a tap only shows an up-to-date toast.
 */
package com.fennevel.deviceonline.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.activity.AboutAppActivity;
import com.fennevel.deviceonline.activity.AccountActivity;
import com.fennevel.deviceonline.activity.FeedBackActivity;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.activity.OnlineServices;
import com.fennevel.deviceonline.activity.SysSettingActivity;
import com.fennevel.deviceonline.base.BaseFragment;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.fennevel.deviceonline.view.MoreItem;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    MoreItem More_feedback;
    MoreItem More_services;
    MoreItem More_sys_setting;
    MoreItem More_account;
    MoreItem More_version_update;
    private MoreItem More_about;
    private View mainView;
    private Activity activity;
    String LoginToken;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to an activity it no longer belongs
        // to.
        activity = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_more, container, false);
        // Requires the hosting activity to be MainActivity, otherwise the cast throws. The token
        // is read on each view creation.
        LoginToken = ((MainActivity) getActivity()).getLoginToken();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI();
        setUiOnListener();
    }

    private void initUI() {
        //根据layout得到控件
        More_about = (MoreItem) mainView.findViewById(R.id.More_about);
        More_account = (MoreItem) mainView.findViewById(R.id.More_account);
        More_sys_setting = (MoreItem) mainView.findViewById(R.id.More_sys_setting);
        More_services = (MoreItem) mainView.findViewById(R.id.More_services);
        More_feedback = (MoreItem) mainView.findViewById(R.id.More_feedback);
        More_version_update = (MoreItem) mainView.findViewById(R.id.More_version_update);

        //判断是否需要更新
        boolean isNewVersion = PreferenceUtils.getBoolean(getActivity(), "isNewVersion");
        if (!isNewVersion) {
            // Tv_center is the text view inside the MoreItem row layout. Only this row's label is
            // changed, to announce that a new version exists.
            TextView textView = (TextView) More_version_update.findViewById(R.id.Tv_center);
            textView.setText("版本更新（发现新版本）");
        }
    }

    private void setUiOnListener() {//设置点击
        More_about.setOnClickListener(this);
        More_account.setOnClickListener(this);
        More_sys_setting.setOnClickListener(this);
        More_services.setOnClickListener(this);
        More_feedback.setOnClickListener(this);
        More_version_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.More_account:
                //账户信息
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
                break;

            case R.id.More_sys_setting:
                //系统设置
                Intent intent2 = new Intent(getActivity(), SysSettingActivity.class);
                // System settings and feedback are the only screens handed the token.
                intent2.putExtra("login_token", LoginToken);
                startActivity(intent2);
                break;

            case R.id.More_services:
                Intent intent3 = new Intent(getActivity(), OnlineServices.class);
                startActivity(intent3);
                break;

            case R.id.More_feedback:
                Intent intent4 = new Intent(getActivity(), FeedBackActivity.class);
                intent4.putExtra("login_token", LoginToken);
                startActivity(intent4);
                break;

            case R.id.More_version_update:
                //版本更新
                boolean isNewVersion = PreferenceUtils.getBoolean(getActivity(), "isNewVersion");
                if (!isNewVersion) {
                    ((MainActivity) getActivity()).updateNewVersion();
                } else {
                    Toast.makeText(getContext(), "当前已经是最新版本", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.More_about:
                //关于应用
                Intent intent5 = new Intent(getActivity(), AboutAppActivity.class);
                startActivity(intent5);
                break;
        }

    }

}
