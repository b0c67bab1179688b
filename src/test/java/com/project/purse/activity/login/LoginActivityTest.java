/*
 * Tests the login screen against the in-process Backend and provides logInSeededUser, which each
 * of the other test classes here calls from its setUp to get a logged-in seeded user. setUp starts
 * the Backend and builds a LoginActivity. login() fills both fields and presses the button.
 */
package com.project.purse.activity.login;

import static com.project.purse.GuideActivityTest.await;
import static com.project.purse.GuideActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.project.purse.MainActivity;
import com.project.purse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so the screen's first requests find the backend
        // running.
        Backend.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void emptyPhoneIsAskedFor() {
        login("", "123456");
        // The phone check runs synchronously, before any request, so no wait is needed.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    /** Logs the seeded user in through LoginActivity and returns the intent it starts MainActivity with. */
    public static Intent logInSeededUser() throws Exception {
        // Builds its own instance and runs setUp by hand, because other classes call this outside
        // JUnit.
        LoginActivityTest test = new LoginActivityTest();
        test.setUp();
        test.login("13800138000", "123456");
        // Returns only once LoginActivity has started MainActivity, so the caller continues after
        // a completed login.
        return awaitStarted(test.activity, MainActivity.class);
    }

    @Test
    public void storedLoginWithoutPasswordLeavesNoLoadingDialog() {
        // Stores a remembered login with an empty password, which the screen reads during setup.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("self", android.content.Context.MODE_PRIVATE).edit()
                .putBoolean("login", true).putString("username", "13800138000").putString("loginPwd", "").commit();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity auto = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // progressDialog is read directly; an automatic login without a password must not leave it
        // showing.
        assertEquals(false, auto.progressDialog.isShowing());
    }

    @Test
    public void seededUserReachesMainActivity() throws Exception {
        assertEquals("公告@", logInSeededUser().getStringExtra("title"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        login("13800138000", "654321");
        // The text comes from the backend's reply, so the test waits for it.
        await(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
