/*
 * Fetches the signed-in user's profile from the server, saves each returned field under its own
 * preference key, and then tells a registered listener that the data is ready. Callers get the
 * single shared instance through getInstance, which also resets the static activity and dialog
 * that the next request will use, so getInstance belongs right before geturlinfo. geturlinfo shows
 * a loading dialog and posts an empty JSON body with the stored token. On a "000" reply it copies
 * each present, non-null field into preferences and posts SUCCESS to a handler, which dismisses
 * the dialog and calls the listener. Because mActivity and progressDialog are static, a later
 * getInstance call made while a request is in flight changes which activity and dialog that reply
 * uses.
 */
package com.project.purse.util.url;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.BaseApplication;
import com.project.purse.R;
import com.project.purse.http.HttpRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.UrlConstants;
import com.project.purse.util.Utils;

import java.util.Map;

import org.json.JSONObject;

public class getUserInfo {

    /**
     * Created lazily by either getInstance overload and reused afterwards, so the listener and
     * handler fields below belong to that one shared object.
     */
    private static getUserInfo mInstance;

    /**
     * Static and overwritten by every getInstance call and constructor, so the request and its
     * callbacks use whichever activity was set most recently.
     */
    private static Activity mActivity;
    /**
     * Holds the dialog that geturlinfo shows and that every reply path dismisses; being static, it
     * is shared by all callers.
     */
    private static Dialog progressDialog;
    /**
     * Set per instance by setHttpUtilsListener; since the instance is reused, a listener
     * registered earlier stays in place until it is replaced.
     */
    private UserInfoListener httpUtilsListener;

    /**
     * Public, so building an instance directly still overwrites the shared static activity and
     * dialog.
     */
    public getUserInfo(Activity activity, Dialog dialog) {
        super();
        mActivity = activity;
        progressDialog = dialog;
    }

    /**
     * Leaves progressDialog untouched, so whatever dialog a previous call stored stays in use.
     */
    public getUserInfo(Activity activity) {
        super();
        mActivity = activity;
    }

    /**
     * 传入进度条调用
     */
    public static synchronized getUserInfo getInstance(Activity context,Dialog dialog) {
        // The null check runs inside a synchronized static method, so concurrent first calls
        // create only one instance.
        if (mInstance == null) {
            mInstance = new getUserInfo(context,dialog);

        }
        // These run on every call, not just the first, so each caller rebinds the shared activity
        // and dialog to its own.
        mActivity = context;
        progressDialog = dialog;
        return mInstance;
    }

    /**
     * 不传入进度条调用
     */
    public static synchronized getUserInfo getInstance(Activity context) {
        if (mInstance == null) {
            mInstance = new getUserInfo(context);

        }
        mActivity = context;
        // Cleared on purpose so that geturlinfo builds a fresh loading dialog for the new activity
        // instead of reusing one that belonged to another screen.
        progressDialog = null;
        return mInstance;
    }

    /**
     * The only message code the handler acts on; any other what value is ignored.
     */
    private static final int SUCCESS = 0;
    /**
     * Built with Handler's no-argument constructor while the instance is being created, so it is
     * bound to the Looper of the thread that made the first getInstance call and runs
     * handleMessage there.
     */
    private MyHandler myHandler = new MyHandler();

