/*
 * Lets the user withdraw commission from the balance passed in the "money" extra. Each onResume
 * requests the merchant's fee settings: a flat fee, minimum and maximum amounts, and a settlement
 * type. The amount box's watcher uses these to preview amount, fee and remainder. The withdraw
 * button checks the amount against the limits and the balance, then opens a six-digit pay password
 * dialog. Typing the sixth digit posts the withdrawal. The fee fields stay empty strings until a
 * successful fee response fills them. The password field and dialog are created by operateDialog
 * and read by sendWithDrawRequest.
 */
package com.project.purse.activity.home.tixian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylibrary.view.util.MD5Util;
import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.BaseActivity;
import com.project.purse.R;
import com.project.purse.activity.selfcenter.sett.paypwd.AddPayPwdActivity;
import com.project.purse.activity.selfcenter.sett.paypwd.ModifyPayPwdStep1Activity;
import com.project.purse.http.HttpRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.UrlConstants;
import com.project.purse.util.Utils;
import com.project.purse.util.url.getUserState;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 佣金提现
 *
 */
public class ShareWithDrawActivity extends BaseActivity {
    private TextView tv_title;
    private Button bt_sharewithdraw;//点击提现
    private TextView tv_fee1,tv_fee2,tv_fee3,tv_withdraw_record;//费率
    private TextView mText_share_content;
    private EditText et_inputmoney;//手动输入金额
    private TextView tv_holemoney,tv_hwithdraw;//可提现金额
    private ImageButton leftButton;
    private Dialog dialog;
    private EditText passwEditText;
    private TextView t1, t2, t3, t4, t5, t6;
    /**
     * Mirror of the password field's current text, set in afterTextChanged and read by setKey to
     * draw the masks.
     */
    private String key = "";
    /**
     * Replaced wholesale by each successful fee response.
     */
    private Map<String, Object> mapdata = new HashMap<String, Object>();
    /**
     * Fee, minimum and maximum arrive as text from the fee response; an empty string means they
     * have not arrived yet, which both the button handler and the amount watcher check.
     */
    private String feestr = "";
    private String minFeeAmt = "";
    private String maxFeeAmt = "";
    /**
     * A value of "1" selects the next-working-day arrival text; any other value selects the
     * ten-minute text.
     */
    private String dexchangeType = "";

    @Override
    public void initLayout() {
        setContentView(R.layout.share_withdraw);
    }

    /**
     * Available balance, shown on screen, used as the upper bound on the amount and copied into
     * the box by the withdraw-all link.
     */
    private String str_holemoney="";

