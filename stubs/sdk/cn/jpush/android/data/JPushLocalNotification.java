// Stand-in for the push SDK that the app embeds (not served under these names): a notification the app schedules itself.
package cn.jpush.android.data;

import java.io.Serializable;

public class JPushLocalNotification implements Serializable {
    public long notificationId;
    public String title, content;
}
