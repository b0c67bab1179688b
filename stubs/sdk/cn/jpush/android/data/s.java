// Stand-in for the push SDK that the app embeds (not served under these names): a download task for a document.
package cn.jpush.android.data;

public class s extends c {
    /** file path */
    public String I;

    @Override
    public boolean b() { return true; }
}
