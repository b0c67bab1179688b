/*
 * Turns the absolute difference of two millisecond timestamps into minutes, or into a
 * day-hour-minute-second string.
 */
package com.mylibrary.view.util;

/**
 * 时间差计算
 */
public class TimeUtil {

    /** 两个时间戳相差的分钟数 */
    public static float getDistanceTime(long time1, long time2) {
        return Math.abs(time2 - time1) / 60000f;
    }

    /** 两个时间戳相差的时长，形如 "1天2小时3分4秒" */
    public static String getDistanceTime2(long time1, long time2) {
        long diff = Math.abs(time2 - time1) / 1000;
        // Example: 90061 seconds gives 1天1小时1分1秒.
        return diff / 86400 + "天" + diff % 86400 / 3600 + "小时" + diff % 3600 / 60 + "分" + diff % 60 + "秒";
    }
}
