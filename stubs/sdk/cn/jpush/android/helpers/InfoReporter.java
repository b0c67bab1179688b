// Stand-in for the push SDK that the app embeds (not served under these names): no push server here, so device info is only counted.
package cn.jpush.android.helpers;

import android.content.Context;

public class InfoReporter {
    public static int calls;

    public static void report(Context context, boolean force, String info, boolean enabled, boolean detailed) { calls++; }
}
