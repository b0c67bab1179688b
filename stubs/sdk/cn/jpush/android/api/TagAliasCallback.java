// Stand-in for the push SDK's alias/tags callback (the push SDK's api isn't served).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
