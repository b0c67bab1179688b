// Stand-in for the push SDK that the app embeds (not served under these names): tells the app when the push connection comes and goes.
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.service.Type;

public class ConnectingHelper {
    public static Type state = Type.b;

    public static short getIMLoginFlag() { return 0; }

    public static void sendConnectionChanged(Context context, Type type) { state = type; }
}
