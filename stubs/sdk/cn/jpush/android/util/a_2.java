// Stand-in for the push SDK that the app embeds (not served under these names): checks on this app and the installed packages, and what a finished download opens.
package cn.jpush.android.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

import cn.jpush.android.data.c;
import cn.jpush.android.data.s;

public class a_2 {
    /** Whether the package is installed and names the app key in its meta-data. */
    public static boolean a(Context context, String packageName, String appKey) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.toString().contains("=" + appKey);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether this app may show notifications. */
    public static boolean m(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    /** Whether a receiver of this app handles the action. */
    public static boolean a(Context context, String action, boolean ownPackage) {
        Intent intent = new Intent(action);
        if (ownPackage) {
            intent.setPackage(context.getPackageName());
        }
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }

    /** No receiver of this app takes the message, so it is dropped. */
    public static void e(Context context) {
    }

    /** The network came or went; the service is told by ServiceInterface. */
    public static void a(Context context, boolean connected) {
    }

    /** What the notification of a finished task opens: the document, or this app. */
    public static Intent a(Context context, c task, boolean silent) {
        if (task instanceof s) {
            return new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(((s) task).I))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** A silent task is kept without a notification. */
    public static void b(Context context, c task) {
    }

    /** Opens the downloaded package for install. */
    public static void e(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
