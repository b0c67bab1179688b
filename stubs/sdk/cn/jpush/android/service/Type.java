// Stand-in for the push SDK that the app embeds (not served under these names): the two connection states: connected (a) and disconnected (b).
package cn.jpush.android.service;

public enum Type {
    a, b
}
