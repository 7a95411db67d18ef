/*
 * Shares a link either to QQ, as a plain-text ACTION_SEND intent aimed at a QQ app, or to WeChat,
 * as a webpage message through the WeChat open SDK. shareQQ joins the non-empty title and memo
 * with the URL, one per line. It restricts the intent to mobile QQ when that is installed and
 * otherwise to QQ Lite. shareWX first checks that WeChat is installed, showing a toast and
 * stopping if it is not. It then sends a request built from the title, memo, URL and chosen scene.
 */
package com.fennevel.deviceonline.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享轨迹链接到 QQ、微信
 *
 */
public class ShareUitls {

    /** 与 MyApplication 注册微信时使用的 app id 相同 */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QQ_LITE_PACKAGE = "com.tencent.qqlite";

    public ShareUitls() {
    }

    /**
     * 以文本方式分享到 QQ
     *
     * @param title 标题
     * @param memo  说明，可为空
     * @param url   链接
     */
    public void shareQQ(Activity activity, String title, String memo, String url) {
        // Empty or null parts are left out. For example, title "Track", an empty memo and url u
        // give "Track", a newline, then u.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append("\n");
        }
        if (!TextUtils.isEmpty(memo)) {
            text.append(memo).append("\n");
        }
        text.append(url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // setPackage limits the intent to that one app, so no chooser of other apps is offered.
        intent.setPackage(getQQPackage(activity));
        activity.startActivity(intent);
    }

    /**
     * 以网页方式分享到微信
     *
     * @param title 标题
     * @param memo  描述，可为空
     * @param url   网页链接
     * @param scene 0 分享给好友，1 分享到朋友圈
     */
    public void shareWX(Activity activity, String title, String memo, String url, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = memo;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time gives each share its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only 1 selects the Moments timeline; 0 or any other value sends to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 已安装的 QQ 包名，手机 QQ 优先
     */
    private String getQQPackage(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return QQ_PACKAGE;
        } catch (PackageManager.NameNotFoundException e) {
            // When the mobile QQ package is not found, the QQ Lite package name is returned as the
            // target.
            return QQ_LITE_PACKAGE;
        }
    }
}
