// Stand-in for the push SDK that the app embeds (not served under these names): the service's sending thread; requests wait until the connection is up.
package cn.jpush.android.service;

import android.content.Context;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.protocol.packet.request.BaseRequest;

public class PushHandlerThread extends HandlerThread {
    final List<BaseRequest> waiting = new ArrayList<>();
    final List<BaseRequest> sent = new ArrayList<>();
    private boolean connected;

    public PushHandlerThread(Context context, ServiceHandler handler) {
        super("PushHandlerThread");
        start();
    }

    public synchronized void onConnected() {
        connected = true;
        sent.addAll(waiting);
        waiting.clear();
    }

    public synchronized void onDisconnected() {
        connected = false;
    }

    public synchronized void send(BaseRequest request, int timeout) {
        (connected ? sent : waiting).add(request);
    }
}
