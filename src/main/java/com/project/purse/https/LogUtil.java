package com.project.purse.https;

import android.util.Log;

import com.project.purse.util.UrlConstants;

/**
 * 日志输出，只在 UrlConstants.IF_LOG 打开时写入
 */
public class LogUtil {

    private static final String TAG = "purse";

    public static void i(Object msg) {
        i(TAG, msg);
    }

    public static void i(String tag, Object msg) {
        if (UrlConstants.IF_LOG) Log.i(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (UrlConstants.IF_LOG) Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (UrlConstants.IF_LOG) Log.e(tag, String.valueOf(msg));
    }
}
