// Stand-in for the push SDK that the app embeds (not served under these names): the notifications the app schedules itself, kept and shown by id.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.android.data.JPushLocalNotification;

public class LocalNotificationHelper {
    private static LocalNotificationHelper instance;
    final Map<Long, JPushLocalNotification> notifications = new LinkedHashMap<>();

    public static synchronized LocalNotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalNotificationHelper();
        }
        return instance;
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void show(Context context, JPushLocalNotification ln) {
        manager(context).notify((int) ln.notificationId, new Notification.Builder(context)
                .setSmallIcon(cn.jpush.android.e.b).setContentTitle(ln.title).setContentText(ln.content).build());
    }

    /** Shows again what is kept. */
    public synchronized void onConnected(Context context) {
        for (JPushLocalNotification ln : notifications.values()) {
            show(context, ln);
        }
    }

    public synchronized void add(Context context, JPushLocalNotification ln) {
        if (ln != null) {
            notifications.put(ln.notificationId, ln);
            show(context, ln);
        }
    }

    public synchronized void remove(Context context, long id) {
        notifications.remove(id);
        manager(context).cancel((int) id);
    }

    public synchronized void clear(Context context) {
        for (Long id : notifications.keySet()) {
            manager(context).cancel(id.intValue());
        }
        notifications.clear();
    }
}
