// Stand-in for the push SDK that the app embeds (not served under these names): start-up bookkeeping before the service is started again; there is none to keep here.
package cn.jpush.android.util;

import android.content.Context;

public class m {
    public static void c(Context context) {
    }
}
