/*
 * Robolectric tests of the tabbed main screen after a seeded login. They run against the
 * in-process backend, whose per-user data each test changes before starting. The tests cover tabs
 * and push tags, home banners and menu, the version dialog, the coupon red dot, the auth, face and
 * member gates, a withdrawal through to its record and coupon use, and a refused token. Tabs are
 * opened by hand from their intents, and dialogs are matched by their title and message text.
 */
package com.project.purse;

import static com.project.purse.GuideActivityTest.await;
import static com.project.purse.GuideActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.activity.home.FuzhuActivity;
import com.project.purse.activity.home.jyjl.MessageContentActivity;
import com.project.purse.activity.home.sk.SK_Setting_AmtActivity2;
import com.project.purse.activity.home.tixian.ShareWithDrawActivity;
import com.project.purse.activity.home.tixian.ShareWithDrawListActivity;
import com.project.purse.activity.home.tixian.ShareWithDrawSuccessActivity;
import com.project.purse.activity.home.tixian.WithdrawTest;
import com.project.purse.activity.home.web.XYKtActivity;
import com.project.purse.activity.login.LoginActivityTest;
import com.project.purse.activity.selfcenter.SelfCenterActivity;
import com.project.purse.activity.selfcenter.next.CouponActivity;
import com.project.purse.activity.selfcenter.smrz.exp.FaceDetectExpActivity;
import com.project.purse.activity.share.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Built fresh before each test, this holds the intent the login screen would pass to
     * MainActivity.
     */
    private Intent afterLogin;

    @Before
    public void setUp() throws Exception {
        afterLogin = LoginActivityTest.logInSeededUser();
    }

    private MainActivity start() {
        // Each call builds a new MainActivity, so a test that starts twice gets two separate
        // screens.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, afterLogin).setup();
        // Window focus is delivered as a separate step after setup.
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** Opens the current tab's screen from its intent, as the TabHost does on a device (Robolectric's TabHost only records it). */
    public static Activity currentTab(MainActivity main) throws ClassNotFoundException {
        // Reads the intent stored in the current tab spec through two shadows, then builds and
        // sets up that activity class with it; each call creates a new instance.
        Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static FuzhuActivity home(MainActivity main) throws ClassNotFoundException {
        return (FuzhuActivity) currentTab(main);
    }

    /** Whether a dialog with this "title:message" has been shown. */
    public static boolean shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.dailog_new_title);
            // Dialogs without the title view are skipped. The text is compared as title, a colon,
            // then message: a title A with message B matches "A:B".
            if (title != null && text.equals(title.getText() + ":" + ((TextView) dialog.findViewById(R.id.dailog_new_message)).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tabsOpenAfterLoginWithNoticeAndPushTags() throws Exception {
        MainActivity main = start();
        // The backend's notice dialog shows at start, and home is the first tab.
        assertTrue(shown("公告:系统升级完成"));
        assertTrue(currentTab(main) instanceof FuzhuActivity);
        main.findViewById(R.id.line_bottom3).performClick();
        assertTrue(currentTab(main) instanceof ShareActivity);
        main.findViewById(R.id.line_bottom4).performClick();
        assertTrue(currentTab(main) instanceof SelfCenterActivity);
        // The push tags hold only the user's one tag, and the coupon request must reach the
        // backend.
        assertEquals(Collections.singleton("M10001"), JPushInterface.tags);
        await(() -> Backend.hits.contains("sendCouponInfo"));
        // The message receiver must be registered on the application for the screen's custom
        // action.
        assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION))
                .stream().anyMatch(receiver -> receiver instanceof MainActivity.MessageReceiver));
    }

    @Test
    public void homeShowsBackendBannersNoticesAndMenu() throws Exception {
        FuzhuActivity home = home(start());
        TextView notice = home.findViewById(R.id.tv_notice);
        await(() -> notice.getText().toString().contains("周末结算照常进行"));
        GridView grid = home.findViewById(R.id.GridView);
        await(() -> grid.getAdapter().getCount() == 4);
        // The menu comes from the backend with four entries; item 1 is checked by its label.
        assertEquals("小额交易", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.mText_text)).getText());
        // the banner's page opens once both the banner and the user's auth state have come
        Intent web = awaitStarted(home, XYKtActivity.class, () -> home.findViewById(R.id.mIma_upgrade).performClick());
        // The intent the banner opens carries the banner's title as its text extra.
        assertEquals("免费赠险", web.getStringExtra("text"));
        // banners gone on a later load: the picture no longer acts on a tap
        Backend.users.get("13800138000").put("banners", new org.json.JSONArray());
        // Reloading after the user's banners are cleared must remove the picture's click listener.
        home.getBanner();
        await(() -> !home.findViewById(R.id.mIma_upgrade).hasOnClickListeners());
    }

    @Test
    public void onlyANewerVersionHeldShowsUpdateDialog() throws Exception {
        // 0.9 counts as not newer than the installed version, so no update dialog may appear.
        Backend.version.put("versionName", "0.9").put("updateContent", "修复收款问题");
        start();
        await(() -> Backend.hits.contains("appVersion"));
        // The await is already met once the request is seen, so the looper is idled for 20 more
        // rounds to give a wrongly shown dialog time to appear before its absence is asserted.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(!shown("升级提示:修复收款问题"));
        // 1.0.1 counts as newer, so a fresh start shows the update dialog with the server's
        // content.
        Backend.version.put("versionName", "1.0.1");
        start();
        await(() -> shown("升级提示:修复收款问题"));
    }

    @Test
    public void promptEventAfterUserFetchShowsRedDotForNewCoupons() throws Exception {
        Backend.users.get("13800138000").getJSONObject("info").put("couponPrompt", "1");
        MainActivity main = start();
        View red = main.findViewById(R.id.mIma_red);
        // The dot starts hidden and becomes visible only after the home tab is opened and its user
        // fetch has run.
        assertEquals(View.GONE, red.getVisibility());
        currentTab(main);
        await(() -> red.getVisibility() == View.VISIBLE);
    }

    @Test
    public void fetchedUserStateGatesCollectionWithAuthDialog() throws Exception {
        Backend.users.get("13800138000").getJSONObject("info").put("authenticationStatus", "-1");
        FuzhuActivity home = home(start());
        // The test waits for the fetched status to reach preferences before tapping collection, so
        // the gate sees the new value.
        await(() -> "-1".equals(PreferencesUtils.getString(home, PreferencesUtils.AUTHENTICATIONSTATUS)));
        home.findViewById(R.id.sy_mLine_sk).performClick();
        assertTrue(shown("提示:您还未实名认证，请先实名认证"));
    }

    @Test
    public void selfCentreWithdrawalLandsInTheRecords() throws Exception {
        MainActivity main = start();
        // The home tab is opened first, as on a device, before switching to the self-centre tab.
        currentTab(main);
        main.findViewById(R.id.line_bottom4).performClick();
        Activity self = currentTab(main);
        // The balance preference must read 500.00 before the withdrawal is attempted.
        await(() -> "500.00".equals(PreferencesUtils.getString(self, PreferencesUtils.AVLAMT)));
        self.findViewById(R.id.mLin_withdraw).performClick();
        Activity withdraw = Robolectric.buildActivity(ShareWithDrawActivity.class, awaitStarted(self, ShareWithDrawActivity.class)).setup().get();
        TextView arrival = withdraw.findViewById(R.id.mText_share_content);
        await(() -> arrival.getText().length() > 0);
        ((EditText) WithdrawTest.withdraw(withdraw, "50").findViewById(R.id.set_trade_passw_edit)).setText("666666");
        // The helper enters 50 and returns the view with the password field; once six digits are
        // typed, the success screen must open.
        awaitStarted(withdraw, ShareWithDrawSuccessActivity.class);
        self.findViewById(R.id.mLin_withdraw_list).performClick();
        awaitStarted(self, ShareWithDrawListActivity.class);
        ListView list = WithdrawTest.records();
        // The row at position 1 is clicked, and its detail intent must carry 50.00 as str5.
        list.performItemClick(null, 1, 1);
        assertEquals("50.00", awaitStarted((Activity) list.getContext(), MessageContentActivity.class).getStringExtra("str5"));
        self.findViewById(R.id.mLin_coupon).performClick();
        Activity coupons = Robolectric.buildActivity(CouponActivity.class, awaitStarted(self, CouponActivity.class)).setup().get();
        ListView rows = coupons.findViewById(R.id.mListView_coupon);
        // The backend gives two coupons, and using the first must open the amount screen.
        await(() -> rows.getAdapter().getCount() == 2);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.mLin_Use).performClick();
        awaitStarted(coupons, SK_Setting_AmtActivity2.class);
    }

    @Test
    public void failedFaceCheckGateLeadsToUpdatingTheFace() throws Exception {
        Backend.users.get("13800138000").getJSONObject("info").put("liveTest", "0");
        // With liveTest set to "0", the scan entry shows the failed-check dialog, and confirming
        // it opens face detection with CodeType "300".
        FuzhuActivity home = home(start());
        await(() -> "0".equals(PreferencesUtils.getString(home, PreferencesUtils.LIVETEST)));
        home.findViewById(R.id.sy_mLine_sys).performClick();
        assertTrue(shown("提示:生物识别验证未通过，请重新验证"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dailog_new_determine).performClick();
        assertEquals("300", awaitStarted(home, FaceDetectExpActivity.class).getStringExtra("CodeType"));
    }

    @Test
    public void memberDialogShowsOnceThenCollectionOpens() throws Exception {
        Backend.users.get("13800138000").getJSONObject("info").put("isally", "0").put("memberStatus", "1");
        FuzhuActivity home = home(start());
        // The member dialog appears on the first tap only; the second tap opens collection.
        await(() -> "1".equals(PreferencesUtils.getString(home, PreferencesUtils.MEMBERSTATUS)));
        home.findViewById(R.id.sy_mLine_sk).performClick();
        assertTrue(shown("提示:该功能仅对会员开放"));
        home.findViewById(R.id.sy_mLine_sk).performClick();
        awaitStarted(home, SK_Setting_AmtActivity2.class);
    }

    @Test
    public void refusedTokenShowsServerMessageAndNoServerNotices() throws Exception {
        // An expired token makes the backend refuse the user. The toast must show the server's
        // message, and the notice text must not include the server's notice.
        PreferencesUtils.putString(org.robolectric.RuntimeEnvironment.getApplication(), PreferencesUtils.TOKEN, "expired");
        FuzhuActivity home = home(start());
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        TextView notice = home.findViewById(R.id.tv_notice);
        await(() -> notice.getText().length() > 0);
        assertTrue(!notice.getText().toString().contains("周末结算照常进行"));
        // the refused user fetch takes its loading dialog down (on the tab, the menu fetch also dismisses the same one)
        Dialog loading = com.project.purse.util.Utils.createLoadingDialog2(home);
        // geturlinfo shows the passed dialog at once, and the refused answer hides it later.
        com.project.purse.util.url.getUserInfo.getInstance(home, loading).geturlinfo();
        assertTrue(loading.isShowing());
        await(() -> !loading.isShowing());
    }
}