    @Override
    public void initView() {

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_fee1 = (TextView) findViewById(R.id.tv_fee1);
        tv_fee2 = (TextView)findViewById(R.id.tv_fee2);
        tv_fee3 = (TextView)findViewById(R.id.tv_fee3);
        mText_share_content = (TextView)findViewById(R.id.mText_share_content);
        tv_withdraw_record = (TextView)findViewById(R.id.tv_withdraw_record);
        et_inputmoney = (EditText)findViewById(R.id.et_inputmoney);
        tv_holemoney= (TextView) findViewById(R.id.tv_holemoney);
        tv_hwithdraw = (TextView) findViewById(R.id.tv_hwithdraw);
        bt_sharewithdraw= (Button) findViewById(R.id.bt_sharewithdraw);
        // getExtras() is dereferenced directly, so the starting intent has to carry extras with a
        // "money" string.
        str_holemoney = getIntent().getExtras().getString("money");
        tv_holemoney.setText(str_holemoney);
        LogUtil.e("全部金额是多少***",str_holemoney+"");
        leftButton = (ImageButton)findViewById(R.id.leftButton);
        tv_title.setText("佣金提现");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_hwithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // Setting the text fires the amount watcher, so the fee preview refreshes for the
                // full balance.
                et_inputmoney.setText(str_holemoney);
            }
        });
        bt_sharewithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_inputmoney.getText().toString().trim().equals("")){
                    showToast(getActivity(),"请输入提现金额");
                    return;
                }
                // A balance that fails to parse leaves 0 here, so any positive amount then fails
                // the balance check.
                float getnum = 0;
                try {
                    getnum = Float.parseFloat(str_holemoney);
                } catch (Exception e) {
                   
                }
                
                // Input that does not parse as a float, such as "1.2.3", stays 0 and is rejected
                // by the zero check below.
                float inputnum = 0;
                try {
                    inputnum = Float.parseFloat(et_inputmoney.getText().toString().trim());
                } catch (Exception e) {
                    
                }
                if(inputnum==0){
                    showToast(getActivity(), "提现金额不能为0");
                    return;
                }
                // The limits come only from the fee response; until it succeeds, the generic error
                // prompt is shown instead of validating.
                if(minFeeAmt.equals("")||maxFeeAmt.equals("")){
                    showToast(getActivity(), getResources().getString(R.string.error_prompt));
                    return;
                }
                BigDecimal minAmt = new BigDecimal(minFeeAmt);
                BigDecimal maxAmt = new BigDecimal(maxFeeAmt);
                // Built from a float, so it carries the float's binary value (0.1f becomes
                // 0.100000001490116…); all comparisons go through doubleValue.
                BigDecimal inputAmt = new BigDecimal(inputnum);
                // Checks run in the order minimum, balance, maximum. Example with min 10, max
                // 50000, balance 200: input 5 gives the minimum toast, input 300 gives "at most
                // 200", input 100 passes.
                if(inputAmt.doubleValue()<minAmt.doubleValue()){
                    showToast(getActivity(), "不能低于最低限额"+minAmt.doubleValue()+"元");
                    return;
                }
                if((inputnum)>getnum){
                    showToast(getActivity(),"最多可提现"+getnum+"元");
                    return;
                }

                if(inputAmt.doubleValue()>maxAmt.doubleValue()){
                    showToast(getActivity(), "不能高于最高限额"+maxAmt.doubleValue()+"元");
                    return;
                }
                // The password dialog opens only when UserBankState returns true; otherwise
                // nothing happens here.
                if(getUserState.getInstance(getActivity()).UserBankState()){
                    operateDialog(getActivity());
                }
            }
        });
        tv_withdraw_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), ShareWithDrawListActivity.class);
                startActivity(intent);
            }
        });
        et_inputmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box previews as 0. A lone "." is replaced with "0", because new
                // BigDecimal(".") throws; setting the text re-enters this watcher with "0".
                String str = et_inputmoney.getText().toString().trim();
                 if(str.equals("")){
                    str = "0";
                }

                if(str.equals(".")){
                    et_inputmoney.setText("0");
                    str = "0";
                }
                // The preview stays as it is until the fee response has filled the minimum and the
                // fee.
                if(minFeeAmt.equals("")||feestr.equals("")){
                    return;
                }
                BigDecimal inputAmt = new BigDecimal(str);
                BigDecimal minAmt = new BigDecimal(minFeeAmt);
                // Below the minimum, only the minimum notice is shown and the fee and remainder
                // lines are blanked.
                if(inputAmt.doubleValue()<minAmt.doubleValue()){
                    tv_fee1.setText("单笔最低提现金额为:"+minAmt.doubleValue()+"元");
                    tv_fee2.setText("");
                    tv_fee3.setText("");
                    return;
                }

                // Remainder is the input minus the flat fee, printed from a double. For input 100
                // and fee "2", the lines read "100元" and "98.0元".
                BigDecimal remainAmt = inputAmt.subtract(new BigDecimal(feestr));
                String remainStr = remainAmt.doubleValue()+"";
                    tv_fee1.setText(str + "元");
                    tv_fee3.setText(remainStr + "元");
                    // A remainder under 30000 shows the fee as received. At 30000 or more it shows
                    // twice the fee truncated to an int, e.g. fee "2.5" shows "5元". The remainder
                    // line still uses the single fee.
                    if(remainAmt.doubleValue()<30000){
                        tv_fee2.setText(feestr+"元");
                    }else if(remainAmt.doubleValue()>=30000){
                        int fees = (int)(Float.valueOf(feestr)*2);
                        tv_fee2.setText(fees+"元");
                    }else{
                        int fees = (int)(Float.valueOf(feestr)*3);
                        tv_fee2.setText(fees+"元");
                    }
                
            }
        
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 发送提现请求
     *
     * @throws JSONException
     */
    public void sendWithDrawRequest() throws JSONException {
                // The progress dialog is dismissed in both the success and the error callback.
                progressDialog.show();
        String mUrl = UrlConstants.doRebateOut();

        JSONObject j = new JSONObject();
        // Body: merchant id from preferences, the amount exactly as typed, the MD5 hash of the
        // entered password, and the app type.
        j.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        j.put("amt", et_inputmoney.getText().toString());
        // passwEditText is created in operateDialog, so this method only works after that dialog
        // has been built.
        j.put("transPwd", MD5Util.md5(passwEditText.getText().toString()));
        j.put("appType", "android");

        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Map datas = parseJsonMap(response);
                // Only respCode "000" closes the password dialog, opens the success screen and
                // finishes. Any other code just drops the progress dialog and leaves the six
                // entered digits in place.
                if(null!=datas.get("respCode")&&datas.get("respCode").toString().equals("000")) {
                   
                    showToast(getActivity(), "提现申请提交成功");
                    Intent intent = new Intent(getActivity(), ShareWithDrawSuccessActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }

            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        }.postToken(mUrl, j, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    /**
     * Builds a fresh password dialog on each call and overwrites the dialog and passwEditText
     * fields that sendWithDrawRequest later reads.
     */
    private void operateDialog(final Activity activity) {
        dialog = new Dialog(activity, R.style.flashbuyDialog);
        View orderone = activity.getLayoutInflater().inflate(R.layout.input_paypwd, null);
        LinearLayout lineLayout = (LinearLayout) orderone.findViewById(R.id.line_inputpaypwd);
        passwEditText = (EditText) orderone.findViewById(R.id.set_trade_passw_edit);
        TextView ttposid = (TextView) orderone.findViewById(R.id.title_tips);
        TextView tixianmoney = (TextView) orderone.findViewById(R.id.tv_tixianmoney);
        // Echoes the amount exactly as typed, which is also what the request sends.
        tixianmoney.setText("提现" + et_inputmoney.getText().toString() + "元");
        // The tip text in the title opens the modify-pay-password flow.
        ttposid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ModifyPayPwdStep1Activity.class);
                startActivity(intent);
            }
        });
        //弹出键盘
        final Timer timer = new Timer();
        // Focus is requested first so that the delayed showSoftInput targets this field. The 50 ms
        // Timer gives the dialog time to appear, and the timer cancels itself after its single
        // run.
        passwEditText.setFocusable(true);
        passwEditText.setFocusableInTouchMode(true);
        passwEditText.requestFocus();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) passwEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(passwEditText, 0);
                timer.cancel();
            }
        }, 50);//延迟弹出键盘
        // Stretches the password row to the full screen width.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineLayout.getLayoutParams();
        int widthtw = Utils.getScreenWidth(getActivity());
        lp.width = widthtw;
        lineLayout.setLayoutParams(lp);
        t1 = (TextView) orderone.findViewById(R.id.set_trade_passw_1);
        t2 = (TextView) orderone.findViewById(R.id.set_trade_passw_2);
        t3 = (TextView) orderone.findViewById(R.id.set_trade_passw_3);
        t4 = (TextView) orderone.findViewById(R.id.set_trade_passw_4);
        t5 = (TextView) orderone.findViewById(R.id.set_trade_passw_5);
        t6 = (TextView) orderone.findViewById(R.id.set_trade_passw_6);
        passwEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires each time a change leaves exactly six characters, so typing the sixth
                // digit sends the request.
                if (s.length() == 6) {
                    try {
                        sendWithDrawRequest();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextWatcher calls afterTextChanged after onTextChanged, so the request is
                // already started before the sixth mask is drawn.
                key = s.toString();
                setKey();
            }
        });
        dialog.setContentView(orderone);
        dialog.show();
    }

    /**
     * Clears all six boxes, then stars as many boxes as the key has characters; characters past
     * the sixth mark nothing.
     */
    void setKey() {
        char[] chars = key.toCharArray();
        t1.setText("");
        t2.setText("");
        t3.setText("");
        t4.setText("");
        t5.setText("");
        t6.setText("");
        for (int i = 0; i < chars.length; i++) {

            if (i == 0) {
                t1.setText("*");
            } else if (i == 1) {
                t2.setText("*");
            } else if (i == 2) {
                t3.setText("*");
            } else if (i == 3) {
                t4.setText("*");
            } else if (i == 4) {
                t5.setText("*");
            } else if (i == 5) {
                t6.setText("*");
            }
        }
    }

    /**
     * Prompt for a user with no pay password: "set now" dismisses and opens AddPayPwdActivity,
     * "not now" only dismisses.
     */
    private void noAuthoperateDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.flashbuyDialog);
        View orderone = activity.getLayoutInflater().inflate(R.layout.new_prompt_dialog, null);
        TextView txt_title = (TextView) orderone.findViewById(R.id.txt_title);
        txt_title.setText("您未设置支付密码");
        TextView bt_bindcard = (TextView) orderone.findViewById(R.id.bt_bind);
        bt_bindcard.setText("现在设置");
        bt_bindcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), AddPayPwdActivity.class);
                startActivity(intent);
            }
        });
        TextView bt_nobindca = (TextView) orderone.findViewById(R.id.bt_nobind);
        bt_nobindca.setText("暂不设置");
        bt_nobindca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(orderone);
        dialog.show();
    }

    /**
     * 获取商户手续费
     *
     * @throws JSONException
     */
    public void sendMerFeeRequest() throws JSONException {
        // The fee settings fetched here drive both the preview and the button's limit checks.
        progressDialog.show();
        String mUrl = UrlConstants.getMerFeeInfo();

        JSONObject j = new JSONObject();
        j.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        j.put("appType", "android");

        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Each field below updates only when its key is present and non-null, so a missing
                // key keeps the previous value.
                mapdata = parseJsonMap(response);
                if(null!=mapdata.get("respCode")&&mapdata.get("respCode").toString().equals("000")) {
                    if (mapdata.containsKey("isSetTransPwd") && null != mapdata.get("isSetTransPwd")) {
                        PreferencesUtils.putString(getActivity(), PreferencesUtils.ISSETTRANSPWD, mapdata.get("isSetTransPwd").toString());
                    }
                    if (mapdata.containsKey("rebateFee") && null != mapdata.get("rebateFee")) {
                        feestr = mapdata.get("rebateFee").toString();
                    }
                    if (mapdata.containsKey("dexchangeType") && null != mapdata.get("dexchangeType")) {
                        dexchangeType = mapdata.get("dexchangeType").toString();
                    }
                    if (mapdata.containsKey("minRebateFee") && null != mapdata.get("minRebateFee")) {
                        minFeeAmt = mapdata.get("minRebateFee").toString();
                    }
                    if (mapdata.containsKey("maxRebateFee") && null != mapdata.get("maxRebateFee")) {
                        maxFeeAmt = mapdata.get("maxRebateFee").toString();
                    }
                    String str = et_inputmoney.getText().toString().trim();
                    if (str.equals("")) {
                        str = "0";
                    }
                    // This initial preview uses a fixed threshold of 2 rather than the minimum.
                    // For "10" with fee "1.5", it shows "10元", "1.5元" and a float remainder of
                    // "8.5元". Below 2, all three lines show "0元".
                    if (!(Float.parseFloat(str) < 2)) {
                        String remainStr = (Float.parseFloat(str) - Float.parseFloat(feestr)) + "";
                        tv_fee1.setText(str + "元");
                        tv_fee2.setText(feestr + "元");
                        tv_fee3.setText(remainStr + "元");
                    } else {
                        tv_fee1.setText("0元");
                        tv_fee2.setText("0元");
                        tv_fee3.setText("0元");
                    }

                    if(dexchangeType.equals("1")){//提现完成后一个工作日到结算卡
                        mText_share_content.setText("提现完成后一个工作日到结算卡");
                    }else{//提现完成后10分钟内到结算卡
                        mText_share_content.setText("提现完成后10分钟内到结算卡");
                    }
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        }.postToken(mUrl, j, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    /**
     * Refetching on every resume updates the fee settings and the stored pay-password flag after
     * returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            sendMerFeeRequest();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
