// Stand-in for the push SDK that the app embeds (not served under these names): the package events reported to the push server.
package cn.jpush.android.service;

public class r {
    public static String a(String packageName) {
        return "added:" + packageName;
    }

    public static String b(String packageName) {
        return "removed:" + packageName;
    }
}
