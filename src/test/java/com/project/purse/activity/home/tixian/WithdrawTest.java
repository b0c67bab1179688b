/*
 * Exercises balance withdrawal on ShareWithDrawActivity: the fee preview, the pay-password dialog,
 * the success screen, the withdrawal record list and its order detail with remark. It also covers
 * refusals for a wrong or missing password, an amount over the balance, an expired token, and
 * input typed before the fees have loaded. The seeded user starts with a 500.00 balance, which is
 * passed to the screen as the money extra. withdraw() returns whatever dialog is latest after the
 * click, so a refused withdrawal shows up as getting back the dialog that was already there.
 * records() waits for the first page, ten rows between a header and a footer.
 */
package com.project.purse.activity.home.tixian;

import static com.project.purse.GuideActivityTest.await;
import static com.project.purse.GuideActivityTest.awaitStarted;
import static com.project.purse.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.R;
import com.project.purse.activity.home.jyjl.MessageContentActivity;
import com.project.purse.activity.home.jyjl.Setting_Remarks_Activity;
import com.project.purse.activity.login.LoginActivityTest;
import com.project.purse.activity.selfcenter.sett.paypwd.AddPayPwdActivity;
import com.project.purse.activity.selfcenter.sett.paypwd.ModifyPayPwdStep1Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    private ShareWithDrawActivity screen;

    @Before
    public void setUp() throws Exception {
        // Logs the seeded user in first, so the screens' backend requests are made as that user.
        LoginActivityTest.logInSeededUser();
    }

    private void open() throws Exception {
        // The money extra is the balance the screen offers to withdraw; the test below refuses 600
        // against it.
        screen = Robolectric.buildActivity(ShareWithDrawActivity.class, new Intent().putExtra("money", "500.00")).setup().get();
        TextView arrival = screen.findViewById(R.id.mText_share_content);
        // The arrival text appears only after the screen has loaded its fee data; the last test
        // shows that a withdrawal attempted earlier is refused.
        await(() -> arrival.getText().length() > 0);
    }

    /** Asks the screen to withdraw the amount and returns the pay-password dialog, if the screen let it through. */
    public static Dialog withdraw(Activity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_inputmoney)).setText(amount);
        // On success this opens the pay-password dialog; on refusal no new dialog appears.
        screen.findViewById(R.id.bt_sharewithdraw).performClick();
        // This is the most recent dialog created in the test, which is an older one if the click
        // made none.
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the withdrawal records and waits for the first page (ten rows, header and footer). */
    public static ListView records() throws Exception {
        Activity list = Robolectric.buildActivity(ShareWithDrawListActivity.class).setup().get();
        ListView view = list.findViewById(R.id.homelistview);
        // The header sits at position 0 and the footer at 11, so data rows are positions 1 to 10.
        await(() -> view.getAdapter().getCount() == 12);
        return view;
    }

    @Test
    public void withdrawalListedFirstWithItsDetail() throws Exception {
        open();
        Dialog pay = withdraw(screen, "50");
        // A withdrawal of 50 costs a 2.00 fee, so 48.0 arrives: 50 - 2.00.
        assertEquals("2.00元", ((TextView) screen.findViewById(R.id.tv_fee2)).getText().toString());
        assertEquals("48.0元", ((TextView) screen.findViewById(R.id.tv_fee3)).getText().toString());
        ((EditText) pay.findViewById(R.id.set_trade_passw_edit)).setText("666666");
        // Typing the full six-digit password is what submits the withdrawal, with no button
        // pressed; this waits for the success screen it leads to.
        Intent done = awaitStarted(screen, ShareWithDrawSuccessActivity.class);
        // 500.00 - 50 = 450.00 is now the stored balance.
        assertEquals("450.00", Backend.users.get("13800138000").getJSONObject("info").getString("avlAmt"));
        Activity success = Robolectric.buildActivity(ShareWithDrawSuccessActivity.class, done).setup().get();
        success.findViewById(R.id.tv_withdraw_record).performClick();
        awaitStarted(success, ShareWithDrawListActivity.class);
        // A fresh record list is built instead of the one just started, and records() waits for
        // its first page.
        ListView list = records();
        // Position 1 is the first data row after the header, which is the newest withdrawal.
        list.performItemClick(null, 1, 1);
        Intent detail = awaitStarted((Activity) list.getContext(), MessageContentActivity.class);
        Activity shown = Robolectric.buildActivity(MessageContentActivity.class, detail).setup().get();
        // withdrawals[0] in the backend is the withdrawal just made, so the detail must show its
        // order number.
        String orderNum = Backend.users.get("13800138000").getJSONArray("withdrawals").getJSONObject(0).getString("orderNum");
        assertEquals(orderNum, ((TextView) shown.findViewById(R.id.tv0)).getText().toString());
        // Withdrawals are shown with a leading minus.
        assertEquals("-50.00", ((TextView) shown.findViewById(R.id.tv5)).getText().toString());
    }

    @Test
    public void remarkOnARecordIsKeptAndShownWhenReopened() throws Exception {
        // No withdrawal is made here, so the list holds only the records already in the backend.
        ListView list = records();
        // Position 2 is the second data row.
        list.performItemClick(null, 2, 2);
        Activity detail = Robolectric.buildActivity(MessageContentActivity.class, awaitStarted((Activity) list.getContext(), MessageContentActivity.class)).setup().get();
        detail.findViewById(R.id.mTextRemarks).performClick();
        Activity remark = Robolectric.buildActivity(Setting_Remarks_Activity.class, awaitStarted(detail, Setting_Remarks_Activity.class)).setup().get();
        ((TextView) remark.findViewById(R.id.mEditText_setting_remarks)).setText("房租");
        remark.findViewById(R.id.bt_Determine).performClick();
        // Waits on the toast, because the save reply arrives asynchronously.
        await(() -> "备注已保存".equals(ShadowToast.getTextOfLatestToast()));
        // A newly built list reloads from the backend, so the remark checked below comes from what
        // was saved there.
        ListView again = records();
        again.performItemClick(null, 2, 2);
        Activity reopened = Robolectric.buildActivity(MessageContentActivity.class, awaitStarted((Activity) again.getContext(), MessageContentActivity.class)).setup().get();
        // The detail screen shows the saved remark in the same view that is clicked to edit it.
        assertEquals("房租", ((TextView) reopened.findViewById(R.id.mTextRemarks)).getText().toString());
    }

    @Test
    public void wrongPayPasswordIsRefusedAndForgottenOneLeadsToReset() throws Exception {
        open();
        Dialog pay = withdraw(screen, "50");
        ((EditText) pay.findViewById(R.id.set_trade_passw_edit)).setText("123123");
        // The backend rejects this password, and the toast appears asynchronously.
        await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused payment leaves the balance untouched.
        assertEquals("500.00", Backend.users.get("13800138000").getJSONObject("info").getString("avlAmt"));
        // The dialog's tips title leads into the forgotten-password flow.
        pay.findViewById(R.id.title_tips).performClick();
        awaitStarted(screen, ModifyPayPwdStep1Activity.class);
    }

    @Test
    public void amountOverBalanceIsRefused() throws Exception {
        open();
        Dialog before = ShadowDialog.getLatestDialog();
        // Getting the same dialog back shows that the click opened no pay dialog.
        assertEquals(before, withdraw(screen, "600"));
        // The maximum is the 500.00 balance, shown with one decimal place.
        assertEquals("最多可提现500.0元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPayPasswordLeadsToSettingOne() throws Exception {
        // Set before open(), so the screen reads a user without a pay password.
        Backend.users.get("13800138000").getJSONObject("info").put("isSetTransPwd", "0");
        open();
        withdraw(screen, "50");
        // shown checks that this prompt text is on screen.
        assertEquals(true, shown("提示:您还未设置支付密码，请先设置"));
        // Confirming the prompt opens the screen for setting a pay password.
        ShadowDialog.getLatestDialog().findViewById(R.id.dailog_new_determine).performClick();
        awaitStarted(screen, AddPayPwdActivity.class);
    }

    @Test
    public void recordsLoadNextPageFromFooterAgainAfterAFailure() throws Exception {
        ListView list = records();
        // The valid token is saved so it can be put back after the failure.
        String token = PreferencesUtils.getString(list.getContext(), PreferencesUtils.TOKEN);
        PreferencesUtils.putString(list.getContext(), PreferencesUtils.TOKEN, "expired");
        // Position 11 is the footer; a fresh view for it is built and clicked to load the next
        // page, and the backend refuses the request because of the bad token.
        list.getAdapter().getView(11, null, list).performClick();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        PreferencesUtils.putString(list.getContext(), PreferencesUtils.TOKEN, token);
        // With the token restored, the same footer click loads again, so a failed load does not
        // block later ones.
        list.getAdapter().getView(11, null, list).performClick();
        // The count grows from 12 to 13: the next page adds one row, and the header and footer
        // stay.
        await(() -> list.getAdapter().getCount() == 13);
    }

    @Test
    public void amountTypedBeforeTheFeesArriveWaitsForThem() throws Exception {
        // create().start() leaves the activity unresumed, so the fee data has not loaded yet.
        ActivityController<ShareWithDrawActivity> controller = Robolectric.buildActivity(ShareWithDrawActivity.class,
                new Intent().putExtra("money", "500.00")).create().start();
        Dialog before = ShadowDialog.getLatestDialog();
        // Before the fees arrive, the click is refused with a network message and no dialog.
        assertEquals(before, withdraw(controller.get(), "50"));
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Once resumed, the screen loads its fees, and the fee for the typed 50 appears.
        controller.resume();
        TextView fee = controller.get().findViewById(R.id.tv_fee2);
        await(() -> fee.getText().toString().equals("2.00元"));
    }
}
