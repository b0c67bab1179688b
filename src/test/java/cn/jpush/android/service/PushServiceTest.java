/*
 * Robolectric tests of the push SDK's service classes, driven through their package-level fields.
 * One test walks PushService from onCreate through reconnect and its heartbeat to destroy. One
 * checks that PushReceiver starts the service after a delay, and one checks DownloadService's
 * handling of bad intents. The main looper's clock is advanced by hand so that posted delays fire
 * at known times.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.SdkState;
import cn.jpush.android.data.c;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serviceStartsConnectsKeepsItsHeartbeatAndStops() throws InterruptedException {
        // buildService returns the instance without running any lifecycle calls, so onCreate is
        // invoked directly in order to catch its exception.
        ServiceController<PushService> controller = Robolectric.buildService(PushService.class);
        PushService service = controller.get();
        // onCreate looks its AlarmManager up by a hidden name, finds none and stops there, its handler and thread made
        assertThrows(NullPointerException.class, service::onCreate);
        // The running flag is already set before the failure, and no alarm has been scheduled.
        assertTrue(SdkState.serviceRunning);
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        // onStartCommand still answers START_STICKY on the half-made service.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(""), 0, 1));

        service.reconnect();
        // Shutting down and awaiting the executor lets the queued connect work finish before the
        // looper is advanced to deliver its result.
        service.executor.shutdown();
        service.executor.awaitTermination(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(service.connected);
        // Another 15 seconds lets the heartbeat start; the protocol's last connection time must
        // equal the connect task's active time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(ConnectTask.activeTime.get(), PushProtocol.lastConnection);
        // no reply within 10 s counts a miss and tries again in 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, service.missCount);
        // The retry shows as a pending handler message with what 1005.
        assertTrue(service.handler.hasMessages(1005));

        // destroy clears the running flag, and the handler thread must end within 5 seconds.
        controller.destroy();
        assertFalse(SdkState.serviceRunning);
        service.handlerThread.join(5000);
        assertFalse(service.handlerThread.isAlive());
    }

    @Test
    public void receiverBroadcastStartsThePushServiceAfterHalfASecond() {
        new PushReceiver().onReceive(app, new Intent(""));
        // Nothing is started at once; the service start appears only after 500 ms of looper time.
        assertNull(shadowOf(app).peekNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void downloadWithoutStorageTellsTheUserAndWithoutTaskReturns() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // An intent with no extras starts nothing and shows no toast.
        service.onHandleIntent(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // With an instance of c under the empty extra key, the intent gets past that first check,
        // and the test expects the storage toast instead.
        c task = new c();
        task.c = "m1";
        service.onHandleIntent(new Intent().putExtra("", task));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No external storage", ShadowToast.getTextOfLatestToast());
    }
}
