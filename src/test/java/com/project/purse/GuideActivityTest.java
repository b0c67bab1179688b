/*
 * Robolectric tests of the launch screen, run against the in-process backend that is started
 * before each test. They cover the protocol dialog and its two links, agreeing and refusing, a
 * stored login that skips to the main screen, and permission answers that carry the start on. The
 * await and awaitStarted helpers pump the main looper while answers arrive from the backend
 * thread, and other test classes reuse them.
 */
package com.project.purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.mylibrary.view.util.MD5Util;
import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.activity.home.web.XYKtActivity;
import com.project.purse.util.UrlConstants_html;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test so that the activity's network calls get answers; Backend.hits
        // records the request names that the tests check.
        Backend.start();
    }

    /** Runs the main looper until the condition holds, so that answers from the backend thread arrive. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once before looping, so a condition that already holds costs no
        // idle and no sleep.
        boolean met = condition.getAsBoolean();
        // At most 500 rounds of idling plus a 20 ms sleep, so about 10 seconds, before the
        // assertion fails.
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            met = condition.getAsBoolean();
        }
        // A timeout fails with an AssertionError; StartApp catches that error to tell that no
        // further screen opens.
        assertTrue(met);
    }

    /** Waits until the activity has started the given screen, passing over other intents (permission requests). */
    public static Intent awaitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        return awaitStarted(activity, screen, () -> { });
    }

    /** The same, doing eachTry before each look. */
    public static Intent awaitStarted(Activity activity, Class<?> screen, Runnable eachTry) throws InterruptedException {
        // A one-element array is used because the lambda can only write through an effectively
        // final holder.
        Intent[] found = new Intent[1];
        await(() -> {
            eachTry.run();
            // Each round pulls started intents off the queue and skips those with no component or
            // with another class name; a component-less intent is how a permission request shows
            // up.
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(activity).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void firstStartShowsProtocolAndAgreeingGoesOnToVersionCheck() throws Exception {
        // setup runs create, start and resume, so the first-start protocol dialog is already on
        // screen.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.mText_dailog_message);
        assertTrue(message.getText().toString().contains("服务协议"));
        Spanned text = (Spanned) message.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        // The first URL span must point to the agreement page and the second to the privacy page.
        assertEquals(UrlConstants_html.getUrl_static_agreement(), links[0].getURL());
        assertEquals(UrlConstants_html.getUrl_static_privacy(), links[1].getURL());

        // In this dialog the cancel id is the agree button: it stores ProtocolShow as "1" and the
        // start goes on to the version request.
        dialog.findViewById(R.id.mText_dailog_cancel).performClick();
        assertEquals("1", activity.getSharedPreferences("self", Context.MODE_PRIVATE).getString("ProtocolShow", ""));
        await(() -> Backend.hits.contains("appVersion"));
    }

    @Test
    public void protocolLinkOpensWebScreen() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.mText_dailog_message);
        Spanned text = (Spanned) message.getText();
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        // Only the clickable spans that are not URLSpans, over the first link's range, are
        // clicked, so the activity's own handler opens the page instead of URLSpan's default view
        // intent.
        for (ClickableSpan span : text.getSpans(text.getSpanStart(link), text.getSpanEnd(link), ClickableSpan.class)) {
            if (!(span instanceof URLSpan)) {
                span.onClick(message);
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(XYKtActivity.class.getName(), intent.getComponent().getClassName());
        // Building the web screen from the captured intent checks that the intent leads to the
        // agreement URL being loaded into its WebView.
        XYKtActivity web = Robolectric.buildActivity(XYKtActivity.class, intent).setup().get();
        assertEquals(UrlConstants_html.getUrl_static_agreement(),
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Seeds the preferences a returning user has: the protocol agreed, a user name, the MD5 of the
     * password, the login flag and the current time as login time, plus a device id. commit writes
     * synchronously, so the values are in place before the activity reads them.
     */
    private static Application storedLogin() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("self", Context.MODE_PRIVATE).edit().putString("ProtocolShow", "1")
                .putString("username", "13800138000").putString("loginPwd", MD5Util.md5("123456"))
                .putBoolean("login", true).putLong("loginTime", System.currentTimeMillis()).commit();
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("867530912345678");
        return app;
    }

    @Test
    public void storedLoginSkipsLoginScreen() throws Exception {
        // Granting both permissions up front lets the start run with no permission requests.
        shadowOf(storedLogin()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        awaitStarted(activity, MainActivity.class);
        // All three named requests must have reached the backend by the time the main screen
        // opens.
        assertTrue(Backend.hits.containsAll(Arrays.asList("appVersion", "loginCode", "queryMerInfo")));
    }

    @Test
    public void permissionAnswersCarryTheStartOnWithoutAskingAgain() throws Exception {
        Application app = storedLogin();
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity activity = controller.get();
        // Permissions are answered one at a time, in the order the activity asks. The test waits
        // for each request, grants it, then delivers the result between pause and resume, as a
        // system permission dialog would.
        for (String permission : new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            await(() -> shadowOf(activity).getLastRequestedPermission() != null
                    && shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].equals(permission));
            shadowOf(app).grantPermissions(permission);
            controller.pause();
            // A grant result of 0 is PERMISSION_GRANTED.
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[] {permission}, new int[] {0});
            controller.resume();
        }
        awaitStarted(activity, MainActivity.class);
        // Exactly one appVersion hit shows that resuming after each answer does not start the
        // version check again.
        assertEquals(1, java.util.Collections.frequency(Backend.hits, "appVersion"));
    }

    @Test
    public void refusingProtocolClearsPreferencesAndExits() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Before refusing, the agent id preference holds its preset value; refusing clears it and
        // finishes the activity.
        assertEquals("F20160001", PreferencesUtils.getString(activity, PreferencesUtils.AGENTID));
        ShadowDialog.getLatestDialog().findViewById(R.id.mText_dailog_determine).performClick();
        assertEquals("", PreferencesUtils.getString(activity, PreferencesUtils.AGENTID));
        assertTrue(activity.isFinishing());
    }
}
