/*
 * Walks the app's screens in a loop. Each round may fill in the login form, then waits for the
 * current screen to start another activity and builds that one from its intent. An await timeout
 * ends the walk. The final screen's visible texts, and those of its current tab on the main
 * screen, are printed by a recursive view walk.
 */
package com.project.purse;

import static com.project.purse.GuideActivityTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.project.purse.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the stubs/ backend, points the app at it,
 * launches GuideActivity, agrees to the protocol as a first-time user does, grants what it asks for, follows
 * the screens it opens and prints the screen reached with its visible texts. With -Dlogin=phone:password it logs
 * in on the login screen; on the main tabs it also prints the tab shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + Backend.start());
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions and a device id are set before launch, so the start asks for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("867530912345678");
        Activity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Agrees to the protocol, as a first-time user does.
        ShadowDialog.getLatestDialog().findViewById(R.id.mText_dailog_cancel).performClick();
        // A one-element holder lets the await lambda store the intent it found.
        Intent[] next = new Intent[1];
        String login = System.getProperty("login", "");
        while (true) {
            // The login is used once and then cleared, so a second visit to the login screen waits
            // instead of logging in again. A value without a colon fails when index 1 is read.
            if (screen instanceof LoginActivity && !login.isEmpty()) {
                ((EditText) screen.findViewById(R.id.et_username)).setText(login.split(":")[0]);
                ((EditText) screen.findViewById(R.id.et_password)).setText(login.split(":")[1]);
                screen.findViewById(R.id.bt_login).performClick();
                login = "";
            }
            // Copied into a final local because the lambda cannot capture screen, which the loop
            // reassigns.
            Activity from = screen;
            try {
                // Started intents without a component, such as permission requests, are pulled and
                // passed over; a match needs a component.
                await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
            } catch (AssertionError settled) {
                break;
            }
            // Robolectric records started activities but does not launch them, so the next screen
            // is built and set up from the captured intent.
            screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        }
        System.out.println("screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        // On the main screen the tab's activity is built separately and the looper is idled 100
        // times, about 2 seconds of sleep, so its backend answers land before printing.
        if (screen instanceof MainActivity) {
            Activity tab = MainActivityTest.currentTab((MainActivity) screen);
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("tab: " + tab.getClass().getName());
            print(tab.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // Hidden views skip their whole subtree. Non-empty texts of any TextView, buttons and
        // fields included, are printed depth first with a two-space indent.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
