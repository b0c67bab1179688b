// Stand-in for the push SDK that the app embeds (not served under these names): keeps the message reports (id and code) that would go to the push server, and the package events.
package cn.jpush.android.helpers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class g {
    public static final List<String> reports = new ArrayList<>();

    public static void a(String msgId, int code, Context context) { reports.add(msgId + ":" + code); }

    public static void a(Context context, String event) { reports.add(event); }
}
