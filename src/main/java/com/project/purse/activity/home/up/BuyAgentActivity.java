/*
 * Lets a user pay for a membership in one of three ways: through the WeChat SDK, through the
 * Alipay SDK, or from the account balance after typing a payment password into a popup pad. Each
 * way first posts a JSON request with the stored merchant id and token, and reads the server reply
 * from a map keyed by respCode and respDesc. WeChat hands server-signed fields to the WeChat
 * client through the shared IWXAPI. Alipay runs the blocking PayTask on a worker thread and passes
 * its result to a main-thread Handler, which then asks the server for the final trade status and
 * opens a result page. The balance path gets its password back from PwdPanView through the
 * panListener callback, and the popup and the window dimming are shared between the dialog code
 * and the network callbacks.
 */
package com.project.purse.activity.home.up;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mylibrary.view.util.MD5Util;
import com.mylibrary.view.util.PreferencesUtils;
import com.mylibrary.view.util.PwdPanView;
import com.project.purse.BaseActivity;
import com.project.purse.R;
import com.project.purse.activity.home.web.XYKtActivity;
import com.project.purse.activity.selfcenter.sett.paypwd.ModifyPayPwdStep1Activity;
import com.project.purse.demo.PayResult;
import com.project.purse.http.HttpRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.UrlConstants;
import com.project.purse.util.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PwdPanView.panListener so the password pad can pass the entered password back through
 * getNumber once the user finishes typing.
 */
public class BuyAgentActivity extends BaseActivity implements PwdPanView.panListener{

    private View parent;
    private ImageButton leftButton;
    private TextView tv_title;
    private TextView mText_amt;
    private TextView tv_user;
    private RelativeLayout rel_wepay;
    /**
     * Kept in a field so the network callbacks of sendWithDrawRequest can close it. It stays null
     * until operateDialogNew has run once, which is why each dismiss is guarded.
     */
    private PopupWindow popupWindowPwd;
    private RelativeLayout rel_alipay;
    /**
     * Decimal amount in yuan taken from the intent. It is sent unchanged for the balance and
     * Alipay payments, and converted to integer fen only for WeChat.
     */
    private String money = "";

    private String type = "";
    /**
     * Sent as agentType in the balance payment. It keeps "25" unless the starting intent carries
     * an agentType extra.
     */
    private String agentType = "25";
    /**
     * Created in initLayout and used both for the version check on click and for sendReq after the
     * server replies, so initLayout must run before any click.
     */
    private IWXAPI api;

