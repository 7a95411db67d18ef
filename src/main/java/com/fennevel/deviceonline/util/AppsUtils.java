/*
 * Scans the installed packages and reports whether either of two QQ package names is among them.
 */
package com.fennevel.deviceonline.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 已安装应用相关的判断
 *
 */
public class AppsUtils {

    /**
     * 是否安装了 QQ（手机 QQ 或 QQ 轻聊版）
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Returns true at the first match, and false when the list is null or nothing matches.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                String packageName = packageInfo.packageName;
                if ("com.tencent.mobileqq".equals(packageName) || "com.tencent.qqlite".equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
