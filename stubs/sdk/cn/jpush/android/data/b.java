// Stand-in for the push SDK that the app embeds (not served under these names): which message installed which package.
package cn.jpush.android.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class b {
    private static final Map<String, String> byPackage = new HashMap<>();

    public static String a(Context context, String packageName) {
        String ids = byPackage.get(packageName);
        return ids == null ? "" : ids;
    }

    public static void a(Context context, c task, String packageName, String detail) { byPackage.put(packageName, task.c); }
}
