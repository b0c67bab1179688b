// Stand-in for the push SDK that the app embeds (not served under these names): the push service's timers: stop (1003), heartbeat (1004, 1005, 1006), reconnect (1011), heartbeat timeout (1022).
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ServiceHandler extends Handler {
    final PushService service;

    public ServiceHandler(PushService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1003:
            service.stopSelf();
            break;
        case 1004:
        case 1006:
            PushService.sendHeartbeat(service, true);
            break;
        case 1005:
            PushService.sendHeartbeat(service, false);
            break;
        case 1011:
            service.reconnect();
            break;
        case 1022:
            PushService.onHeartbeatTimeout(service);
            break;
        }
    }
}
