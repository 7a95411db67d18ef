/*
 * Stand-in for the Umeng push SDK's notification click handler: handleMessage is called when a
 * notification is tapped and dispatches by the message's after_open to openUrl ("go_url"),
 * openActivity ("go_activity"), dealWithCustomAction ("go_custom") or otherwise launchApp. The
 * defaults do nothing; the app overrides what it needs.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage uMessage) {
        String afterOpen = uMessage.after_open;
        if ("go_url".equals(afterOpen)) {
            openUrl(context, uMessage);
        } else if ("go_activity".equals(afterOpen)) {
            openActivity(context, uMessage);
        } else if ("go_custom".equals(afterOpen)) {
            dealWithCustomAction(context, uMessage);
        } else {
            launchApp(context, uMessage);
        }
    }

    public void launchApp(Context context, UMessage uMessage) {
    }

    public void openActivity(Context context, UMessage uMessage) {
    }

    public void openUrl(Context context, UMessage uMessage) {
    }

    public void dealWithCustomAction(Context context, UMessage uMessage) {
    }
}