    /**
     * Inner (non-static) class, so it reaches the enclosing instance's listener and the shared
     * dialog.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // The dialog is dismissed before the listener runs, so the listener can open
                    // its own UI without the loading dialog still showing.
                    progressDialog.dismiss();
                     httpUtilsListener.getDataSuccess();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 调用getUserInfo方法
     */
    public void geturlinfo() {
        LogUtil.i("getUserInfo 进入到公用请求方法！！！");
        // If no dialog was given, a loading dialog is created for the current activity and kept in
        // the static field until the next getInstance call.
        if (progressDialog == null) {
            // This assignment survives the request, so a second geturlinfo call without a new
            // getInstance shows this same dialog again.
            progressDialog = Utils.createLoadingDialog2(mActivity);
        }
        progressDialog.show();
        // The request body is an empty JSON object; the server identifies the user from the token
        // passed to postToken at the end of this method.
        String url = UrlConstants.getUserInfo();
        JSONObject json = new JSONObject();
        // The request is built with the application context, while preferences and toasts use
        // mActivity; the anonymous subclass supplies the callbacks that postToken triggers.
        new HttpRequest(BaseApplication.getInstance().getApplicationContext()) {

            @Override
            public void onResponse(String s) {
                // Nothing below runs unless respCode is "000". For any other code, no preference
                // is written and no SUCCESS message is sent; the loading dialog is dismissed.
                Map<String, Object> map = parseJsonMap(s);
                // The code is compared as text, so a code the parser returns as a number, or any
                // string other than exactly "000", falls through to the else branch.
                if (map.get("respCode") != null && map.get("respCode").toString().equals("000")) {
                    // Every block below follows one rule: a key is written only when the reply
                    // contains it with a non-null value, so fields left out of a reply keep
                    // whatever value an earlier call stored.
                    if (map.containsKey("phone")&& map.get("phone") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.PHONE,map.get("phone").toString());
                    }
                    if (map.containsKey("couponStatus")&& map.get("couponStatus") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.COUPONSTATUS,map.get("couponStatus").toString());
                    }
                    if (map.containsKey("consultStatus")&& map.get("consultStatus") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.CONSULTSTATUS,map.get("consultStatus").toString());
                    }
                    if (map.containsKey("baiduTime")&& map.get("baiduTime") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.BAIDUTIME,map.get("baiduTime").toString());
                        //可以在这里设置总超时时间，还有单个超时时间
                        FaceEnvironment.TIME_DETECT_MODULE = Long.valueOf(map.get("baiduTime").toString())*1000;
                        FaceEnvironment.TIME_LIVENESS_MODULE = Long.valueOf(map.get("baiduTime").toString())*1000;
                    }
                    if (map.containsKey("shareStatus")&& map.get("shareStatus") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.SHARESTATUS,map.get("shareStatus").toString());
                    }
                    if (map.containsKey("creditRatingType")&& map.get("creditRatingType") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.CREDITRATINGTYPE,map.get("creditRatingType").toString());
                    }
                    if (map.containsKey("memberStatus")&& map.get("memberStatus") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.MEMBERSTATUS,map.get("memberStatus").toString());
                    }
                    if (map.containsKey("feeTypeStatus")&& map.get("feeTypeStatus") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.FEETYPESTATUS,map.get("feeTypeStatus").toString());
                    }
                    if (map.containsKey("minTranStatus")&& map.get("minTranStatus") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.MINTRANSTATUS,map.get("minTranStatus").toString());
                    }
                    if (map.containsKey("isShowTran")&& map.get("isShowTran") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.ISSHOWTRAN,map.get("isShowTran").toString());
                        // Reads the value back from preferences right after writing it, which
                        // shows what was actually stored.
                        LogUtil.i("isShowTran : " + PreferencesUtils.getString(mActivity,PreferencesUtils.ISSHOWTRAN));
                    }
                    if (map.containsKey("balanceStatus")&& map.get("balanceStatus") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.BALANCESTATUS,map.get("balanceStatus").toString());
                    }
                    if (map.containsKey("couponPrompt")&& map.get("couponPrompt") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.COUPONPROMPT,map.get("couponPrompt").toString());
                    }
                    if (map.containsKey("totalavlAmt")&& map.get("totalavlAmt") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.TOTALAVLAMT,map.get("totalavlAmt").toString());
                    }
                    if (map.containsKey("isProtocol")&& map.get("isProtocol") != null) {
                        // Every value, numeric or not, is saved as its toString text; readers such
                        // as getUserState compare these strings directly.
                        String result = map.get("isProtocol").toString();
                        PreferencesUtils.putString(mActivity, PreferencesUtils.ISPROTOCOL, result);
                    }
                    if (map.containsKey("FaceStatus")&& map.get("FaceStatus") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.FACESTATUS,map.get("FaceStatus").toString());
                    }
                    if (map.containsKey("openPayment")&& map.get("openPayment") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.OPENPAYMENT,map.get("openPayment").toString());
                    }
                    if (map.containsKey("paymentType")&& map.get("paymentType") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.PAYMENTTYPE,map.get("paymentType").toString());
                    }
                    if (map.containsKey("memberType")&& map.get("memberType") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.MEMBERTYPE,map.get("memberType").toString());
                    }
                    if (map.containsKey("authAdditional")&& map.get("authAdditional") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.AUTHADDITIONAL,map.get("authAdditional").toString());
                    }
                    if (map.containsKey("lockavlamt")&& map.get("lockavlamt") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.LOCKAVLAMT,map.get("lockavlamt").toString());
                    }
                    if (map.containsKey("merRale")&& map.get("merRale") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.MERRALE,map.get("merRale").toString());
                    }
                    if (map.containsKey("liveTest")&& map.get("liveTest") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.LIVETEST,map.get("liveTest").toString());
                    }
                    if (map.containsKey("passType")&& map.get("passType") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.PASSTYPE,map.get("passType").toString());
                    }
                    if (map.containsKey("isally")&& map.get("isally") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.ISALLY,map.get("isally").toString());
                    }
                    if (map.containsKey("QRCode")&& map.get("QRCode") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.QRCODE,map.get("QRCode").toString());
                    }
                    if (map.containsKey("loanType")&& map.get("loanType") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.LOANTYPE,map.get("loanType").toString());
                    }
                    if (map.containsKey("merchantPerfectingType")&& map.get("merchantPerfectingType") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.MERCHANTPERFECTINGTYPE,map.get("merchantPerfectingType").toString());
                    }
                    if (map.containsKey("bankName")&& map.get("bankName") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.BANKNAME,map.get("bankName").toString());
                    }
                    if (map.containsKey("nickName")&& map.get("nickName") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.NICKNAME,map.get("nickName").toString());
                    }
                    if (map.containsKey("speechType")&& map.get("speechType") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.SPEECHTYPE,map.get("speechType").toString());
                    }
                    if (map.containsKey("realType")&& map.get("realType") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.REALTYPE,map.get("realType").toString());
                    }
                    if (map.containsKey("isChnl")&& map.get("isChnl") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.ISCHNL,map.get("isChnl").toString());
                    }
                    if (map.containsKey("cardNo")&& map.get("cardNo") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.CARDNO,map.get("cardNo").toString());
                    }
                    // getUserState.UserAuthState reads this key and expects one of "-1", "0", "1"
                    // or "2".
                    if (map.containsKey("authenticationStatus") && map.get("authenticationStatus") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.AUTHENTICATIONSTATUS,
                                map.get("authenticationStatus").toString());
                    }
                    if (map.containsKey("merCode")&& map.get("merCode") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.MERCODE,map.get("merCode").toString());
                    }
                    // getUserState.UserBankState reads this key together with isSetTransPwd below;
                    // "0" there means no bound card.
                    if (map.containsKey("settlementStatus")&& map.get("settlementStatus") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.SETTLEMENTSTATUS,map.get("settlementStatus").toString());
                    }
                    if (map.containsKey("perMonthOutAmt")&& map.get("perMonthOutAmt") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.PERMONTHOUTAMT,map.get("perMonthOutAmt").toString());
                    }
                    if (map.containsKey("merType")&& map.get("merType") != null) {
                        //商家类型
                        PreferencesUtils.putString(mActivity, PreferencesUtils.MERTYPE,map.get("merType").toString());
                    }
                    if (map.containsKey("perMonthInAmt")&& map.get("perMonthInAmt") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.PERMONTHINAMT,map.get("perMonthInAmt").toString());
                    }
                    if (map.containsKey("avlAmt")&& map.get("avlAmt") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.AVLAMT,map.get("avlAmt").toString());
                    }
                    if (map.containsKey("openDate")&& map.get("openDate") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.OPENDATE,map.get("openDate").toString());
                    }
                    if (map.containsKey("isSetTransPwd")&& map.get("isSetTransPwd") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.ISSETTRANSPWD,map.get("isSetTransPwd").toString());
                    }
                    if (map.containsKey("iconPath")&& map.get("iconPath") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.ICONPATH,map.get("iconPath").toString());
                    }
                    if (map.containsKey("realName")&& map.get("realName") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.REALNAME,map.get("realName").toString());
                    }
                    if (map.containsKey("merchantName")&& map.get("merchantName") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.MERCHANTNAME,map.get("merchantName").toString());
                    }
                    if (map.containsKey("avlPoint")&& map.get("avlPoint") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.AVLPOINT,map.get("avlPoint").toString());
                    }
                    if (map.containsKey("merchantType")&& map.get("merchantType") != null) {
                        //商家类型
                        PreferencesUtils.putString(mActivity, PreferencesUtils.MERCHANTTYPE,map.get("merchantType").toString());
                    }
                    if (map.containsKey("unReadedNum")&& map.get("unReadedNum") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.UNREADEDNUM,map.get("unReadedNum").toString());
                    }
                    if (map.containsKey("withdrawalStatus")&& map.get("withdrawalStatus") != null) {
                        //收款  withdrawalStatus
                        PreferencesUtils.putString(mActivity, PreferencesUtils.WITHDRAWALSTATUS,map.get("withdrawalStatus").toString());
                    }
                    if (map.containsKey("withdrsecuritiesStatus")&& map.get("withdrsecuritiesStatus") != null) {
                        //安全余额  withdrsecuritiesStatus
                        PreferencesUtils.putString(mActivity, PreferencesUtils.WITHDRSECURITIESSTATUS,map.get("withdrsecuritiesStatus").toString());
                    }
                    if (map.containsKey("withdrsecuritiesPrompt")&& map.get("withdrsecuritiesPrompt") != null) {
                        //提示框
                        PreferencesUtils.putString(mActivity, PreferencesUtils.WITHDRSECURITIESPROMPT,
                                map.get("withdrsecuritiesPrompt").toString());
                    }
                    if (map.containsKey("isAppType")&& map.get("isAppType") != null) {
                        PreferencesUtils.putString(mActivity, PreferencesUtils.ISAPPTYPE,map.get("isAppType").toString());
                    }
                    // SUCCESS is sent only after every preference write above, so the listener
                    // always reads the updated values.
                    Message message = myHandler.obtainMessage();
                    message.what = SUCCESS;
                    myHandler.sendMessage(message);
                } else {
                    // A reply that is not successful only closes the dialog; the listener is not
                    // told and no toast is shown, unlike a network error.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onErrorResponse() {
                // On a network error the dialog is dismissed and the user sees a toast. The listener
                // is not called.
                progressDialog.dismiss();
                // The message comes from the activity's resources, so mActivity must still be the
                // activity that was bound when the request started.
                Utils.showToast(mActivity, mActivity.getResources().getString(R.string.error_prompt));
            }

        }.postToken(url, json, PreferencesUtils.getString(mActivity, PreferencesUtils.TOKEN));
    }

    /**
     * Must be set before a "000" reply arrives, because the handler calls the listener without
     * checking it.
     */
    public void setHttpUtilsListener(UserInfoListener httpUtilsListener) {
        this.httpUtilsListener = httpUtilsListener;
    }

    /**
     * Has a single callback for success; failures never reach it.
     */
    public interface UserInfoListener {
        void getDataSuccess();
    }

}