    @Override
    public void initLayout() {
        setContentView(R.layout.buyagent);

        type = PreferencesUtils.getString(getActivity(), PreferencesUtils.ISALLY).trim();
        money = getIntent().getStringExtra("money");
        // The extra is read twice, and the default is replaced only when it is present.
        if (getIntent().getStringExtra("agentType") != null) {
            agentType = getIntent().getStringExtra("agentType");
        }
        LogUtil.i(TAG, "initLayout: type : " + type + "   money " + money + "   agentType " + agentType);

        //微信
        api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.WXAppId));
        // Registers the app id with the WeChat client, which sendReq later depends on to launch
        // payment for this app.
        api.registerApp(getResources().getString(R.string.WXAppId));
    }

    @Override
    public void initView() {
        parent = findViewById(R.id.main);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mText_amt = (TextView) findViewById(R.id.mText_amt);
        tv_user = (TextView) findViewById(R.id.tv_user);
        rel_wepay = (RelativeLayout) findViewById(R.id.rel_wepay);
        rel_alipay = (RelativeLayout) findViewById(R.id.rel_alipay);
        tv_title.setText("购买会员");
        // Shows the raw intent string, so whatever text was passed appears here unchanged.
        mText_amt.setText("支付金额：" + money + "元");
        leftButton = (ImageButton) findViewById(R.id.leftButton);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rel_wepay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 微信支付所需的最低 SDK 版本
                Boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                if (isPaySupported) {
                    try {
                        // Only params.put can throw JSONException here. The network call itself
                        // reports failures through onErrorResponse.
                        sendGetWxpara();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtil.i("手机内已安装微信");
                }
            }
        });
        tv_user.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password pad for the balance payment. The purchase request is sent
                // later from getNumber.
                operateDialogNew();
            }
        });
        rel_alipay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Starts the Alipay path, which continues through payV2 and mHandler.
                    sendGetWxpara_z();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //微信支付
    public void sendGetWxpara() throws JSONException {
        // Shows the progress dialog before posting. Each callback path, success or error,
        // dismisses it first.
        progressDialog.show();
        String url = UrlConstants.getUnifiedOrder();

        JSONObject params = new JSONObject();
        params.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        params.put("body", "购买会员");
        // Converts yuan to integer fen for WeChat. For example, "12.5" becomes 12.5f * 100 = 1250,
        // and "0.01" rounds to 1. The string must parse as a number, since only JSONException is
        // caught by the callers.
        params.put("total_fee", Math.round(Float.valueOf(money) * 100));
        HttpRequest hr = new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Map<String, Object> map = HttpRequest.parseJsonMap(response);
                LogUtil.i(url + "：" + map.toString());
                // A missing respCode means the reply had no usable code, so a generic server error
                // toast is shown instead.
                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        //以下为支付所需参数
                        PayReq request = new PayReq();
                        String appId = "";
                        String partnerId = "";
                        String prepayId = "";
                        String nonceStr = "";
                        String timeStamp = "";
                        // WeChat app pay expects this fixed package value. The value is not taken
                        // from the server.
                        String packageValue = "Sign=WXPay";
                        String sign = "";
                        String orderId = "";

                        //支付参数
                        if (map.containsKey("appid"))
                            appId = map.get("appid").toString();
                        if (map.containsKey("partnerid"))
                            partnerId = map.get("partnerid").toString();
                        if (map.containsKey("prepayid"))
                            prepayId = map.get("prepayid").toString();
                        if (map.containsKey("noncestr"))
                            nonceStr = map.get("noncestr").toString();
                        if (map.containsKey("timestamp"))
                            timeStamp = map.get("timestamp").toString();
                        if (map.containsKey("sign"))
                            sign = map.get("sign").toString();
                        if (map.containsKey("orderNum"))
                            orderId = map.get("orderNum").toString();

                        LogUtil.i("appId:" + appId);
                        LogUtil.i("partnerId:" + partnerId);
                        LogUtil.i("prepayId:" + prepayId);
                        LogUtil.i("nonceStr:" + nonceStr);
                        LogUtil.i("timeStamp:" + timeStamp);
                        LogUtil.i("sign:" + sign);
                        LogUtil.i("packageValue:" + packageValue);

                        request.appId = appId;
                        request.partnerId = partnerId;
                        request.prepayId = prepayId;
                        request.nonceStr = nonceStr;
                        request.timeStamp = timeStamp;
                        request.packageValue = "Sign=WXPay";
                        request.sign = sign;

                        LogUtil.i("微信调起支付正常");
                        // Hands the signed request to the WeChat client. Nothing in this class
                        // receives the payment outcome afterwards.
                        api.sendReq(request);

                    } else {
                        // Any code other than "000" is shown to the user through respDesc.
                        LogUtil.d("PAY_GET", map.get("respDesc").toString());
                        showToast(getActivity(), map.get("respDesc").toString());
                    }
                } else {
                    LogUtil.d("PAY_GET", "服务器请求错误");
                    showToast(getActivity(), "服务器请求错误");
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        };
        // Every request in this class goes through postToken with the token saved in preferences.
        hr.postToken(url, params, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    //支付宝支付
    public void sendGetWxpara_z() throws JSONException {
        // Same request shape as sendGetWxpara, but it uses the Alipay order endpoint and expects a
        // payInfo string back.
        progressDialog.show();
        String url = UrlConstants.getUnifiedOrder_z();

        JSONObject params = new JSONObject();
        params.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        params.put("body", "购买会员");
        // Alipay receives the yuan string unchanged, unlike WeChat's fen value.
        params.put("total_amount", money);

        HttpRequest hr = new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Map<String, Object> map = HttpRequest.parseJsonMap(response);
                LogUtil.i(url + "：" + map.toString());
                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {

                        String payInfo = "";
                        if (map.containsKey("payInfo"))
                            payInfo = map.get("payInfo").toString();

                        // A "000" reply with an empty or missing payInfo does not reach the SDK.
                        // It only shows respDesc.
                        if (payInfo.length() > 0) { //原生支付宝支付
                            payV2(payInfo);
                        } else {
                            showToast(getActivity(), map.get("respDesc").toString());
                        }
                    } else {
                        LogUtil.d("PAY_GET", map.get("respDesc").toString());
                        showToast(getActivity(), map.get("respDesc").toString());
                    }
                } else {
                    LogUtil.d("PAY_GET", "服务器请求错误");
                    showToast(getActivity(), "服务器请求错误");
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        };
        hr.postToken(url, params, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    /**
     * Values for msg.what. SDK_PAY_FLAG carries a real PayTask result, and SDK_PAY_FLAG2 selects
     * the fixed-string branch in mHandler.
     */
    private static final int SDK_PAY_FLAG  = 1;
    private static final int SDK_PAY_FLAG2 = 2;

    //原生支付宝支付
    public void payV2(final String payInfo) {

        // PayTask.payV2 blocks until the user finishes or leaves the Alipay screen, so it runs on
        // a new thread rather than the UI thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                // The second argument asks the SDK to show its own loading indicator while it
                // works.
                Map<String, String> result = alipay.payV2(payInfo, true);
                LogUtil.i("msp", result.toString());

                // The result map travels in msg.obj, so handleMessage can read it on the main
                // thread where the toasts and follow-up requests run.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            // Drops any queued pay result so that handleMessage does not run against a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Created during construction on the main thread, so messages sent from payThread are handled
     * on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();

                    // The result is parsed in two levels. The outer result text is turned into a
                    // map, and alipay_trade_app_pay_response inside it is parsed again to reach
                    // out_trade_no. setUtf is applied before each parse.
                    Map<String, Object> result = HttpRequest.parseJsonMap(HttpRequest.setUtf(resultInfo));
                    LogUtil.i("回调获取到参数是：" + result.toString());

                    // Any result without this key ends in the failure toast, whatever resultStatus
                    // says.
                    if (result.containsKey("alipay_trade_app_pay_response")) {
                        Map<String, Object> result2 = HttpRequest.parseJsonMap(HttpRequest.setUtf(result.get("alipay_trade_app_pay_response").toString()));
                        LogUtil.i(result2.toString());

                        String outTradeNo = result2.get("out_trade_no").toString();
                        LogUtil.i(outTradeNo);

                        // 判断resultStatus 为9000则代表支付成功
                        if (resultStatus.equals("9000")) {
                            LogUtil.i(getString(R.string.pay_success) + payResult);
                            try {
                                // On status 9000 the order number is confirmed with the server
                                // before anything is shown. That server step is where the result
                                // page opens.
                                sendGetOrder_z(outTradeNo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // For any other status with a response body, the code only logs. No
                            // toast appears and the activity stays open.
                            LogUtil.i(getString(R.string.pay_success) + payResult);
                        }
                    } else {
                        showToast("支付失败");
                    }
                    break;
                }
                case SDK_PAY_FLAG2: {
                    // Parses a fixed embedded result string in the same two-level way as
                    // SDK_PAY_FLAG and logs its order number. It makes no server call and changes
                    // no UI.
                    String tt3 = "{resultStatus=9000, result={\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"app_id\":\"ALIPAY_APP_ID\"," +
                            "\"auth_app_id\":\"ALIPAY_APP_ID\",\"charset\":\"UTF-8\",\"timestamp\":\"2019-06-10 17:31:48\",\"out_trade_no\":\"ALIPAY2019061017310385\"," +
                            "\"total_amount\":\"0.01\",\"trade_no\":\"2019061022001426101053570414\",\"seller_id\":\"ALIPAY_SELLER_ID\"}," +
                            "\"sign\":\"FVn1H+1nWMoNadIlt/aW2fU615HQ/KroxnWHPewXqBVtz7saTYAK9B6Gm00LI6o37UoeWC7U3KlGroLeE2nKWo86WSLGT0DzlZstOq3EyLuMMd3gK0IEQlqiY0ciyXywLsUS2iMJjM26d" +
                            "FSOlvWxHC5jw/Ov3zu8eOoguySfxG8Cf8cdVveMLrtw+8ll2w4sAQG9aTuFm8xsahAnTjtJYv5fKYZlE/WpJfOTiUybQ4D+jBqsrXK1iINf7TM4M9mXj0+OeiahrlW3JBiDJUCn1WOlxWxbmvoeebkcVT2w4bRhQC" +
                            "7d2L9/nSAvXA71GZajIT27DKpBX27i2gfHq3BK1A==\",\"sign_type\":\"RSA2\"}, memo=}";

                    Map<String, Object> result = HttpRequest.parseJsonMap(HttpRequest.setUtf(tt3));
                    LogUtil.i(result.toString());
                    Map<String, Object> result2 = HttpRequest.parseJsonMap(HttpRequest.setUtf(result.get("alipay_trade_app_pay_response").toString()));

                    LogUtil.i(result2.toString());

                    String outTradeNo = result2.get("out_trade_no").toString();
                    LogUtil.i(outTradeNo);
                }
            }
        }
    };

    /**
     * Asks the server for the Alipay trade status of outTradeNo. On a "000" reply it opens
     * XYKtActivity with a result page chosen by that status, then closes this activity.
     */
    public void sendGetOrder_z(String outTradeNo) throws JSONException {
        progressDialog.show();
        String getOrder_z = UrlConstants.getGetOrder_z();

        JSONObject params = new JSONObject();
        params.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        params.put("out_trade_no", outTradeNo);
        HttpRequest hr = new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Map<String, Object> map = HttpRequest.parseJsonMap(response);
                LogUtil.i(getOrder_z + "：" + map.toString());
                // Set only in the success branch below. It is therefore still empty when the
                // respCode-null branch reads it.
                String trade_status = "";
                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        if (map.containsKey("trade_status"))
                            trade_status = map.get("trade_status").toString();
                        LogUtil.i("trade_status:" + trade_status);

                        // The intent is built before the switch. A status matching no case leaves
                        // the content extra unset, but the page is still started and this activity
                        // still finishes.
                        Intent intent = new Intent(getActivity(), XYKtActivity.class);
                        intent.putExtra("text", "查询结果");
                        switch (trade_status) {
                            case "WAIT_BUYER_PAY": //交易创建，等待买家付款
                                showToast(getActivity(), "交易创建，等待买家付款");
                                // A type=1 result page carries a reason text, and every variant
                                // appends the shared HttpRequest.agentId.
                                intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "/flypay/html/ceshi/pay/payResult2.html?type=1&reason=交易创建，等待买家付款&agentId=" + HttpRequest.agentId);
                                break;
                            case "TRADE_CLOSED": //未付款交易超时关闭，或支付完成后全额退款
                                showToast(getActivity(), "未付款");
                                intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "/flypay/html/ceshi/pay/payResult2.html?type=1&reason=未付款交易超时关闭，或支付完成后全额退款&agentId=" + HttpRequest.agentId);
                                break;
                            case "TRADE_FINISHED": //交易结束，不可退款
                                showToast(getActivity(), "交易结束，不可退款");
                                intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "/flypay/html/ceshi/pay/payResult2.html?type=1&reason=交易结束，不可退款&agentId=" + HttpRequest.agentId);
                                break;
                            case "TRADE_SUCCESS":
                                showToast(getActivity(), "支付成功");
                                // Only TRADE_SUCCESS uses type=0, which has no reason parameter.
                                intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "/flypay/html/ceshi/pay/payResult2.html?type=0&agentId=" + HttpRequest.agentId);
                                break;
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        LogUtil.d("PAY_GET", map.get("respDesc").toString());
                        showToast(getActivity(), map.get("respDesc").toString());
                    }
                } else {
                    LogUtil.d("PAY_GET", "服务器请求错误");
                    // Without respDesc this shows trade_status, which is still the empty string at
                    // this point.
                    showToast(getActivity(), map.containsKey("respDesc") ? map.get("respDesc").toString() : trade_status);
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        };
        hr.postToken(getOrder_z, params, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }
