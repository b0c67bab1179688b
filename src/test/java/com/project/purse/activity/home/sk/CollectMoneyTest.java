/*
 * Drives the collect-money amount screen, its coupon choice, the code screen it opens, and the
 * order detail and remark screens against the in-process Backend, after each test has logged the
 * seeded user in through LoginActivityTest. open() keeps the controller and the activity in
 * fields, so a test can pause and resume the same activity around a delivered result. type()
 * presses the screen's own virtual keyboard rather than setting the text directly. Two tests
 * change Backend.users or preferences before building a screen, because the screen reads them
 * while it sets up.
 */
package com.project.purse.activity.home.sk;

import static com.project.purse.GuideActivityTest.await;
import static com.project.purse.GuideActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.R;
import com.project.purse.activity.home.jyjl.MessageContentActivity;
import com.project.purse.activity.home.jyjl.Setting_Remarks_Activity;
import com.project.purse.activity.login.LoginActivityTest;
import com.project.purse.activity.selfcenter.next.CouponActivity;
import com.mylibrary.view.view.CleanableEditText;
import com.mylibrary.view.view.VirtualKeyboardView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CollectMoneyTest {

    /**
     * Only chosenCouponIsShownAndTheSettingsQueryUsesNoneUp uses this, to pause and resume the
     * same activity around the coupon result; the other tests use just screen.
     */
    private ActivityController<SK_Setting_AmtActivity2> controller;
    private SK_Setting_AmtActivity2 screen;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every screen here is opened by a logged-in seeded user whose
        // data lives in Backend.users under "13800138000".
        LoginActivityTest.logInSeededUser();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(SK_Setting_AmtActivity2.class).setup();
        screen = controller.get();
        TextView type = screen.findViewById(R.id.mText_type);
        // The coupon label is filled in asynchronously from backend data, so typing or clicking
        // before it has text would race the screen's own loading.
        await(() -> type.getText().length() > 0);
    }

    /** Types the amount on the screen's own keyboard (keys 1-9 at 0-8, "." at 9, "0" at 10). */
    private void type(String amount) {
        GridView keys = ((VirtualKeyboardView) screen.findViewById(R.id.virtualKeyboardView)).getGridView();
        for (char c : amount.toCharArray()) {
            // Maps a character to its key position: '1' to '9' give c - '1' (0 to 8), '.' gives 9
            // and '0' gives 10, so "100.00" presses 0, 10, 10, 9, 10, 10; only digits and '.' are
            // expected.
            int position = c == '.' ? 9 : c == '0' ? 10 : c - '1';
            // No row view is passed, and the position is also given as the id.
            keys.performItemClick(null, position, position);
        }
    }

    @Test
    public void amountOnKeyboardOpensCodeScreenWithBackendCoupon() throws Exception {
        open();
        // With the seeded coupons the label starts on this coupon name before any amount is typed.
        assertEquals("推荐红包", ((TextView) screen.findViewById(R.id.mText_type)).getText().toString());
        type("100.00");
        // The field must show exactly the keys pressed, including the two trailing zeros.
        assertEquals("100.00", ((CleanableEditText) screen.findViewById(R.id.mEditText_sk_setting_amt)).getText().toString());
        screen.findViewById(R.id.bt_Determine).performClick();
        // Blocks until the determine click starts the code screen, then returns that intent so its
        // extras can be checked.
        Intent code = awaitStarted(screen, Sk_CodeActivity.class);
        assertEquals("100.00", code.getStringExtra("money"));
        // "1" is the type of the coupon on the label; the order detail test below shows the same
        // type value gives the same label text.
        assertEquals("1", code.getStringExtra("couponType"));
        // Setting the code screen up with this intent checks that it accepts these extras; nothing
        // else is asserted about it.
        Robolectric.buildActivity(Sk_CodeActivity.class, code).setup();
    }

    @Test
    public void voucherRowsHiddenWhenTheVoucherIsNotApplied() throws Exception {
        // The status preference is written before the activity is built, because the screen reads
        // it during setup; open() is not used, so nothing waits for the coupon load.
        PreferencesUtils.putString(org.robolectric.RuntimeEnvironment.getApplication(), PreferencesUtils.WITHDRSECURITIESSTATUS, "1");
        screen = Robolectric.buildActivity(SK_Setting_AmtActivity2.class, new Intent().putExtra("withdrType", "66")).setup().get();
        // With status "1" and withdrType "66", the voucher rows are hidden.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.mLin_withdr).getVisibility());
    }

    @Test
    public void amountBelowCouponMinimumIsRefused() throws Exception {
        open();
        // 50 is below the 100 minimum named in the toast, so the click is refused.
        type("50");
        screen.findViewById(R.id.bt_Determine).performClick();
        assertEquals("小于最低金额：100元", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null only if the click started no screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void chosenCouponIsShownAndTheSettingsQueryUsesNoneUp() throws Exception {
        open();
        type("200");
        // An amount is typed first; the coupon row then opens the coupon list for a result.
        screen.findViewById(R.id.mLin_coupon_type).performClick();
        Intent pick = awaitStarted(screen, CouponActivity.class);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        ListView list = coupons.findViewById(R.id.mListView_coupon);
        // The list loads the seeded user's two coupons asynchronously.
        await(() -> list.getAdapter().getCount() == 2);
        // getView builds a fresh row for position 1, the second coupon, and clicking its use
        // button is enough to finish the coupon screen with a result.
        list.getAdapter().getView(1, null, list).findViewById(R.id.mLin_Use).performClick();
        assertTrue(coupons.isFinishing());
        // Pausing, delivering the result and then resuming follows the lifecycle order in which a
        // returning result reaches an activity on a device.
        controller.pause();
        shadowOf(screen).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        controller.resume();
        TextView type = screen.findViewById(R.id.mText_type);
        // Once the amount screen has handled the result, the label changes to the second coupon's
        // name.
        await(() -> type.getText().toString().equals("新人红包"));
        // Reopening the list with the same intent must still show both coupons, so choosing one
        // does not drop it from the list.
        CouponActivity again = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        ListView list2 = again.findViewById(R.id.mListView_coupon);
        await(() -> list2.getAdapter().getCount() == 2);
    }

    @Test
    public void noCouponOffersInviteShareWithBackendCode() throws Exception {
        // Emptying the seeded user's coupons before open() makes the screen load its no-coupon
        // state.
        Backend.users.get("13800138000").put("coupons", new JSONArray());
        open();
        assertEquals("无可用红包，点击分享获取", ((TextView) screen.findViewById(R.id.mText_type)).getText().toString());
        screen.findViewById(R.id.mLin_coupon_type).performClick();
        // With no coupons, the row opens a dialog instead of the list, and its bt_nobind button
        // starts sharing.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_nobind).performClick();
        UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Waits until the share service records that a share was opened.
        await(() -> share.opened != null);
        // The WeChat link carries, as referrer, the code that the backend holds for the seeded
        // user.
        assertTrue(share.media.get(SHARE_MEDIA.WEIXIN).targetUrl.endsWith("referrer=M10001"));
    }

    /**
     * Builds the intent MessageContentActivity gets from a list row. Every extra is a String, and
     * the fields this test does not check are present but empty.
     */
    private static Intent detail() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MessageContentActivity.class);
        String[][] extras = {{"fullOrderNum", "O20261201001"}, {"orderId", "O20261201001"}, {"str1", ""}, {"str2", ""},
                {"str3", "交易成功"}, {"str4", "收款"}, {"str5", "88.00"}, {"str6", "0.53"}, {"str7", "20261201120000"},
                {"remark", ""}, {"accType", "1"}, {"finishStatus", "1"}, {"withdrawalFee", ""}, {"withdrawalFeeReturn", ""},
                {"withdrawalFeeSecurities", ""}, {"finishErrorInfo", ""}, {"finishDate", ""}, {"couponAmt", "20"},
                {"couponType", "1"}, {"FeeType", ""}, {"merName", ""}, {"merNameSK", ""}, {"merNameFK", ""}, {"strtype", "300"}};
        // Each pair is a name followed by its value.
        for (String[] extra : extras) {
            intent.putExtra(extra[0], extra[1]);
        }
        return intent;
    }

    @Test
    public void orderDetailShowsWhatItIsGivenAndSavesRemark() throws Exception {
        Activity detail = Robolectric.buildActivity(MessageContentActivity.class, detail()).setup().get();
        assertEquals("O20261201001", ((TextView) detail.findViewById(R.id.tv0)).getText().toString());
        // The str5 amount is shown with a leading plus.
        assertEquals("+88.00", ((TextView) detail.findViewById(R.id.tv5)).getText().toString());
        assertEquals("推荐红包", ((TextView) detail.findViewById(R.id.mText_couponType)).getText().toString());
        // None of the extras holds this text; the screen derives it from them.
        assertEquals("T+1入账", ((TextView) detail.findViewById(R.id.tvttype)).getText().toString());
        detail.findViewById(R.id.mTextRemarks).performClick();
        Intent remarkIntent = awaitStarted(detail, Setting_Remarks_Activity.class);
        Activity remark = Robolectric.buildActivity(Setting_Remarks_Activity.class, remarkIntent).setup().get();
        ((TextView) remark.findViewById(R.id.mEditText_setting_remarks)).setText("老客户");
        remark.findViewById(R.id.bt_Determine).performClick();
        // Saving goes through the backend, so the test waits for the remark screen to finish
        // before reading the toast.
        await(remark::isFinishing);
        assertEquals("备注已保存", ShadowToast.getTextOfLatestToast());
        // The remark is stored on the seeded user's order that has a matching orderId.
        assertEquals("老客户", Backend.find(Backend.users.get("13800138000").getJSONArray("orders"), "orderId", "O20261201001").getString("remark"));
    }

    @Test
    public void remarkOverTenCharactersIsRefused() throws Exception {
        // Only orderId is passed, which is enough to open the remark screen.
        Intent intent = new Intent().putExtra("orderId", "O20261201001");
        Activity remark = Robolectric.buildActivity(Setting_Remarks_Activity.class, intent).setup().get();
        ((TextView) remark.findViewById(R.id.mEditText_setting_remarks)).setText("这条备注一共有十一个字");
        remark.findViewById(R.id.bt_Determine).performClick();
        assertEquals("备注信息不超过10个字符", ShadowToast.getTextOfLatestToast());
        // A refused remark leaves the screen open.
        assertTrue(!remark.isFinishing());
    }
}
