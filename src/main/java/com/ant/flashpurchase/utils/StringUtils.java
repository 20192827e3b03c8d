package com.ant.flashpurchase.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串/时间格式化工具类
 */
public class StringUtils {
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private StringUtils() {

    }

    /**
     * 订单时间: millis as "yyyy-MM-dd HH:mm" in the device time zone.
     */
    public static String encodeTime(long millis) {
        // SimpleDateFormat is not thread-safe, so one per call
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 售后时间: unix seconds, as text, as "yyyy-MM-dd HH:mm".
     */
    public static String encodeTime2(String seconds) {
        return encodeTime(Long.parseLong(seconds) * 1000);
    }

    /**
     * 评论时间: seconds since 1970 as a relative text (刚刚, N分钟前, N小时前, N天前), or the
     * date once it is a month old or in the future.
     */
    public static String convertTimeToFormat(long seconds) {
        long now = System.currentTimeMillis() / 1000;
        long diff = now - seconds;
        if (diff < 0 || diff >= 30 * DAY) {
            return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(new Date(seconds * 1000));
        } else if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else {
            return diff / DAY + "天前";
        }
    }

    /**
     * 由手机号得到昵称: the middle four digits masked, e.g. 138****8000. Numbers shorter than 7
     * characters are returned as they are; null or "" gives "".
     */
    public static String getNameFromPhoneNO(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String no = phone.trim();
        if (no.length() < 7) {
            return no;
        }
        return no.substring(0, 3) + "****" + no.substring(7);
    }
}