/******************自已的支付********************/

    private void operateDialogNew() {

        // Dims the activity window to half alpha. poponDismissListener restores it, so every way
        // the popup closes brings the window back to full alpha.
        Utils.backgroundAlpha(getActivity(), 0.5f);
        PwdPanView panView = new PwdPanView();
        panView.setPanListener(this);
        // The pad view comes from PwdPanView, and its back button and forgot-password text are
        // looked up inside that view.
        View view2 = panView.getView(getActivity());

        ImageButton leftButton = (ImageButton) view2.findViewById(R.id.leftButton);
        TextView tv_wjmm = (TextView) view2.findViewById(R.id.tv_wjmm);

        // The popup spans the full width and wraps the pad's height.
        popupWindowPwd = new PopupWindow(view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Focusable plus a background drawable lets the popup take input and close on an outside
        // touch, and that close also fires the dismiss listener.
        popupWindowPwd.setFocusable(true);
        popupWindowPwd.setBackgroundDrawable(new BitmapDrawable());
        popupWindowPwd.setOnDismissListener(new poponDismissListener());
        popupWindowPwd.setAnimationStyle(R.style.animation);
        popupWindowPwd.setSoftInputMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // This second call replaces the mode set on the line above, so only the adjust-resize mode
        // stays in effect.
        popupWindowPwd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//*设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
        // Anchored to the root view found in initView and shown at the bottom of the screen.
        popupWindowPwd.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        leftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowPwd.dismiss();
            }
        });

        tv_wjmm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pay-password reset screen. The popup stays open behind it.
                Intent intent = new Intent(getActivity(), ModifyPayPwdStep1Activity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Pays for the membership from the account balance using the password from the pad. Any reply
     * or failure closes the popup, and only a "000" reply also finishes the activity.
     */
    public void sendWithDrawRequest(String pwd) throws JSONException {
        progressDialog.show();
        String url = UrlConstants.payAgentByBill();

        JSONObject params = new JSONObject();
        params.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        // transAmt is the raw yuan string, and transType is fixed at "20" for this purchase.
        params.put("transAmt", money);
        params.put("agentType", agentType);
        params.put("transType", "20");
        // Only the MD5 digest of the entered password is sent, never the password itself.
        params.put("transPwd", MD5Util.md5(pwd));
        params.put("appType", "android");
        HttpRequest hr = new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Map<String, Object> map = HttpRequest.parseJsonMap(response);
                if (map.get("respCode") != null) {
                    // On success a toast is shown, the popup closes and the screen finishes. On
                    // any other code only the popup closes, so the user can try again.
                    if (map.get("respCode").toString().equals("000")) {
                        showToast(getActivity(), "购买成功");
                        if (popupWindowPwd != null) {
                            popupWindowPwd.dismiss();
                        }
                        finish();
                    } else {
                        showToast(getActivity(), map.get("respDesc").toString());
                        if (popupWindowPwd != null) {
                            popupWindowPwd.dismiss();
                        }
                    }
                } else {
                    showToast(getActivity(), map.get("respDesc").toString());
                    if (popupWindowPwd != null) {
                        popupWindowPwd.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
                if (popupWindowPwd != null) {
                    popupWindowPwd.dismiss();
                }
            }
        };
        hr.postToken(url, params, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    public class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Undoes the 0.5 dimming applied in operateDialogNew.
            Utils.backgroundAlpha(getActivity(), 1f);
        }

    }

    @Override
    public void getNumber(String number) {
        try {
            sendWithDrawRequest(number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /******************自已的支付********************/

    //查询订单
    public void sendGetOrder() throws JSONException {
        // Queries the WeChat-style trade_state using only the merchant id. Unlike sendGetOrder_z,
        // every outcome here finishes the activity, including error codes and network failures.
        progressDialog.show();
        String url = UrlConstants.getGetOrder();

        JSONObject params = new JSONObject();
        params.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));

        HttpRequest hr = new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Map<String, Object> map = HttpRequest.parseJsonMap(response);
                LogUtil.i(map.toString());
                // Filled only on a "000" reply. An unknown value matches no case below, so the
                // result page opens without a content extra.
                String trade_state = "";
                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        if (map.containsKey("trade_state"))
                            trade_state = map.get("trade_state").toString();
                        LogUtil.i("trade_state:" + trade_state);

                        Intent intent = new Intent(getActivity(), XYKtActivity.class);
                        intent.putExtra("text", "查询结果");
                        switch (trade_state) {
                            // Only SUCCESS uses type=0. Every other state uses type=1 with its
                            // reason text.
                            case "SUCCESS": //支付成功
                                showToast(getActivity(), "支付成功");
                                intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "/flypay/html/ceshi/pay/payResult.html?type=0");
                                break;
                            case "REFUND": //转入退款
                                showToast(getActivity(), "转入退款");
                                intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "/flypay/html/ceshi/pay/payResult.html?type=1&reason=转入退款");
                                break;
                            case "NOTPAY": //未支付
                                showToast(getActivity(), "未支付");
                                intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "/flypay/html/ceshi/pay/payResult.html?type=1&reason=未支付");
                                break;
                            case "CLOSED": //已关闭
                                showToast(getActivity(), "已关闭");
                                intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "/flypay/html/ceshi/pay/payResult.html?type=1&reason=已关闭");
                                break;
                            case "REVOKED": //已撤销（刷卡支付）
                                showToast(getActivity(), "已撤销（刷卡支付）");
                                intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "/flypay/html/ceshi/pay/payResult.html?type=1&reason=已撤销（刷卡支付）");
                                break;
                            case "USERPAYING": //用户支付中
                                showToast(getActivity(), "用户支付中");
                                intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "/flypay/html/ceshi/pay/payResult.html?type=1&reason=用户支付中");
                                break;
                            case "PAYERROR": //支付失败(其他原因，如银行返回失败)
                                showToast(getActivity(), "支付失败(其他原因，如银行返回失败)");
                                intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "/flypay/html/ceshi/pay/payResult.html?type=1&reason=支付失败(其他原因，如银行返回失败)");
                                break;
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        LogUtil.d("PAY_GET", map.get("respDesc").toString());
                        showToast(getActivity(), map.get("respDesc").toString());
                        // A non-"000" code closes the screen after the toast, without opening a
                        // result page.
                        finish();
                    }
                } else {
                    showToast(getActivity(), map.containsKey("respDesc") ? map.get("respDesc").toString() : trade_state);
                    finish();
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
                // A network failure also closes the screen once the error toast is shown.
                finish();
            }
        };
        hr.postToken(url, params, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }
}
