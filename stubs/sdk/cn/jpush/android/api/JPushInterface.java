// Stand-in for the push SDK's public api (not served): keeps the alias and tags set for this device
// in memory and answers the callback with code 0 and the values it holds.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static String alias;
    public static Set<String> tags = new LinkedHashSet<>();

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (tags != null) {
            JPushInterface.tags = new LinkedHashSet<>(tags);
        }
        callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
    }

    public static String getRegistrationID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
