// Stand-in for the push SDK that the app embeds (not served under these names): the binder of the push service.
package cn.jpush.android.helpers;

import cn.jpush.android.PushBinder;
import cn.jpush.android.service.PushService;

public class PushBinderImpl extends PushBinder {
    public final PushService service;

    public PushBinderImpl(PushService service) {
        this.service = service;
    }
}
