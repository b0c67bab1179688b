// Stand-in for the push SDK that the app embeds (not served under these names): string check.
package cn.jpush.android.util;

public class ai {
    public static boolean a(String value) {
        return StringUtils.isEmpty(value);
    }
}
