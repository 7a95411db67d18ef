/*
 * Shows the app's version name from the package manager, prefixed with "V", and closes when the
 * back arrow is tapped.
 */
package com.fennevel.deviceonline.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.view.TitleStyle;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_aboutApp)
    TitleStyle mTitle;

    TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_nonyou);
        ButterKnife.bind(this);

        // Looked up by id after binding, not through a BindView field.
        tv_version = (TextView) findViewById(R.id.biaoti_textview);
        String pkName = getPackageName();
        try {
            String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            tv_version.setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves as both the View.OnClickListener method and the ButterKnife click binding; only the
     * back arrow's id is handled.
     */
    @Override
    @OnClick(R.id.Ig_left)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Ig_left:
                finish();
                break;
        }
    }
}
