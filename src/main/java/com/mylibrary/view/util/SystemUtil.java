/*
 * Picks a device identifier, falling back from the telephony device id to ANDROID_ID and then to a
 * fixed string.
 */
package com.mylibrary.view.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class SystemUtil {

    /**
     * 设备号：先取 IMEI，系统不给时取 ANDROID_ID，都取不到时为 "000000000000000"
     */
    public static String getIMEI(Context context) {
        String id = null;
        // Any failure here, such as a SecurityException when phone-state access is denied, is
        // logged and treated like a missing id so the fallback still runs.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null || id.isEmpty() ? "000000000000000" : id;
    }
}
