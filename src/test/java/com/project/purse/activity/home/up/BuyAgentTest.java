/*
 * Buys an agent level on BuyAgentActivity for 99.00 and agent type 25 through the seeded user's
 * balance, WeChat and Alipay, then checks the balance, level and requests the backend records.
 * Each test starts from a fresh purchase screen built in setUp. The WeChat tests set
 * WXAPIFactory.payAnswer to pick the answer that comes back, and tearDown resets it so the value
 * does not carry into the next test.
 */
package com.project.purse.activity.home.up;

import static com.project.purse.GuideActivityTest.await;
import static com.project.purse.GuideActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.project.purse.R;
import com.project.purse.activity.home.web.XYKtActivity;
import com.project.purse.activity.login.LoginActivityTest;
import com.project.purse.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BuyAgentTest {

    private BuyAgentActivity screen;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.logInSeededUser();
        screen = Robolectric.buildActivity(BuyAgentActivity.class,
                new Intent().putExtra("money", "99.00").putExtra("agentType", "25")).setup().get();
    }

    @After
    public void tearDown() {
        // weChatPathEndsUnpaid relies on -2, which is reported as a user cancel.
        WXAPIFactory.payAnswer = -2;
    }

    private JSONObject info() throws Exception {
        return Backend.users.get("13800138000").getJSONObject("info");
    }

    private void payFromBalance(String password) {
        // The balance option opens a popup window; typing the password there submits, with no
        // button pressed.
        screen.findViewById(R.id.tv_user).performClick();
        ((EditText) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.et_pwd_pan)).setText(password);
    }

    @Test
    public void balancePurchaseLowersBalanceAndRaisesLevel() throws Exception {
        payFromBalance("666666");
        await(screen::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // 500.00 - 99.00 = 401.00 is the stored balance after the purchase.
        assertEquals("401.00", info().getString("avlAmt"));
        // The user's level becomes the agentType passed to the screen.
        assertEquals("25", info().getString("isally"));
    }

    @Test
    public void wrongPayPasswordIsRefused() throws Exception {
        payFromBalance("111111");
        await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password leaves the 500.00 balance as it was and the screen open.
        assertEquals("500.00", info().getString("avlAmt"));
        assertTrue(!screen.isFinishing());
    }

    /** Chooses WeChat and returns WeChat's answer as the stand-in delivers it, through WXPayEntryActivity. */
    private WXPayEntryActivity payByWeChat() throws Exception {
        screen.findViewById(R.id.rel_wepay).performClick();
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] answer = new Intent[1];
        // Polls the application-wide list of started activities until the WeChat answer is sent.
        await(() -> (answer[0] = shadowOf(app).getNextStartedActivity()) != null);
        // WXPayEntryActivity is built with that intent so it handles the answer as it would on a
        // device.
        return Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup().get();
    }

    @Test
    public void weChatPathEndsUnpaid() throws Exception {
        // Rebuilt with 9.90, so this test uses its own amount instead of the setUp screen's.
        screen = Robolectric.buildActivity(BuyAgentActivity.class, new Intent().putExtra("money", "9.90").putExtra("agentType", "25")).setup().get();
        WXPayEntryActivity result = payByWeChat();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        // The app still requested a unified WeChat order from the backend before the payment was
        // cancelled.
        assertTrue(Backend.hits.contains("wechatpay/unifiedOrder"));
    }

    @Test
    public void payResultScreenShowsTheOrderStateTheBackendHolds() throws Exception {
        // 0 is WeChat's code for a completed payment, so the app goes on to ask about the order
        // state.
        WXAPIFactory.payAnswer = 0;
        WXPayEntryActivity result = payByWeChat();
        Intent page = awaitStarted(result, XYKtActivity.class);
        // The backend still holds the order as unpaid, and that reason is passed on to the web
        // page.
        assertTrue(page.getStringExtra("content").contains("reason=未支付"));
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayPathEndsUnpaid() throws Exception {
        screen.findViewById(R.id.rel_alipay).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The Alipay failure ends before the app asks the backend about the order.
        assertTrue(!Backend.hits.contains("alipay/getOrder"));
    }
}
