// Stand-in for the push SDK that the app embeds (not served under these names): starts and stops the push and download services for the receiver.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.c;
import cn.jpush.android.helpers.ConnectingHelper;

public class ServiceInterface {
    static boolean stopped;

    /** Downloads the task. */
    public static void a(Context context, c task) {
        context.startService(new Intent(context, DownloadService.class).putExtra(DownloadService.STRINGS[17], task));
    }

    /** Stops the push. */
    public static void b(Context context) {
        stopped = true;
        context.stopService(new Intent(context, PushService.class));
    }

    /** Starts the push service again after the delay. */
    public static void c(final Context context, int delay) {
        stopped = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                context.startService(new Intent(context, PushService.class));
            }
        }, delay);
    }

    /** Whether the push is stopped. */
    public static boolean e(Context context) {
        return stopped;
    }

    /** The network came up. */
    public static void f(Context context) {
        if (!stopped) {
            context.startService(new Intent(context, PushService.class));
        }
    }

    /** The network went down. */
    public static void g(Context context) {
        ConnectingHelper.sendConnectionChanged(context, Type.b);
    }

    /** PushService keeps SdkState.serviceRunning itself. */
    public static void setServiceCreated(Context context, boolean created) {
    }

    public static boolean shouldRegister(Context context) {
        return !stopped;
    }
}
