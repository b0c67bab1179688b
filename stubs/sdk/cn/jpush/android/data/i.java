// Stand-in for the push SDK that the app embeds (not served under these names): a download task for an app package.
package cn.jpush.android.data;

public class i extends c {
    /** file path, detail text, package name and version, package name as sent */
    public String P, E, G, H, a;
    /** has detail, notify when done, open when done */
    public boolean I, N, O;

    @Override
    public boolean a() { return true; }
}
