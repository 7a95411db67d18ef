/*
 * Four format checks on contact strings, each a full-string match against a precompiled regex; a
 * null input returns false without reaching the regex.
 */
package com.fennevel.deviceonline.util;

import java.util.regex.Pattern;

/**
 * 联系方式校验：手机号、邮箱、QQ号、纯数字
 *
 */
public class ContactMethodUtils {

    /** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** QQ 号：5-11 位数字，不以 0 开头 */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
    /**
     * Digits only, at least one, so an empty string fails.
     */
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isQQ(String qq) {
        return qq != null && QQ.matcher(qq).matches();
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }
}
