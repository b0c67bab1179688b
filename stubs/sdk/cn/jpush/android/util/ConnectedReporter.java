// Stand-in for the push SDK that the app embeds (not served under these names): no push server here, so the reports are only counted.
package cn.jpush.android.util;

import android.content.Context;

public class ConnectedReporter {
    public static int calls;

    public static void report(Context context) { calls++; }
}
