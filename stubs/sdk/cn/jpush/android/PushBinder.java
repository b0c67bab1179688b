// Stand-in for the push SDK that the app embeds (not served under these names): what the push service hands to a client that binds to it.
package cn.jpush.android;

import android.os.Binder;

public abstract class PushBinder extends Binder {
}
