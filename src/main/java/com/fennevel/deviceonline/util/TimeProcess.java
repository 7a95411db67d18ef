/*
 * Formats and compares wall-clock times as text, in the device's default time zone. toTime and
 * getNowTime give strings to the second. The day-boundary getters go through dayAt, which shifts
 * today by a number of days, sets the hour and minute, and formats to the minute. The three
 * comparison methods parse strings to the second back into milliseconds. They answer false
 * whenever either string cannot be parsed.
 */
package com.fennevel.deviceonline.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理工具类
 * 起止时间（今天、昨天、一周前）只到分钟，格式 "yyyy-MM-dd HH:mm"，调用处自己补上秒（":00" 或 ":59"）；
 * 其余时间都是 "yyyy-MM-dd HH:mm:ss"。
 *
 */
public class TimeProcess {

    private static final String FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
    /** 自定义时间段最长两天 */
    private static final long TWO_DAYS = 2L * 24 * 60 * 60 * 1000;

    /**
     * 毫秒时间戳转成 "yyyy-MM-dd HH:mm:ss"
     */
    public static String toTime(long time) {
        // A new formatter is made on each call, so callers on different threads share no
        // SimpleDateFormat state.
        return new SimpleDateFormat(FORMAT_SECOND, Locale.CHINA).format(new Date(time));
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getNowTime() {
        return new SimpleDateFormat(FORMAT_SECOND, Locale.CHINA).format(new Date());
    }

    /**
     * 今天 00:00
     */
    public static String getTodayStartTime() {
        return dayAt(0, 0, 0);
    }

    /**
     * 今天 23:59
     */
    public static String getTodayEndTime() {
        return dayAt(0, 23, 59);
    }

    /**
     * 昨天 00:00
     */
    public static String getYesterdayStartTime() {
        return dayAt(-1, 0, 0);
    }

    /**
     * 昨天 23:59
     */
    public static String getYesterdayEndTime() {
        return dayAt(-1, 23, 59);
    }

    /**
     * 一周前（7 天前）00:00
     */
    public static String getWeekStartTime() {
        return dayAt(-7, 0, 0);
    }

    /**
     * 时间是否晚于当前时间，晚于时返回 true
     */
    public static boolean isBigerNowTime(String time) {
        try {
            // Unparsable input gives false, so a time in the wrong format counts as not later than
            // now.
            return parse(time) > System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 结束时间是否晚于开始时间，晚于时返回 true
     */
    public static boolean isBigerTime(String stopTime, String startTime) {
        try {
            return parse(stopTime) > parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 起止时间的间隔是否在两天以内，在两天以内时返回 true
     */
    public static boolean isSpaceTowDay(String stopTime, String startTime) {
        try {
            // The limit is inclusive: a span of exactly 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms
            // passes.
            return parse(stopTime) - parse(startTime) <= TWO_DAYS;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static long parse(String time) throws ParseException {
        // The pattern requires seconds. A minute-only string from dayAt therefore throws
        // ParseException until the caller appends ":00" or ":59".
        return new SimpleDateFormat(FORMAT_SECOND, Locale.CHINA).parse(time).getTime();
    }

    /**
     * 距今天 offsetDays 天那一天的 hour:minute
     */
    private static String dayAt(int offsetDays, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls across month and year boundaries. For example, an offset of
        // -1 on the first of a month gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are left at the current time, but the minute-only pattern drops
        // them from the text.
        return new SimpleDateFormat(FORMAT_MINUTE, Locale.CHINA).format(calendar.getTime());
    }
}
