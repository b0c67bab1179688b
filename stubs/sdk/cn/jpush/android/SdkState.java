// Stand-in for the push SDK that the app embeds (not served under these names): the SDK run-time state.
package cn.jpush.android;

import android.content.Context;

public class SdkState {
    public static String sdkVersion = "1.0";
    public static boolean debugFlag;
    public static boolean heartbeatThreadEnabled;
    public static boolean serviceRunning;

    public static boolean checkEnvironment(Context context) {
        return context != null;
    }
}
