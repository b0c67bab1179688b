// Stand-in for the push SDK that the app embeds (not served under these names): the push settings and connection state, kept in memory.
package cn.jpush.android;

import android.content.Context;

public class PushPreferences {
    public static Long uid = 0L;
    public static int sid;
    public static long serialNumber;
    public static int connectState = -1;
    public static boolean pushEnabled;
    public static String registrationId, name, filter, alias, integrationMode = "";
    public static int version;

    public static boolean canReportInfo(Context context) { return false; }

    public static int getHeartbeatInterval() { return 290; }

    public static String getIntegrationMode() { return integrationMode; }

    public static void resetIntegrationMode() { integrationMode = ""; }

    public static int getLoginState(Context context) { return connectState == 0 ? 1 : 0; }

    public static long getSerialNumber() { return ++serialNumber; }

    public static int getSid() { return sid; }

    public static Long getUid() { return uid; }

    public static boolean isConnectedReportEnabled() { return false; }

    public static boolean isInfoReportEnabled() { return false; }

    public static boolean isStatusReportEnabled() { return false; }

    public static void setAlias(Context context, String value) { alias = value; }

    public static void setConnectState(Context context, int state) { connectState = state; }

    public static void setCredentials(Context context, String regId, String regName) {
        registrationId = regId;
        name = regName;
    }

    public static void setFilter(Context context, String value) { filter = value; }

    public static void setPushEnabled(Context context, boolean enabled) { pushEnabled = enabled; }

    public static void setVersion(Context context, int value) { version = value; }
}
