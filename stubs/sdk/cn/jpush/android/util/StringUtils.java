// Stand-in for the push SDK that the app embeds (not served under these names): string check.
package cn.jpush.android.util;

public class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
