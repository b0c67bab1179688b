// Stand-in for the push SDK that the app embeds (not served under these names): the SDK log; a tag and a message go to the Android log.
package cn.jpush.android.util;

import android.util.Log;

public class z {
    public static void a(String... parts) { log(Log.VERBOSE, parts); }

    public static void b(String... parts) { log(Log.DEBUG, parts); }

    public static void c(String... parts) { log(Log.INFO, parts); }

    public static void d(String... parts) { log(Log.WARN, parts); }

    public static void e(String... parts) { log(Log.ERROR, parts); }

    public static void h(String... parts) { log(Log.ERROR, parts); }

    private static void log(int priority, String... parts) {
        if (parts.length == 2) {
            Log.println(priority, parts[0], String.valueOf(parts[1]));
        }
    }
}
