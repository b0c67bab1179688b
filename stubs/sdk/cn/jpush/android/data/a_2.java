// Stand-in for the push SDK that the app embeds (not served under these names): a push message to show.
package cn.jpush.android.data;

public class a_2 {
    public String id, content;
    /** came by broadcast */
    public boolean h;
}
