// Stand-in for the push SDK that the app embeds (not served under these names): the connection to the push server, which is not here: running it marks the connection open at once.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ConnectTask implements Runnable {
    /** The id of the open connection, 0 with none. */
    public static final AtomicLong activeTime = new AtomicLong();
    public static final AtomicBoolean closing = new AtomicBoolean();

    private final Handler handler;

    public ConnectTask(Context context, Handler handler, boolean retry) {
        this.handler = handler;
    }

    @Override
    public void run() {
        final long id = System.currentTimeMillis();
        closing.set(false);
        activeTime.set(id);
        handler.post(new Runnable() {
            @Override
            public void run() {
                PushService.onConnectSucceed(((ServiceHandler) handler).service, id);
            }
        });
    }

    public void close() {
        closing.set(true);
        activeTime.set(0L);
    }
}
