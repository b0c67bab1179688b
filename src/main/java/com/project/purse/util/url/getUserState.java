/*
 * Checks cached account status strings that the user-info request wrote to preferences, deciding
 * whether the user may go ahead with an action. Each check reads its keys, shows a dialog or toast
 * for a blocking state and returns false, and returns true otherwise. getInstance returns one
 * shared instance and rebinds the static activity every time, so dialogs open on the activity
 * passed in most recently.
 */
package com.project.purse.util.url;

import android.app.Activity;

import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.https.LogUtil;
import com.project.purse.util.AuthUtils;
import com.project.purse.util.Utils;

public class getUserState {

    private static getUserState mInstance;

    /**
     * Static and replaced by every getInstance call, so all three checks use the latest caller's
     * activity for preferences and dialogs.
     */
    private static Activity mActivity;

    private getUserState(Activity activity) {
        super();
        mActivity = activity;
    }

    public static synchronized getUserState getInstance(Activity context) {
        if (mInstance == null) {
            mInstance = new getUserState(context);

        }
        mActivity = context;
        return mInstance;
    }

    /**
     * 判断用户实名状态，弹出窗口
     *
     * @return userstate
     */
    public boolean UserAuthState() {
        //authentication_status :  * -1: 未认证  0: 认证不通过  1: 认证通过  2:认证中',
        String authState = PreferencesUtils.getString(mActivity, PreferencesUtils.AUTHENTICATIONSTATUS);
        LogUtil.i("UserAuthState", "authState: " + authState);
        // Only "-1", "0" and "2" block; "1" and any other value return true with no prompt.
        if (authState.equals("-1")) {
            //弹出未认证的dialog
            AuthUtils.showAuthDialog(mActivity);
            return false;
        } else if (authState.equals("0")) {
            //弹出认证失败的dialog
            AuthUtils.showAuthErrorDialog(mActivity);
            return false;
        } else if (authState.equals("2")) {
            //弹出认证中的弹窗dialog
            Utils.showToast(mActivity, "实名认证中");
            return false;
        } else {
            return true;
        }
    }


    /**
     * 判断用户绑卡设置支付密码状态，弹出窗口
     *
     * @return userstate
     */
    public boolean UserBankState() {
        //是否绑定银行卡  1是 0否
        String settlementStatus = PreferencesUtils.getString(mActivity, PreferencesUtils.SETTLEMENTSTATUS);
        //是否设置支付密码？ * 0未设置 1已设置
        String isSetTransPwd = PreferencesUtils.getString(mActivity, PreferencesUtils.ISSETTRANSPWD);
        LogUtil.i("UserBankState", "settlementStatus: " + settlementStatus);
        LogUtil.i("UserBankState", "isSetTransPwd: " + isSetTransPwd);
        LogUtil.i("UserBankState", "mActivity: " + mActivity);
        // The card is checked first, so when both flags are "0" only the bind-card dialog appears;
        // the password prompt shows once a card is bound.
        if (settlementStatus.equals("0")) {
            //弹出未绑卡的dialog 绑卡
            AuthUtils.showBindcardDialog(mActivity);
            return false;
        } else if (isSetTransPwd.equals("0")) {
            //弹出未设置支付密码的dialog 设置支付密码
            AuthUtils.showPayPwdDialog(mActivity);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断体验标状态，弹出窗口
     *
     * @return userstate
     */
    public boolean UserLiveTestState() {
        //体验标状态 liveTest
        String liveTest = PreferencesUtils.getString(mActivity, PreferencesUtils.LIVETEST);
        LogUtil.i("UserLiveTestState", "LiveTest: " + liveTest);
        //状态不同 弹窗参数也不同
        if (liveTest.equals("-1")) {
            //弹出体验标弹窗
            AuthUtils.showExpDialog(mActivity, 1);
            return false;
        } else if (liveTest.equals("0")) {
            //弹出体验标弹窗
            AuthUtils.showExpDialog(mActivity, 0);
            return false;
        } else if (liveTest.equals("2")) {
            Utils.showToast(mActivity, "生物识别验证中");
            return false;
        } else {
            // Any value other than "-1", "0" or "2" counts as passing.
            return true;
        }
    }


}
