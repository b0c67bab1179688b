// Stand-in for the push SDK that the app embeds (not served under these names): network state, the manifest check and the wake lock held while a command is handled.
package cn.jpush.android.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import cn.jpush.android.service.PushService;

public class AndroidUtil {
    private static PowerManager.WakeLock wakeLock;

    private static NetworkInfo network(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = network(context);
        return info != null && info.isConnected();
    }

    /** The type of the active network (1 is wifi), or -1 with none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = network(context);
        return info == null ? -1 : info.getType();
    }

    /** The manifest registers the push service. */
    public static boolean isConfigurationValid(Context context) {
        return !context.getPackageManager().queryIntentServices(new Intent(context, PushService.class), 0).isEmpty();
    }

    public static void onServiceCreated(Context context) {
    }

    public static void onServiceDestroyed(Context context) {
        onCommandHandled();
    }

    public static synchronized void onActionReceived(Service service) {
        if (wakeLock == null) {
            wakeLock = ((PowerManager) service.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "push:command");
        }
        wakeLock.acquire(60000L);
    }

    public static synchronized void onCommandHandled() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
