// Stand-in for the push SDK that the app embeds (not served under these names): whether the SDK may run in this app, and its notification icon.
package cn.jpush.android;

import android.content.Context;

public class e {
    public static int b = android.R.drawable.stat_notify_chat;

    public static boolean a(Context context) {
        return context != null;
    }
}
