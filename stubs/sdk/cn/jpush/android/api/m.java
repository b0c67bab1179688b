// Stand-in for the push SDK that the app embeds (not served under these names): notification ids, building notifications and looking up the optional download layout.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.jpush.android.data.c;

public class m {
    /** The message was opened by its package. */
    public static void a(Context context, String msgId) {
    }

    /** The notification id of a task: one per message id and kind. */
    public static int a(c task, int kind) {
        return (String.valueOf(task.c).hashCode() & 0xffff) * 2 + kind;
    }

    public static Notification a(Context context, int notifyId, Intent intent, c task, boolean sound, boolean canPlay) {
        PendingIntent pending = intent == null ? null : PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(context).setSmallIcon(cn.jpush.android.e.b).setContentTitle(task.s)
                .setContentIntent(pending).build();
    }

    public static void a(Notification notification, Context context, String title, String text, PendingIntent intent) {
        notification.contentIntent = intent;
        notification.tickerText = title + " " + text;
    }

    /** Resource ids of the given names in the app (of the given type); no custom layout is shipped, so none. */
    public static HashMap<String, Integer> a(String type, String[] names) {
        return new HashMap<>();
    }
}
