// Stand-in for the push SDK that the app embeds (not served under these names): forgets the registration when the integration mode changed, so that the device registers again.
package cn.jpush.android.util;

import android.content.Context;

public class IntegrationHelper {
    public static void reset(Context context) {
        cn.jpush.android.PushPreferences.setCredentials(context, null, null);
    }
}
