// Stand-in for the push SDK that the app embeds (not served under these names): a download task the push server sends.
package cn.jpush.android.data;

import java.io.Serializable;

public class c implements Serializable {
    /** message id, title, sound */
    public String c, s, t;
    /** where the file is downloaded from */
    public String u;
    /** report on start, may resume, cancelled */
    public boolean v, w, x;
    public int z_2;

    /** an app package */
    public boolean a() { return false; }

    /** a document */
    public boolean b() { return false; }

    /** plays a sound */
    public boolean c() { return t != null; }

    /** silent */
    public boolean e() { return false; }
}
