// Stand-in for the push SDK that the app embeds (not served under these names): waits the delay (in ms), then has the service send a heartbeat.
package cn.jpush.android.service;

public class HeartbeatTask implements Runnable {
    private final PushService service;
    private final long delay;

    public HeartbeatTask(PushService service, long delay) {
        this.service = service;
        this.delay = delay;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            return;
        }
        service.handler.sendEmptyMessage(1005);
    }
}
