// Stand-in for the push SDK that the app embeds (not served under these names): builds a push message from a broadcast and shows it.
package cn.jpush.android.helpers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.data.a_2;

public class d {
    public static final List<a_2> shown = new ArrayList<>();

    public static a_2 a(Context context, String sourcePackage, String appId, String messageId, String content) {
        if (messageId == null || content == null) {
            return null;
        }
        a_2 message = new a_2();
        message.id = messageId;
        message.content = content;
        return message;
    }

    public static void a(Context context, a_2 message) { shown.add(message); }

    /** Whether the package of that version is already installed, so that a download is silent. */
    public static boolean a(String packageName, String version, Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionName).equals(version);
        } catch (Exception e) {
            return false;
        }
    }
}
