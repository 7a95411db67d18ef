/*
 * Sets up process-wide services when the app starts and keeps state that activities share.
 * onCreate registers the WeChat API, initializes the map SDK, gives the push agent the message and
 * click handlers declared at the bottom, and opens the greenDAO message database whose session
 * getDaoSession hands out. The rest keeps an activity list, the login token, the current location
 * and one track query result with its target, all in memory only. The click handler reads the
 * activity list and the stored login values to pick which screen to open.
 */
package com.fennevel.deviceonline.base;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.activity.LoginActivity;
import com.fennevel.deviceonline.activity.MainActivity;
import com.fennevel.deviceonline.activity.WelcomeActivity;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.fragment.MessageFragment;
import com.fennevel.deviceonline.greendao.DaoMaster;
import com.fennevel.deviceonline.greendao.DaoSession;
import com.fennevel.deviceonline.greendao.MessageBeanDao;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class MyApplication extends MultiDexApplication {

    /**
     * Public, so other classes can read or replace it directly; setListDateil, clearListDateil and
     * getTargetInfoListBean also read or write it.
     */
    public TargetInfoListBean targetInfoListBean;
    String TAG = "MyApplication";
    String WXAppId = "YOUR_WX_APP_ID";
    /**
     * Set through setMessageFragment; while it is non-null, getNotification asks it to refresh
     * each time a push notification is built.
     */
    MessageFragment MessF;
    PushAgent mPushAgent;
    MessageBeanDao messageBeanDao;//-----消息数据库
    private DaoSession daoSession;
    private IWXAPI api;
    /**
     * Kept only in this field, so it is null after a process restart until setLogintoken runs
     * again.
     */
    private String Logintoken;
    /**
     * Filled by addActivity and removeActivity; launchApp treats a non-empty list as a sign that
     * the app's screens are already open.
     */
    private List<Activity> list = new ArrayList<Activity>();//用于存放Activity的List

    /**
     * 是否加密存储
     */
    public static final boolean ENCRYPTED = false;
    private LatLng currentLocation;//当前位置
    /**
     * Track points of the last query, indexed by getTargetInfoListBean; null until setListDateil
     * runs, and null again after clearListDateil.
     */
    private List<LatestTracksBean.ResultBean.TrkListBean> AllTrack;//当前查询跟踪所有结果


    @Override
    public void onCreate() {
        super.onCreate();
        // The false argument turns off the app signature check when the API object is created.
        api = WXAPIFactory.createWXAPI(this, WXAppId, false);
        api.registerApp(WXAppId);

        SDKInitializer.initialize(getApplicationContext());


        mPushAgent = PushAgent.getInstance(this);

        // handler and notificationClickHandler are instance field initializers declared further
        // down. Java runs them during construction, before onCreate, so both are non-null here.
        mPushAgent.setNotificationClickHandler(notificationClickHandler); // 友盟推送服务初始化
        mPushAgent.setMessageHandler(handler);
        //sdk开启通知声音
        mPushAgent.setDisplayNotificationNumber(5);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setNotificationPlayLights(1);
        mPushAgent.setNotificationPlayVibrate(1);
        // Registration reports back asynchronously. Both callbacks only log, and the device token
        // is not stored anywhere in this class.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.v("MyApplication", "-----------  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.v("MyApplication", "-----onFailure------  " + s + "-----" + s1);

            }
        });

        //初始化数据库
        //通过 DaoMaster 的内部类 DevOpenHelper，你可以得到一个便利的 SQLiteOpenHelper 对象。
        //你并不需要去编写「CREATE TABLE」这样的 SQL 语句，因为 greenDAO 已经帮你做了。
        //注意：默认的 DaoMaster.DevOpenHelper 会在数据库升级时，删除所有的表，意味着这将导致数据的丢失。
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "noyou-message");

        Database db = helper.getWritableDb();

        //注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        daoSession = new DaoMaster(db).newSession();
        messageBeanDao = daoSession.getMessageBeanDao();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void removeActivity(Activity activity) {
        list.remove(activity);
    }

    public List<Activity> getList() {
        return list;
    }

    public void setList(List<Activity> list) {
        this.list = list;
    }

    /**
     * Duplicates are allowed: an activity added twice appears twice, and one removeActivity call
     * removes only one of those entries.
     */
    public void addActivity(Activity activity) {
        list.add(activity);
    }

    /*****
     * 结束所有Activity
     ****/
    public void finishActivity() {
        // Finishes each tracked activity but leaves the list itself unchanged; entries stay until
        // removeActivity is called.
        for (Activity activity : list) {
            if (null != activity) {
                activity.finish();
            }
        }
    }

    public PushAgent getPushAgent() {
        return mPushAgent != null ? mPushAgent : PushAgent.getInstance(this);
    }

    public void setMessageFragment(MessageFragment fragment) {
        this.MessF = fragment;
    }

    // 唯一登录 token
    public void setLogintoken(String token) {
        Logintoken = token;
    }

    public String getLogintoken() {
        return Logintoken;
    }


    public void setcurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }

    public LatLng getcurrentLocation() {
        return currentLocation;
    }

    /**
     * 设置当前查询轨迹的所有结果
     *
     * @param trkListBeanList   当前轨迹信息
     * @param targetInfoListBean 当前目标信息
     */
    public void setListDateil(List<LatestTracksBean.ResultBean.TrkListBean> trkListBeanList, TargetInfoListBean targetInfoListBean) {
        // Stores the caller's references as they are, without copying, so clearListDateil later
        // empties that same list object.
        this.AllTrack = trkListBeanList;
        this.targetInfoListBean = targetInfoListBean;
    }

    /**
     * 当前轨迹的线路 所有轨迹 +  当前目标信息
     *
     * @param index 轨迹序号
     * @return TargetInfoListBean
     */
    public TargetInfoListBean getTargetInfoListBean(int index) {
        // Returns null unless both a track list and a target bean are set and index is below the
        // list size. For example, with three tracks index 2 gives the target carrying track 2, and
        // index 3 gives null. Index must not be negative, since only the upper bound is checked.
        TargetInfoListBean targetBean = null;
        if (AllTrack != null && AllTrack.size() > index) {
            if (targetInfoListBean != null) {
                // Writes into the shared target bean instead of a copy, so every call returns the
                // same object. A later call with another index also changes what earlier callers
                // hold.
                targetInfoListBean.setTrkListBean(AllTrack.get(index));
                targetBean = targetInfoListBean;
            }
        }
        return targetBean;
    }

    //-----清除回线的列表
    public void clearListDateil() {
        // Empties the list before dropping the reference, so a caller that still holds the list
        // passed to setListDateil sees it empty.
        if (AllTrack != null) {
            AllTrack.clear();
            AllTrack = null;
        }
        targetInfoListBean = null;

    }


    UmengMessageHandler handler = new UmengMessageHandler() {
        @Override
        public void dealWithCustomMessage(Context context, UMessage uMessage) {
            super.dealWithCustomMessage(context, uMessage);
            Log.v("TAG", uMessage.toString() + "---------------------" + uMessage.text.toString());
        }


        @Override//收到消息时刷新消息页面
        public Notification getNotification(Context context, UMessage msg) {
            // Any exception from the refresh is discarded, so the notification is still built and
            // shown.
            try {
                if (MessF != null)
                    MessF.RefreshMeassage();
            } catch (Exception e) {
            }

            return super.getNotification(context, msg);
        }
    };

    //-----------------通知点击事件-------
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void launchApp(Context context, UMessage uMessage) {
            super.launchApp(context, uMessage);
            // A non-empty activity list is taken to mean the app is already running, so
            // MainActivity is opened directly.
            if (list.size() > 0) {
                Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class); // 启动MainActivity
                // Needed because startActivity is called from the Application context, which has
                // no task of its own.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 必须
                startActivity(notificationIntent); // 启动程序
            } else {

                // Both stored login values must be non-null to go to WelcomeActivity; otherwise
                // LoginActivity opens. Either way, the started screen receives the
                // notificationClick extra.
                String usreid = PreferenceUtils.getString(getApplicationContext(), "login_account");
                String passWorld = PreferenceUtils.getString(getApplicationContext(), "login_passworld");

                if (usreid != null && passWorld != null) {
                    Intent notificationIntent = new Intent(getApplicationContext(), WelcomeActivity.class); // 启动WelcomeActivity
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 必须
                    notificationIntent.putExtra("notificationClick", "notificationClick");
                    startActivity(notificationIntent); // 启动程序

                } else {
                    Intent notificationIntent = new Intent(getApplicationContext(), LoginActivity.class); // 启动LoginActivity
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 必须
                    notificationIntent.putExtra("notificationClick", "notificationClick");
                    startActivity(notificationIntent); // 启动程序

                }

            }
        }

        @Override
        public void openActivity(Context context, UMessage uMessage) {
            super.openActivity(context, uMessage);
        }


        @Override
        public void openUrl(Context context, UMessage uMessage) {
            super.openUrl(context, uMessage);
        }

        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {
            super.dealWithCustomAction(context, uMessage);
        }
    };
}
