/*
 * Common base for the app's activities. onCreate locks portrait, registers with MyApplication,
 * then runs the initUI and setUiOnListener hooks; onDestroy unregisters. Back on the last
 * registered activity uses a two-press exit. A shared Toast serves showToast from any thread.
 * UiHandler routes messages to the overridable handleUiMessage.
 */
package com.fennevel.deviceonline.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.fennevel.deviceonline.util.SystemBarTintManager;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity {

    protected MyApplication app;
    /**
     * Created during field initialization, so it binds to the looper of the thread constructing
     * the activity.
     */
    protected Handler mUiHandler = new UiHandler(this);
    private Toast toast = null;

    public void handleUiMessage(Message msg) {

    }

    public void showToast(int strResId) {
        final String text = getString(strResId);
        showToast(text);
    }

    /**
     * runOnUiThread lets worker threads call this; reusing one Toast replaces the visible text
     * instead of queueing a toast per call.
     */
    public void showToast(final String showText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(BaseActivity.this, showText,
                            Toast.LENGTH_SHORT);
                } else {
                    toast.setText(showText);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    public SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全局统一 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (app == null) {
            app = (MyApplication) getApplication();
        }
        app.addActivity(this);
        // The hooks run inside this onCreate, so in a subclass they run before any code placed
        // after its own super.onCreate call, including setContentView.
        initUI();
        setUiOnListener();
    }

    protected void initUI() {
    }

    //设置监听
    protected void setUiOnListener() {
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);

    }

    long currentTime = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (app == null) {
            app = (MyApplication) getApplication();
        }
        app.removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (app == null) {
            app = (MyApplication) getApplication();
        }
        final boolean reslut;
        // Back calls exit() only when getList() holds exactly one activity; otherwise normal back
        // handling closes just this one.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && app.getList().size() == 1) {
            exit();
            reslut = true;

        } else {
            reslut = super.onKeyDown(keyCode, event);
        }
        return reslut;
    }


    @SuppressLint("ShowToast")
    private void exit() {
        // A press at 10000 ms prompts and stores 10000. A second press at 11500 ms (gap 1500)
        // finishes all activities and kills the process. A press at 12500 ms instead (gap 2500)
        // only prompts again.
        if ((System.currentTimeMillis() - currentTime) > 2000) {

            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            currentTime = System.currentTimeMillis();
        } else {
            ((MyApplication) getApplication()).finishActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private static class UiHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued;
         * messages arriving afterwards are dropped by the null check below.
         */
        private final WeakReference<BaseActivity> mActivityReference;

        public UiHandler(BaseActivity activity) {
            mActivityReference = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivityReference.get() != null) {
                mActivityReference.get().handleUiMessage(msg);
            }
        }
    }
}
