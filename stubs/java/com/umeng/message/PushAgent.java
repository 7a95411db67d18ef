/*
 * Stand-in for the Umeng push SDK's PushAgent (Umeng's service can't be reached here). It keeps the
 * handlers and notification settings it is given; register() gives this install a device token (a
 * random UUID made once and kept in SharedPreferences) and reports it to the callback on the main
 * looper. Pushes are delivered by handing a UMessage to getMessageHandler() /
 * getNotificationClickHandler().
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static final String PREFS_NAME = "umeng_push_standin";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private int displayNotificationNumber;
    private int notificationPlaySound;
    private int notificationPlayLights;
    private int notificationPlayVibrate;
    private String registrationId = "";

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new PushAgent(appContext != null ? appContext : context);
        }
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * The notification count and the sound, lights and vibrate settings are only stored, and
     * nothing in this stub reads them. In Umeng's SDK they limit how many notifications are shown
     * and whether they play sound, lights or vibration; here they change nothing.
     */
    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public void setNotificationPlaySound(int value) {
        this.notificationPlaySound = value;
    }

    public void setNotificationPlayLights(int value) {
        this.notificationPlayLights = value;
    }

    public void setNotificationPlayVibrate(int value) {
        this.notificationPlayVibrate = value;
    }

    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        registrationId = token;
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(deviceToken);
                }
            }
        });
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
