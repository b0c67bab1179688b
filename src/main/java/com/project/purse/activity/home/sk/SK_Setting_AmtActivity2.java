/*
 * An amount-entry screen: it reads its starting state from the launching intent, posts that state
 * to the server on each resume, and uses the reply to update amount limits, rates and the coupon
 * and withdrawal-voucher labels. The amount is typed on an in-app keypad, and each change reruns
 * showAmt to preview the rebate. The coupon and voucher pickers return through onActivityResult,
 * which stores their choices and posts again. Preference flags decide which option rows are shown.
 * The confirm button checks the amount against the limits for the current mode and forwards the
 * final selection to Sk_CodeActivity.
 */
package com.project.purse.activity.home.sk;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylibrary.view.util.PreferencesUtils;
import com.mylibrary.view.view.CleanableEditText;
import com.mylibrary.view.view.VirtualKeyboardView;
import com.project.purse.BaseActivity;
import com.project.purse.BaseApplication;
import com.project.purse.R;
import com.project.purse.activity.home.web.XYKtActivity_new;
import com.project.purse.activity.selfcenter.next.CouponActivity;
import com.project.purse.activity.selfcenter.next.WithdrSecuritiesActivity;
import com.project.purse.activity.share.ShareActivity;
import com.project.purse.http.HttpRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.AuthUtils;
import com.project.purse.util.UmengShareUtils;
import com.project.purse.util.UrlConstants;
import com.project.purse.util.UrlConstants_html;
import com.project.purse.util.Utils;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SK_Setting_AmtActivity2 extends BaseActivity{
    //  需要用到的控件
    private GridView     gridView;
    /**
     * Keypad labels taken from virtualKeyboardView; the click listener reads each cell's text from
     * the "name" key, indexed by grid position.
     */
    private ArrayList<Map<String, String>> valueList;
    private ImageButton      leftButton;
    private Button           bt_Determine;
    private CleanableEditText mEditText_sk_setting_amt;
    private CleanableEditText mEditText_sk_setting_remarks;
    private VirtualKeyboardView virtualKeyboardView;

    private LinearLayout mLin_Rate,mLin_FeeType;
    private LinearLayout mLin_coupon,mLin_withdr,mLin_check_withdr,mLin_check_coupon;
    private ImageView mImage_wenhao,mImage_wenhao_withdr;
    private ImageView  iv_check_withdr,iv_check_coupon;
    private TextView mText_Rate,mText_type,tv_title,mText_remarks;
    private TextView mText_type_D,mText_type_X,mText_MinTran_content;
    private LinearLayout mLin_type_D,mLin_type_X;

    private ImageView mImage_FeeType_T,mImage_FeeType_B;
    private LinearLayout mLin_FeeType_T,mLin_FeeType_B,mLin_FeeType_wen;
    private Animation exitAnim;
    private Animation enterAnim;
    /**
     * Lower and upper amount bounds used when couponType is not one of 1 to 4; the confirm button
     * falls back to 10.00 and 50000 if either is blank.
     */
    private String   sameMin    ="";
    private String   sameMax    ="";
    /**
     * String code compared with equals. "2" switches the preview formula and hides the withdrawal
     * row, "99" gives a zero coupon preview, "66" hides the coupon row, and an empty value leaves
     * the preview unchanged.
     */
    private String   couponType ="";
    /**
     * Filled from the server reply; when it is non-empty it replaces couponType.
     */
    private String couponTypeTwo ="";
    /**
     * Withdrawal-voucher code: "1", "2" and "3" preview rebates of 1.00, 2.00 and 3.00; any other
     * value previews 0.00. It is forced to "66" in the request when couponType is "2".
     */
    private String   withdrType ="";
    private TextView mText_Cash_back,mText_Cash_back_withdr;
    /**
     * Last amount known outside the text field: set from the intent or a picker result, clamped by
     * ButMinTranClick, sent by CreateCollectionCode and written back into the field by
     * mLin_type_D.
     */
    private String   money      ="";
    /**
     * Launch type from the intent; when it is "0", leaving by the back button or the left button
     * returns result 102 to the caller.
     */
    private String   type       ="";
    /**
     * Multiplier for the rebate preview of every coupon type except "2", which uses rateOther and
     * rateOtherAdditional instead.
     */
    private String   rate       ="";
    private String   rateOther  ="";
    private String   rateOtherAdditional  ="";
    /**
     * Cap on the coupon rebate preview; also the threshold that decides whether type "2" is capped
     * at 50.
     */
    private String   couponAmt  ="";
    /**
     * Bounds for coupon types 1 to 4. Only the server reply sets them, so they stay empty until
     * the first successful response.
     */
    private String   couponMax  ="";
    private String   couponMin  ="";
    /**
     * Shown in mText_Rate and in the coupon help formula.
     */
    private String returnRate ="";
    /**
     * "1" selects small-amount mode, "0" the normal mode. It is switched by ButMinTranClick and
     * mLin_type_D, sent to the server and forwarded on submit.
     */
    private String MinTran = "0";
    /**
     * Lower bound for small-amount mode; it stays "0" until a reply sets it (the reply defaults it
     * to "10").
     */
    private String MinTranAmtmin = "0";
    private LinearLayout mLin_coupon_type,mLin_withdr_type,mLin_remarks;
    private TextView mText_withdr_type;
    private LinearLayout mLin_type_mintype;
    /**
     * Click counters whose parity mirrors the check icons: even means checked and the row shown,
     * odd means unchecked and the row hidden. ButMinTranClick and the fee "B" option reset them to
     * 0.
     */
    private int count_withdr=0;
    private int count_coupon=0;
    /**
     * "1" when the "T" fee option is picked. That option hides the coupon row and sends couponType
     * "66" both to the server and on submit. "0" or empty otherwise.
     */
    private String feeType="";

    private UmengShareUtils umengShareUtils;
    /**
     * Request code used by both CouponActivity and WithdrSecuritiesActivity, so onActivityResult
     * handles the two results in the same way.
     */
    public static final int REQUEST_CODE_BACK_AMT = 120;
    public static final int REQUEST_CODE_BACK_WITH = 130;

    private DecimalFormat df  =new DecimalFormat("######0.00");

    /**
     * Cached FEETYPESTATUS preference, read in onResume. Values "1" and "2" allow the fee row.
     */
    String feeTypeStatus="";
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_sk_setting_amt2);
        BaseApplication.getInstance().addCodeActivity(this);
        try{
            // getExtras() returns null when the intent has no extras; the chained getString then
            // throws NullPointerException, and the catch block sets every field to its default.
            sameMin = getIntent().getExtras().getString("sameMin");
            sameMax = getIntent().getExtras().getString("sameMax");
            couponType = getIntent().getExtras().getString("couponType");
            withdrType = getIntent().getExtras().getString("withdrType");
            money = getIntent().getExtras().getString("money");
            type = getIntent().getExtras().getString("type");
            rate = getIntent().getExtras().getString("rate");
            rateOther = getIntent().getExtras().getString("rateOther");
            rateOtherAdditional = getIntent().getExtras().getString("rateOtherAdditional");
            couponAmt = getIntent().getExtras().getString("couponAmt");
            MinTran = getIntent().getExtras().getString("MinTran");
        }catch(NullPointerException e){
            money = "";
            sameMin = "10.00";
            sameMax = "50000";
            couponType = "";
            withdrType = "";
            type = "0";
            rate = "1";
            rateOther = "1";
            rateOtherAdditional = "1";
            couponAmt = "100.00";
            MinTran = "0";
        }
        // Extras that exist but lack a key give null for that key, so each field that is later
        // used with equals gets its default here. money and withdrType may stay null; showAmt and
        // the request accept that.
        if(MinTran==null){
            MinTran ="0";
        }
        if(couponAmt==null){
            couponAmt ="100.00";
        }
        if(couponType==null){ couponType = "";  };
        if(rateOtherAdditional==null){ rateOtherAdditional = "1";  };
        if(rateOther==null){ rateOther = "1";  };
        if(rate==null){ rate = "1";  };
        if(type==null){ type = "0";  };
        if(sameMin==null){ sameMin = "10.00";  };
        if(sameMax==null){ sameMax = "50000";  };
        LogUtil.i(TAG,"initLayout:   sameMin:"+sameMin
         +"   sameMax:"+sameMax
         +"   couponType:"+couponType
         +"   withdrType:"+withdrType
         +"   money:"+money
         +"   type:"+type
         +"   rate:"+rate
         +"   rateOther:"+rateOther
         +"   rateOtherAdditional:"+rateOtherAdditional
         +"   couponAmt:"+couponAmt
         +"   MinTran:"+MinTran);
        
        
        // The enter and exit animations must exist before any keyboard listener from initView
        // fires.
        initAnim();
    }
  @Override
  protected void onResume() {
    super.onResume();
      try {
          // Asynchronous: the reply arrives later and may relabel or hide the coupon row after the
          // visibility logic below has run.
          CreateCollectionCode();
      } catch (JSONException e) {
          e.printStackTrace();
      }
      LogUtil.i("onResume:MinTran "+MinTran);
      LogUtil.i("onResume: "+MinTran.isEmpty());

      feeTypeStatus=PreferencesUtils.getString(getActivity(),PreferencesUtils.FEETYPESTATUS,"0");
      LogUtil.i("onResume: feeTypeStatus" +feeTypeStatus);
      LogUtil.i("onResume: money" +money);

      // The mode switch is offered only when MINTRANSTATUS is "1". A MinTran of "1" from the
      // intent then applies small-amount mode, which hides the coupon and withdrawal rows.
      if( PreferencesUtils.getString(getActivity(), PreferencesUtils.MINTRANSTATUS, "0").equals("1")){
          mLin_type_mintype.setVisibility(View.VISIBLE);
          if(MinTran.equals("1")){
              ButMinTranClick();
          }
      }else{
          mLin_type_mintype.setVisibility(View.GONE);
      }
      // In normal mode the coupon and withdrawal rows follow their own preference flags; in
      // small-amount mode both rows and their check boxes are hidden.
      if(MinTran.equals("0")){

          if( PreferencesUtils.getString(getActivity(), PreferencesUtils.COUPONSTATUS, "0").equals("1")){
              // couponType "66" hides only the coupon row; its check box keeps whatever visibility
              // it had.
              if(couponType!=null&&couponType.equals("66")){
                  mLin_coupon.setVisibility(View.GONE);
              }else{

                  mLin_coupon.setVisibility(View.VISIBLE);
                  mLin_check_coupon.setVisibility(View.VISIBLE);

                  // setText fires the text watcher, which already calls showAmt; the explicit call
                  // repeats the preview with the same amount.
                  mEditText_sk_setting_amt.setText(money);
                  showAmt(money);
              }
          }else{

              mLin_check_coupon.setVisibility(View.GONE);
              mLin_coupon.setVisibility(View.GONE);
          }
          if( PreferencesUtils.getString(getActivity(), PreferencesUtils.WITHDRSECURITIESSTATUS, "0").equals("1")){
              if(withdrType!=null&&withdrType.equals("66")){
                  mLin_check_withdr.setVisibility(View.GONE);
                  mLin_withdr.setVisibility(View.GONE);
              }else{
                  // Coupon type "2" and the withdrawal voucher are never shown together;
                  // bt_Determine then sends withdrType "66" because the row is gone.
                  if(couponType!=null&&couponType.equals("2")){
                      mLin_check_withdr.setVisibility(View.GONE);
                      mLin_withdr.setVisibility(View.GONE);
                  }else{
                      mLin_withdr.setVisibility(View.VISIBLE);
                      mLin_check_withdr.setVisibility(View.VISIBLE);
                      showAmt(money);

                  }
              }
          }else{

              mLin_check_withdr.setVisibility(View.GONE);
              mLin_withdr.setVisibility(View.GONE);
          }
      }else{


          mLin_check_coupon.setVisibility(View.GONE);
          mLin_coupon.setVisibility(View.GONE);
          mLin_check_withdr.setVisibility(View.GONE);
          mLin_withdr.setVisibility(View.GONE);

      }
      // The fee row needs FEETYPESTATUS "1" or "2" and normal mode. This runs after
      // ButMinTranClick, so in small-amount mode it hides the row even when that method showed it.
      if(feeTypeStatus.equals("1")||feeTypeStatus.equals("2")){
          if(MinTran.equals("1")){
              mLin_FeeType.setVisibility(View.GONE);
          }else{
              mLin_FeeType.setVisibility(View.VISIBLE);
          }
      }else{

          mLin_FeeType.setVisibility(View.GONE);
      }

      // The "T" fee choice excludes coupons, so a coupon row made visible above is hidden again.
      if(feeType.equals("1")&&mLin_check_coupon.getVisibility()==View.VISIBLE){
          mLin_coupon.setVisibility(View.GONE);
          mLin_check_coupon.setVisibility(View.GONE);
      }


  }
    @Override
    public void initView() {
        mImage_wenhao = (ImageView)findViewById(R.id.mImage_wenhao);
        mImage_wenhao_withdr = (ImageView)findViewById(R.id.mImage_wenhao_withdr);
        mText_Cash_back = (TextView)findViewById(R.id.mText_Cash_back);
        mText_Cash_back_withdr = (TextView)findViewById(R.id.mText_Cash_back_withdr);
        mText_Rate = (TextView)findViewById(R.id.mText_Rate);
        tv_title = (TextView)findViewById(R.id.tv_title);
        mText_remarks = (TextView)findViewById(R.id.mText_remarks);

        mText_type = (TextView)findViewById(R.id.mText_type);
        mLin_coupon = (LinearLayout)findViewById(R.id.mLin_coupon);
        mLin_coupon_type = (LinearLayout)findViewById(R.id.mLin_coupon_type);
        mLin_remarks = (LinearLayout)findViewById(R.id.mLin_remarks);
        mLin_Rate = (LinearLayout)findViewById(R.id.mLin_Rate);
        mLin_withdr = (LinearLayout)findViewById(R.id.mLin_withdr);
        mLin_withdr_type = (LinearLayout)findViewById(R.id.mLin_withdr_type);
        mText_withdr_type = (TextView)findViewById(R.id.mText_withdr_type);
        mLin_type_mintype = (LinearLayout)findViewById(R.id.mLin_type_mintype);
        mLin_check_withdr = (LinearLayout)findViewById(R.id.mLin_check_withdr);
        iv_check_withdr = (ImageView)findViewById(R.id.iv_check_withdr);
        mLin_check_coupon = (LinearLayout)findViewById(R.id.mLin_check_coupon);
        iv_check_coupon = (ImageView)findViewById(R.id.iv_check_coupon);
        

        mText_type_D = (TextView)findViewById(R.id.mText_type_D);
        mLin_type_D = (LinearLayout)findViewById(R.id.mLin_type_D);
        mText_MinTran_content = (TextView)findViewById(R.id.mText_MinTran_content);
        mText_type_X = (TextView)findViewById(R.id.mText_type_X);
        mLin_type_X = (LinearLayout)findViewById(R.id.mLin_type_X);


        mLin_FeeType_wen = (LinearLayout)findViewById(R.id.mLin_FeeType_wen);
        mImage_FeeType_T = (ImageView)findViewById(R.id.mImage_FeeType_T);
        mImage_FeeType_B = (ImageView)findViewById(R.id.mImage_FeeType_B);
        mLin_FeeType_T = (LinearLayout)findViewById(R.id.mLin_FeeType_T);
        mLin_FeeType_B = (LinearLayout)findViewById(R.id.mLin_FeeType_B);
        mLin_FeeType = (LinearLayout)findViewById(R.id.mLin_FeeType);

        tv_title.setText("设置金额");

        mEditText_sk_setting_amt = (CleanableEditText)findViewById(R.id.mEditText_sk_setting_amt);
        mEditText_sk_setting_remarks = (CleanableEditText)findViewById(R.id.mEditText_sk_setting_remarks);
        leftButton = (ImageButton)findViewById(R.id.leftButton);
        // Mirrors onKeyDown: for launch type "0" it returns result 102 with the couponType and
        // MinTran of the original intent, not the current field values, before finishing.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type!=null&&type.equals("0")){
                    Intent intent=new Intent();
                    intent.putExtra("type","0");
                    intent.putExtra("couponType",getIntent().getStringExtra("couponType") );
                    intent.putExtra("MinTran",getIntent().getStringExtra("MinTran") );
                    setResult(102,intent);
                }
                finish();
            }
        });
        bt_Determine = (Button)findViewById(R.id.bt_Determine);

        // Every change to the amount, whether typed, set by the keypad or set from code,
        // recomputes the rebate preview.
        mEditText_sk_setting_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showAmt(s.toString());
            }



            @Override
            public void afterTextChanged(Editable s) {



            }
        });
        // Validates the amount against the limits of the current mode and starts Sk_CodeActivity.
        // This activity finishes, so Back from the next screen does not return here.
        bt_Determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server reply or the intent can leave the bounds blank; the defaults keep
                // Float.valueOf below from getting an empty string.
                if(sameMin==null||sameMin.equals("")||sameMax==null||sameMax.equals("")){
                    sameMin="10.00";
                    sameMax="50000";
                }
                String money = mEditText_sk_setting_amt.getText().toString().trim();
                // Small-amount mode accepts amounts from MinTranAmtmin up to 1000. Coupon types 1
                // to 4 use couponMin to couponMax, and everything else uses sameMin to sameMax.
                // Example: with couponMin "100", an amount of "80" stops here with a toast.
                if(MinTran.equals("1")){
                    if(money==null||money.equals("")){
                        showToast("请输入金额！");
                        return;
                    }
                    if(money.length()>0&&(Double.valueOf(money))>1000){
                        showToast("超过小额优惠最大金额：1000元");
                        return;
                    }
                    if(money.length()>0&&(Double.valueOf(money))<Double.valueOf(MinTranAmtmin)){
                        showToast("小于小额优惠最低金额："+MinTranAmtmin+"元");
                        return;
                    }

                }else if((couponType.equals("1") ||couponType.equals("2")||couponType.equals("3")||couponType.equals("4") )){
                    if(money==null||money.equals("")){
                        showToast("请输入金额！");
                        return;
                    }
                    if(Float.valueOf(money) < Float.valueOf(couponMin)){
                        showToast("小于最低金额："+couponMin+"元");
                        return;
                    }
                    if(Float.valueOf(money) > Float.valueOf(couponMax)){
                        showToast("超过最大金额："+couponMax+"元");
                        return;
                    }

                }else{
                    // Shared branch for normal mode without a ranged coupon. For example, "5"
                    // against the default sameMin 10.00 is refused.
                    if(money==null||money.equals("")){
                        showToast("请输入金额！");
                        return;
                    }
                    if(Float.valueOf(money) < Float.valueOf(sameMin)){
                        showToast("小于最低金额："+sameMin+"元");
                        return;
                    }
                    if(Float.valueOf(money) > Float.valueOf(sameMax)){
                        showToast("超过最大金额："+sameMax+"元");
                        return;
                    }
                }
                // 以小数点结尾时补齐两位小数
                if( !money.equals("")){
                    // Example: "25." becomes "25.00". The keypad allows a trailing dot, so this
                    // completes it before the amount is forwarded.
                    String substring = money.substring(money.length() - 1, money.length());
                    if(substring.equals(".")){
                        money = money+"00";
                    }
                }
                // putExtra replaces earlier values for the same key, so the last write below wins.
                // couponType ends as "66" when feeType is "1" or the coupon row is hidden, and as
                // couponType otherwise. withdrType ends as "66" exactly when the withdrawal row is
                // hidden.
                Intent intent=new Intent(getActivity(),Sk_CodeActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("money", money);
                // Written first and then overridden below; in small-amount mode both rows are
                // already hidden, so the later writes still produce "66".
                if(MinTran.equals("1")){
                    intent.putExtra("couponType", "66");
                    intent.putExtra("withdrType", "66");
                }else{
                    intent.putExtra("couponType", couponType);
                    intent.putExtra("withdrType", withdrType);
                }
                if(feeType.equals("1")){
                    intent.putExtra("couponType", "66");
                }else{

                    intent.putExtra("couponType", couponType);
                }
                // An unchecked coupon box hides mLin_coupon, so unchecking is submitted as "66".
                if(mLin_coupon.getVisibility()==View.GONE){

                    intent.putExtra("couponType", "66");
                }

                if(mLin_withdr.getVisibility()==View.GONE){
                    intent.putExtra("withdrType", "66");
                }else{
                    intent.putExtra("withdrType", withdrType);
                }


                intent.putExtra("MinTran", MinTran);

                intent.putExtra("feeType", feeType);
                intent.putExtra("remarks", mEditText_sk_setting_remarks.getText().toString().trim());
                startActivity(intent);
                // Finishing removes this screen from the back stack.
                finish();
            }

        });
        // Custom keypad that replaces the system keyboard for the amount field; its back control
        // slides it out and hides it.
        virtualKeyboardView = (VirtualKeyboardView)findViewById(R.id.virtualKeyboardView);
        virtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.startAnimation(exitAnim);
                virtualKeyboardView.setVisibility(View.GONE);
            }
        });
        gridView = virtualKeyboardView.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);

        // Tapping the field reopens the keypad even when the field already has focus and the focus
        // listener does not fire.
        mEditText_sk_setting_amt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                virtualKeyboardView.setFocusable(true);
                virtualKeyboardView.setFocusableInTouchMode(true);
                virtualKeyboardView.startAnimation(enterAnim);
                virtualKeyboardView.setVisibility(View.VISIBLE);
            }
        });

        // The label check depends on the exact text set by the server reply for couponType "99".
        // Otherwise CouponActivity opens with the current amount, remarks and voucher, and its
        // answer comes back through onActivityResult.
        mLin_coupon_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mText_type.getText().toString().startsWith("无可用红包")){

                    showCouponDialog( "暂无可用红包!","积分兑换" ,"邀请好友");

                }else{

                    Intent intent=new Intent(getActivity(),
                            CouponActivity.class);
                    intent.putExtra("money", mEditText_sk_setting_amt.getText().toString());
                    intent.putExtra("remarks", mEditText_sk_setting_remarks.getText().toString());
                    intent.putExtra("SK_type", "amt");
                    intent.putExtra("withdrType", withdrType);
                    startActivityForResult(intent,REQUEST_CODE_BACK_AMT);
                }

            }
        });
        // When the voucher label is the "none available" text set for withdrType "99", the points
        // shop page opens instead of the picker.
        mLin_withdr_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mText_withdr_type.getText().toString().startsWith("无可用提现券")){

                    Intent intent=new Intent(getActivity(),
                            XYKtActivity_new.class);
                    intent.putExtra("content", new UrlConstants_html(getActivity()).getUrl_jf_shop());
                    startActivity(intent);

                }else{

                    // The whole current state is passed so the voucher screen can return it
                    // through the same result path as the coupon picker.
                    Intent intent=new Intent(getActivity(),
                            WithdrSecuritiesActivity.class);
                    intent.putExtra("money", mEditText_sk_setting_amt.getText().toString());
                    intent.putExtra("remarks", mEditText_sk_setting_remarks.getText().toString());
                    intent.putExtra("couponType", couponType);
                    intent.putExtra("feeType", feeType);
                    intent.putExtra("withdrType", withdrType);
                    intent.putExtra("rateOtherAdditional", rateOtherAdditional);
                    intent.putExtra("sameMin", sameMin);
                    intent.putExtra("sameMax", sameMax);
                    intent.putExtra("rate", rate);
                    intent.putExtra("rateOther", rateOther);
                    intent.putExtra("MinTran", MinTran);
                    intent.putExtra("SK_type", "amt");
                    intent.putExtra("couponAmt", couponAmt);
                    startActivityForResult(intent,REQUEST_CODE_BACK_AMT);

                }



            }
        });


        // Shown by showAmt only while the amount is empty. It opens Sk_CodeActivity without an
        // amount and with empty coupon and voucher codes, and this screen stays open.
        mText_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),
                        Sk_CodeActivity.class);
                intent.putExtra("MinTran", MinTran);
                intent.putExtra("couponType", "");
                intent.putExtra("withdrType", "");
                startActivity(intent);
            }
        });
        // Gives the remarks field the system keyboard by sliding the amount keypad away.
        mEditText_sk_setting_remarks.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    virtualKeyboardView.setFocusable(false);
                    virtualKeyboardView.setFocusableInTouchMode(false);
                    virtualKeyboardView.startAnimation(exitAnim);
                    virtualKeyboardView.setVisibility(View.GONE);
                }
            }
        });

        // Stops the system keyboard for the amount field. Old platforms (SDK 10 or lower) get a
        // null input type; newer ones hide the soft input window and call
        // setShowSoftInputOnFocus(false) through reflection. A failed reflective call is only
        // printed, and the keypad is shown either way.
        mEditText_sk_setting_amt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                int currentapiVersion = Build.VERSION.SDK_INT;
                if (currentapiVersion <= 10)
                    mEditText_sk_setting_amt.setInputType(InputType.TYPE_NULL);
                else
                {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    try
                    {
                        Class<EditText> cls = EditText.class;
                        Method setSoftInputShownOnFocus;
                        setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                        setSoftInputShownOnFocus.setAccessible(true);
                        setSoftInputShownOnFocus.invoke(mEditText_sk_setting_amt, false);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                virtualKeyboardView.setFocusable(true);
                virtualKeyboardView.setFocusableInTouchMode(true);
                virtualKeyboardView.startAnimation(enterAnim);
                virtualKeyboardView.setVisibility(View.VISIBLE);
                hideInputKeyboard(mEditText_sk_setting_amt);
            }
        });

        // Taken after gridView is bound, so positions in the click listener line up with these
        // labels.
        valueList = virtualKeyboardView.getValueList();
        
        // 问号说明
        mImage_wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help text shows the formula for the current coupon type: returnRate for most
                // types, the additional amount for type "2".
                String fhje = "补贴金额=交易金额×(您的费率-"+returnRate+")" ;
                if(couponType.equals("2")){
                    fhje = "预计返还=交易金额×(您的费率)+"+rateOtherAdditional ;
                }

                AuthUtils.showWenhaoDialog(getActivity(),fhje,"交易完成后补贴金额自动放入我的余额");

            }
        });
        // 问号说明
        mImage_wenhao_withdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed text for the -1, -2 and -3 vouchers, matching the amounts previewed in
                // showAmt.
                String fhje = "补贴金额：“-1”返现1元、“-2”返现2元、“-3”返现3元。" ;

                AuthUtils.showWenhaoDialog(getActivity(),fhje,"交易完成后补贴金额自动放入我的余额");

            }
        });
        // Returns to normal mode: restores the styles, sets MinTran to "0" and marks both check
        // boxes checked. The counters need not change, because ButMinTranClick reset them to 0 and
        // an even count means checked.
        mLin_type_D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                mLin_coupon.setVisibility(View.VISIBLE);
                mText_MinTran_content.setVisibility(View.GONE);
                bt_Determine.setBackgroundResource(R.drawable.button_selector_blue);
                mLin_type_D.setBackgroundResource(R.drawable.bank_account_sle_l);
                mText_type_D.setTextColor(getResources().getColor(R.color.white));
                mLin_type_X.setBackgroundResource(R.drawable.bank_account_not_r);
                mText_type_X.setTextColor(getResources().getColor(R.color.color_fd3a51));
                mEditText_sk_setting_amt.setHint("");
                MinTran="0";

                iv_check_withdr.setImageResource(R.drawable.icon_checked);
                iv_check_coupon.setImageResource(R.drawable.icon_checked);

                if( PreferencesUtils.getString(getActivity(), PreferencesUtils.COUPONSTATUS, "0").equals("1")){
                    mLin_coupon.setVisibility(View.VISIBLE);
                    mLin_check_coupon.setVisibility(View.VISIBLE);

                    // Restores the amount saved in money, which may be the value clamped by
                    // ButMinTranClick. The text watcher recomputes the preview.
                    mEditText_sk_setting_amt.setText(money);
                }else{

                    mLin_check_coupon.setVisibility(View.GONE);
                    mLin_coupon.setVisibility(View.GONE);

                    mEditText_sk_setting_amt.setText(money);
                }
                if( PreferencesUtils.getString(getActivity(), PreferencesUtils.WITHDRSECURITIESSTATUS, "0").equals("1")){
                    mLin_withdr.setVisibility(View.VISIBLE);
                    mLin_check_withdr.setVisibility(View.VISIBLE);
                }else{

                    mLin_check_withdr.setVisibility(View.GONE);
                    mLin_withdr.setVisibility(View.GONE);
                }
                // As in onResume, coupon type "2" hides the withdrawal row.
                if(couponType.equals("2")){
                    mLin_check_withdr.setVisibility(View.GONE);
                    mLin_withdr.setVisibility(View.GONE);
                }

                if(feeTypeStatus.equals("1")||feeTypeStatus.equals("2")){
                    mLin_FeeType.setVisibility(View.VISIBLE);
                }else{

                    mLin_FeeType.setVisibility(View.GONE);
                }

            }
        });
        // Shown only in small-amount mode; opens the rules page for that mode.
        mText_MinTran_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),
                        XYKtActivity_new.class);
                intent.putExtra("content", new UrlConstants_html(getActivity()).getUrl_minTran_law());
                startActivity(intent);
            }
        });
        mLin_type_X.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButMinTranClick();
            }
        });
        // Each tap flips the row: count 1 hides it and count 2 shows it again. bt_Determine reads
        // the row's visibility, so a hidden row is submitted as "66".
        mLin_check_withdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count_withdr++;
                if(count_withdr%2==0){
                    iv_check_withdr.setImageResource(R.drawable.icon_checked);

                    mLin_withdr.setVisibility(View.VISIBLE);
                }else{
                    iv_check_withdr.setImageResource(R.drawable.icon_check);

                    mLin_withdr.setVisibility(View.GONE);
                }

            }
        });
        // Same parity toggle for the coupon row, which bt_Determine turns into couponType "66"
        // when hidden.
        mLin_check_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count_coupon++;
                if(count_coupon%2==0){
                    iv_check_coupon.setImageResource(R.drawable.icon_checked);

                    mLin_coupon.setVisibility(View.VISIBLE);
                }else{
                    iv_check_coupon.setImageResource(R.drawable.icon_check);

                    mLin_coupon.setVisibility(View.GONE);
                }

            }
        });
        //手续费
        mLin_FeeType_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter keeps its parity in line with the checked icon set just
                // below, so the next tap on the coupon box unchecks it.
                count_coupon=0;
                mImage_FeeType_B.setImageResource(R.drawable.icon_checked);
                mImage_FeeType_T.setImageResource(R.drawable.icon_check);
                feeType="0";
                if( PreferencesUtils.getString(getActivity(), PreferencesUtils.COUPONSTATUS, "0").equals("1")){
                    iv_check_coupon.setImageResource(R.drawable.icon_checked);
                    mLin_coupon.setVisibility(View.VISIBLE);
                    mLin_check_coupon.setVisibility(View.VISIBLE);

                }else{

                    mLin_check_coupon.setVisibility(View.GONE);
                    mLin_coupon.setVisibility(View.GONE);
                }

            }
        });
        // Selects fee option "1", which excludes coupons: the coupon icon is unchecked and, if the
        // box was showing, both coupon rows are hidden. count_coupon is left as it is.
        mLin_FeeType_T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImage_FeeType_B.setImageResource(R.drawable.icon_check);
                mImage_FeeType_T.setImageResource(R.drawable.icon_checked);
                feeType="1";

                iv_check_coupon.setImageResource(R.drawable.icon_check);
             if(mLin_check_coupon.getVisibility()==View.VISIBLE){
                 mLin_coupon.setVisibility(View.GONE);
                 mLin_check_coupon.setVisibility(View.GONE);
             }


            }
        });
        mLin_FeeType_wen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Static explanation of the two fee options, with a worked payment example in the
                // text itself.
                AuthUtils.showWenhaoDialog(getActivity(),"手续费说明","收款方:收款人自己承担手续费\n付款方:付款人承担手续费","例:A向B支付订单1000元，B的收款费率为0.6%，单笔提现费3元，则A向B实际支付1006.04元，B最终到帐金额为1006.04-6.04-3=997元。");
            }
        });

    }

    /**
     * Enters small-amount mode. It restyles the switch, hides both reward rows and their check
     * boxes, resets the toggle counters and clamps the current amount into the mode's range. It
     * also runs from onResume when the intent asked for this mode.
     */
    private void ButMinTranClick() {
        LogUtil.i("ButMinTranClick: " );
        mLin_coupon.setVisibility(View.GONE);
        mText_MinTran_content.setVisibility(View.VISIBLE);
        bt_Determine.setBackgroundResource(R.drawable.drawable_sx_bj_hui2);
        mLin_type_D.setBackgroundResource(R.drawable.bank_account_not_l);
        mText_type_D.setTextColor(getResources().getColor(R.color.themeText));
        mLin_type_X.setBackgroundResource(R.drawable.bank_account_sle_r);
        mText_type_X.setTextColor(getResources().getColor(R.color.white));
        mEditText_sk_setting_amt.setHint("小额优惠0.38%");
        count_withdr=0;
        count_coupon=0;
        MinTran="1";
        mLin_coupon.setVisibility(View.GONE);
        mLin_withdr.setVisibility(View.GONE);
        mLin_check_coupon.setVisibility(View.GONE);
        mLin_check_withdr.setVisibility(View.GONE);

        // Example: "1500" becomes "1000". With MinTranAmtmin "10", "5" becomes "10". The clamped
        // value is kept in money so mLin_type_D can restore it.
        if( mEditText_sk_setting_amt.getText().toString().length()>0&&Double.valueOf( mEditText_sk_setting_amt.getText().toString())>1000){
            money="1000";
            mEditText_sk_setting_amt.setText(money);
        }else{
            if( mEditText_sk_setting_amt.getText().toString().length()>0&&Double.valueOf( mEditText_sk_setting_amt.getText().toString())<Double.valueOf(MinTranAmtmin)){
                money=MinTranAmtmin;
                mEditText_sk_setting_amt.setText(money);
            }
        }
         // Only FEETYPESTATUS "1" keeps the fee row here, unlike onResume, which also accepts "2".
         // Otherwise feeType goes back to "0".
         if( PreferencesUtils.getString(getActivity(), PreferencesUtils.FEETYPESTATUS, "0").equals("1")){
             mLin_FeeType.setVisibility(View.VISIBLE);
        }else{

             feeType="0";
             mLin_FeeType.setVisibility(View.GONE);
        }
    }



    /**
     * Slide-in and slide-out animations shared by every keypad show and hide call.
     */
    private void initAnim()
    {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }
    /**
     * Posts the current amount and selections with the stored token and shows a progress dialog.
     * On success the reply refreshes the limits, rates and labels; a failure closes the screen.
     */
    public void CreateCollectionCode() throws JSONException {
        String url = UrlConstants.getCreateCollectionCode();
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("money", money);
        // feeType "1" sends couponType "66", matching the value bt_Determine forwards for that fee
        // option.
        if (feeType!=null && feeType.equals("1")){
            jsonObject.put("couponType", "66");
        }else{
            jsonObject.put("couponType", couponType);
        }

        jsonObject.put("MinTran", MinTran);
        // This assignment changes the field too, so couponType "2" also makes showAmt preview 0.00
        // for the voucher.
        if (couponType!=null && couponType.equals("2")){
            withdrType = "66";
        }
        jsonObject.put("withdrType", withdrType);

        jsonObject.put("feeType", feeType);

        String location = PreferencesUtils.getString(getActivity(), PreferencesUtils.LOCATION);
        // A stored location shorter than two characters is replaced by Utils.getCSname, and the
        // new value is saved only when it contains "市".
        if (location.length() < 2) {
            location = Utils.getCSname(getApplicationContext());
            if (location.contains("市")){
                PreferencesUtils.putString(getActivity(), PreferencesUtils.LOCATION, location);
            }
        }
        jsonObject.put("location", location);
        new HttpRequest(getApplicationContext()) {

            @Override
            public void onResponse(String result) {
                LogUtil.i("result:" + result);
                progressDialog.dismiss();

                Map respMap = parseJsonMap(result);
                // The reply is used only when respCode is "000" and codeInformation is non-empty;
                // otherwise the dialog closes and nothing changes.
                if (respMap.get("respCode") != null && respMap.get("respCode").toString().equals("000"))
                {
                    if (respMap.containsKey("codeInformation")
                            && respMap.get("codeInformation").toString().length() > 0)
                    {
                        // sameMin is the only value read without a containsKey check; sameMax is
                        // not updated from the reply.
                        sameMin = respMap.get("sameMin").toString();
                        couponType = respMap.containsKey("couponType")?respMap.get("couponType").toString():"";
                        couponTypeTwo = respMap.containsKey("couponTypeTwo")?respMap.get("couponTypeTwo").toString():"";
                        // Each missing key falls back to a default, so later Double.valueOf calls
                        // get numbers. Example: a reply without couponMax gives "50000".
                        MinTranAmtmin = respMap.containsKey("MinTranAmtmin")?respMap.get("MinTranAmtmin").toString():"10";
                        // A non-empty couponTypeTwo takes priority over couponType for labels, the
                        // preview and the request that follows.
                        if(!couponTypeTwo.equals("")){
                            couponType = couponTypeTwo;
                        }

                        rate = respMap.containsKey("rate")?respMap.get("rate").toString():"1";
                        rateOther = respMap.containsKey("rateOther")?respMap.get("rateOther").toString():"3";
                        rateOtherAdditional = respMap.containsKey("rateOtherAdditional")?respMap.get("rateOtherAdditional").toString():"1";
                        couponAmt = respMap.containsKey("couponAmt")?respMap.get("couponAmt").toString():"100";
                        couponMax = respMap.containsKey("couponMax")?respMap.get("couponMax").toString():"50000";
                        couponMin = respMap.containsKey("couponMin")?respMap.get("couponMin").toString():"100";

                        returnRate = respMap.containsKey("returnRate")?respMap.get("returnRate").toString():"0.45%";


                        withdrType = respMap.containsKey("withdrType")?respMap.get("withdrType").toString():"";



                        mText_Rate.setText(returnRate);
                        // Codes "0", "1", "3" and "4" show the rate row and "2" hides it. "99"
                        // sets the "none available" text that the coupon click checks, and "66"
                        // hides the coupon row. Any other value leaves the label unchanged.
                        if (couponType ==null || couponType.equals("")){

                            mText_type.setText("选择红包");
                            mText_type.setTextColor(getResources().getColor(R.color.color_ff5144));

                        }else{

                            if (couponType.equals("0")){

                                mText_type.setText("新人红包");
                                mText_type.setTextColor(getResources().getColor(R.color.color_FAA267));
                                mLin_Rate.setVisibility(View.VISIBLE);

                            }else if (couponType.equals("1")){

                                mText_type.setText("推荐红包");
                                mText_type.setTextColor(getResources().getColor(R.color.color_FAA267));
                                mLin_Rate.setVisibility(View.VISIBLE);

                            }else if (couponType.equals("2")){

                                mText_type.setText("会员红包");
                                mText_type.setTextColor(getResources().getColor(R.color.color_00ABEA));
                                mLin_Rate.setVisibility(View.GONE);

                            }else if (couponType.equals("3")){

                                mText_type.setText("定额红包");
                                mText_type.setTextColor(getResources().getColor(R.color.color_FAA267));
                                mLin_Rate.setVisibility(View.VISIBLE);

                            }else if (couponType.equals("4")){

                                mText_type.setText("积分红包");
                                mText_type.setTextColor(getResources().getColor(R.color.color_FAA267));
                                mLin_Rate.setVisibility(View.VISIBLE);

                            }else if (couponType.equals("99")){

                                mText_type.setText("无可用红包，点击分享获取");
                                mText_type.setTextColor(getResources().getColor(R.color.color_ff5144));
                                mLin_Rate.setVisibility(View.GONE);

                            }
                            else if(couponType.equals("66")){

                                mLin_coupon.setVisibility(View.GONE);

                            }


                        }

                        // Reapplies the fee rule after the reply may have changed what the coupon
                        // rows show.
                        if(feeType.equals("1")&&mLin_check_coupon.getVisibility()==View.VISIBLE){
                            mLin_coupon.setVisibility(View.GONE);
                            mLin_check_coupon.setVisibility(View.GONE);
                        }

                        // Voucher label for codes "1" to "3". "99" sets the text that the voucher
                        // click turns into a shop link, and other codes keep the current label.
                        if (withdrType ==null || withdrType.equals("")){

                            mText_withdr_type.setText("选择提现券");

                        }else{

                            if (withdrType.equals("1")){

                                mText_withdr_type.setText("-1提现券");
                            }else if (withdrType.equals("2")){

                                mText_withdr_type.setText("-2提现券");
                            }else if (withdrType.equals("3")){

                                mText_withdr_type.setText("-3提现券");
                            }
                            else if (withdrType.equals("99")){

                                mText_withdr_type.setText("无可用提现券，点击兑换");
                            }

                        }
                        // Recomputes the preview from the field, not from money, using the
                        // refreshed rates and caps.
                        showAmt( mEditText_sk_setting_amt.getText().toString());
                    }
                }
            }

            @Override
            public void onErrorResponse() {
                // Any request failure closes this screen and shows the generic error toast.
                progressDialog.dismiss();
                finish();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        }.postToken(url, jsonObject, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }
    /**
     * Back gives the caller the same result as the left button before finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            if(type!=null&&type.equals("0")){
                Intent intent=new Intent();
                intent.putExtra("type","0");
                intent.putExtra("couponType",getIntent().getStringExtra("couponType") );
                intent.putExtra("MinTran",getIntent().getStringExtra("MinTran") );
                setResult(102,intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /** 键盘 **/
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {

            // Grid positions below 11, other than 9, are digit keys. Position 9 is the decimal
            // point and 11 deletes. Every change rewrites the whole text and moves the cursor to
            // the end.
            if (position < 11 && position != 9)
            {
                // 点0~9
                String oldText = mEditText_sk_setting_amt.getText().toString().trim();
                String key = valueList.get(position).get("name");

                LogUtil.i("name"+key);
                LogUtil.i("amount"+oldText);
                String newText;
                // A "0" on an empty field is dropped, so the amount cannot start with zero. Since
                // a dot also needs existing text, the keypad cannot enter amounts below 1.
                if (oldText.length() == 0 && key.equals("0")){
                    newText = oldText;
                }else {
                    newText = oldText + key;
                }
                if (newText.contains("."))
                {
                    String[] strs2 = newText.split("\\.");
                    LogUtil.i("strs2.length"+strs2.length);
                    LogUtil.i("strs2[0]"+strs2[0]);
                    LogUtil.i("strs2[1]"+strs2[1]);
                    LogUtil.i("strs2[1].length()"+strs2[1].length());

                    // The split is done on the candidate text, so at most two decimals are kept.
                    // Example: "12.3" plus "4" gives "12.34", which is accepted; "12.34" plus "5"
                    // has three decimals and is refused.
                    if (strs2[1].length() <= 2)
                    {
                        oldText = oldText + key;
                    }
                }else if (oldText.length() != 0 || !key.equals("0")) {
                    oldText = oldText + key;
                }

                // When nothing was accepted into an empty field the text is not rewritten, which
                // avoids a needless watcher call.
                if (oldText.length() > 0){

                    mEditText_sk_setting_amt.setText(oldText);
                }
                Editable ea = mEditText_sk_setting_amt.getText();
                mEditText_sk_setting_amt.setSelection(ea.length());
            }
            else
            {
                if (position == 9)
                {   // 点.
                    String oldText = mEditText_sk_setting_amt.getText().toString().trim();
                    // Only one dot is allowed and it needs a digit before it. Example: "25"
                    // becomes "25.", and a second dot is ignored.
                    if (oldText.length() > 0 && !oldText.contains("."))
                    {

                        oldText = oldText + valueList.get(position).get("name");
                        mEditText_sk_setting_amt.setText(oldText);
                        Editable ea = mEditText_sk_setting_amt.getText();
                        mEditText_sk_setting_amt.setSelection(ea.length());
                    }
                }
                if (position == 11)
                {   // 删除键
                    String oldText = mEditText_sk_setting_amt.getText().toString().trim();

                    // Deletes one character from the end; an empty field stays unchanged.
                    if (oldText.length() > 0)
                    {
                        oldText = oldText.substring(0, oldText.length() - 1);
                        mEditText_sk_setting_amt.setText(oldText);
                        Editable ea = mEditText_sk_setting_amt.getText();
                        mEditText_sk_setting_amt.setSelection(ea.length());
                    }
                }
            }
        }
    };

    /**
     * Updates the two rebate previews for the given amount: the coupon rebate from couponType,
     * rate, rateOther, rateOtherAdditional and couponAmt, and the voucher rebate from withdrType
     * alone. An empty amount shows the no-amount link and a zero coupon rebate.
     */
    public void showAmt(String couponAmts) {
        LogUtil.i("showAmt:couponAmts: "+couponAmts);
        if (couponAmts==null|| couponAmts.equals("")||couponAmts.length() <= 0){
            mText_remarks.setVisibility(View.VISIBLE);
            mText_Cash_back.setText("¥0.00元");
        }else{
            mText_remarks.setVisibility(View.GONE);
            LogUtil.i("showAmt couponType: "+couponType );
            LogUtil.i("showAmt couponAmt: "+couponAmt );
            // When couponType is null, empty or "66", the coupon preview keeps whatever text it
            // last had.
            if (couponType!=null&&!couponType.equals("66")&&!couponType.equals("")){

                if (couponType.equals("2")){


                    // Type "2": amount × rateOther + rateOtherAdditional, passed through
                    // Utils.totalMoney. Example: 200 × 0.003 + 1 = 1.6 before formatting.
                    String fhj = Utils.totalMoney(Double.valueOf(couponAmts)*Double.valueOf( rateOther )+Double.valueOf( rateOtherAdditional ) );
                    LogUtil.i("s换算的结果是："+fhj );
                    // A couponAmt above 50 caps the result at 50.00; otherwise couponAmt is the
                    // cap. Example: couponAmt "30" with a computed 40 shows 30.
                    if (couponAmt!=null ){
                        if (Double.valueOf(couponAmt)>50) {
                            if (Double.valueOf(fhj)> 50) {
                                fhj = "50.00";
                            }
                        } else {
                            if (Double.valueOf(couponAmt) < Double.valueOf(fhj)) {
                                fhj = couponAmt;
                            }
                        }
                    }
                    mText_Cash_back.setText("¥"+fhj+"元");


                }else if (couponType.equals("99")){

                    mText_Cash_back.setText("¥"+"0.00"+"元");
                }else{

                    // Other types: amount × rate, capped at couponAmt. Example: 1000 × 0.002 = 2,
                    // which stays 2 when couponAmt is "100".
                    String fhj = Utils.totalMoney(Double.valueOf(couponAmts)*Double.valueOf( rate ));
                    LogUtil.i("2换算的结果是："+fhj );
                    LogUtil.i("2couponAmt"+couponAmt );
                    if (couponAmt!=null && Double.valueOf(couponAmt).doubleValue() < Double.valueOf(fhj).doubleValue())
                    {
                        fhj = couponAmt;
                    }
                    mText_Cash_back.setText("¥"+fhj+"元");

                }
            }

        }



        // The voucher preview does not depend on the amount; only the code picks 0.00 to 3.00.
        if (withdrType==null||withdrType.equals("")  ||withdrType.equals("66") ){

            mText_Cash_back_withdr.setText("¥"+"0.00"+"元");
        }else{

            if (withdrType.equals("1")){

                mText_Cash_back_withdr.setText("¥"+"1.00"+"元");
            }else if (withdrType.equals("2")){

                mText_Cash_back_withdr.setText("¥"+"2.00"+"元");
            }else if (withdrType.equals("3")){

                mText_Cash_back_withdr.setText("¥"+"3.00"+"元");
            }else{

                mText_Cash_back_withdr.setText("¥"+"0.00"+"元");
            }

        }
    }


    /**
     * Requests the share data for the merchant ID stored in preferences. On success it saves the
     * link and text in the "code" preferences and opens the share panel with a QR image of the
     * link.
     */
    public void sendAgentRequest() throws JSONException {
        progressDialog.show();
        String url = UrlConstants.searchRebateMerInfo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merId", PreferencesUtils.getString(getActivity(),PreferencesUtils.MERID));
        jsonObject.put("appType", "android");
        new HttpRequest(getApplicationContext())
        {
            @Override
            public void onResponse(String result)
            {
                progressDialog.dismiss();
                Map respMap = parseJsonMap(result);
                LogUtil.i("数据请求", "onResponse: " + respMap.toString());
                if (respMap.get("respCode") != null && respMap.get("respCode").toString().equals("000"))
                {
                    // Nothing is shared unless tgCodeNo is present. Missing share text or title
                    // becomes an empty string.
                    if (respMap.containsKey("tgCodeNo") && respMap.get("tgCodeNo") != null)
                    {

                        String sharecontent = "";

                        if (respMap.containsKey("Sharecontent") && respMap.get("Sharecontent") != null)
                        {
                            sharecontent = respMap.get("Sharecontent").toString();
                        }
                        String sharetitle = "";
                                if (respMap.containsKey("Sharetitle") && respMap.get("Sharetitle") != null)
                                {
                                    sharetitle = respMap.get("Sharetitle").toString();
                                }

                        // Stored under the "code" preference file, keys "url" and "Sharecontent".
                        // commit writes synchronously.
                        SharedPreferences sp = getSharedPreferences("code", 0);
                        sp.edit().putString("url", ""+respMap.get("tgCodeNo").toString()).commit();

                        sp.edit().putString("Sharecontent", ""+sharecontent).commit();

                        Bitmap bitmap = ShareActivity.createQRImage(respMap.get("tgCodeNo").toString());

                        // Kept in a field so onActivityResult can pass share sign-in results back
                        // through authSSO.
                        umengShareUtils = new UmengShareUtils(getActivity(), sharecontent, respMap.get("tgCodeNo").toString(),sharetitle ,bitmap ,1);
                        umengShareUtils.share();
                    }
                }
            }
            @Override
            public void onErrorResponse()
            {
                progressDialog.dismiss();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        }.postToken(url, jsonObject, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    /**
     * Handles two kinds of result: share sign-in results for UmengShareUtils, and the coupon or
     * voucher picker results identified by REQUEST_CODE_BACK_AMT.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (umengShareUtils!=null){
            umengShareUtils.authSSO(requestCode,resultCode,data);
        }
        // A picker closed without a result gives null data and is ignored.
        if (requestCode == REQUEST_CODE_BACK_AMT && data!=null) {
            LogUtil.i(TAG,"onActivityResult: 得到返回的数据");

            // Read into a local variable, so the field type from the launching intent still
            // controls the result returned on exit.
            String type = data.getStringExtra("type");
            money = data.getStringExtra("money");
            String remarks = data.getStringExtra("remarks");
            couponType = data.getStringExtra("couponType");
            withdrType = data.getStringExtra("withdrType");
            couponAmt = data.getStringExtra("couponAmt");
            feeType = data.getStringExtra("feeType");

            if(type==null||type.equals("")){
                type="";
            }
            // Every missing value gets a default before use. An empty couponAmt becomes "100.00",
            // so showAmt always has a numeric cap.
            feeType = (feeType==null||feeType.equals(""))?"0":feeType;
            money = (money==null||money.equals(""))?"":money;
            remarks = (remarks==null||remarks.equals(""))?"":remarks;
            couponType = (couponType ==null||couponType.equals(""))?"":couponType;
            couponAmt = (couponAmt ==null||couponAmt.equals(""))?"100.00":couponAmt;
            withdrType = (withdrType ==null||withdrType.equals(""))?"":withdrType;

            LogUtil.i("type = ", type);
            LogUtil.i("feeType = ", feeType);
            LogUtil.i("money = ", money);
            LogUtil.i("remarks = ", remarks);
            LogUtil.i("couponType = ", couponType);
            LogUtil.i("couponAmt = ", couponAmt);
            LogUtil.i("withdrType = ", withdrType);

            // Only type "1" applies the returned amount and remarks and posts again; "0" only
            // logs.
            if (type.equals("1")){

                if (remarks !=null){
                    LogUtil.i("remarks=",remarks);
                    mEditText_sk_setting_remarks.setText(remarks);
                }

                if (money !=null && !money.equals("") && money.length() > 1){

                    // Examples: "12." becomes "12.00", "12" becomes "12.00", "12.5" becomes
                    // "12.50", and "12.34" stays as it is.
                    String substring = money.substring(money.length() - 1, money.length());
                    if(substring.equals(".")){
                        money = money+"00";
                    }else{
                        String[] strs3 = money.split("\\.");
                        LogUtil.i("strs2.length"+strs3.length);
                        if(strs3.length==1){
                            money= money+".00";
                        }else{

                            LogUtil.i("strs2[0]" +strs3[0]);
                            LogUtil.i("strs2[1]"+strs3[1]);
                            LogUtil.i("strs2[1].length()"+strs3[1].length());

                            if (strs3[1].length() == 1){

                                money = money+"0";
                            }
                        }




                    }
                }else{
                    money="";
                }

                // Setting the text fires the watcher, and showAmt then runs again explicitly with
                // the normalized amount.
                mEditText_sk_setting_amt.setText(money);


                showAmt(money);
                try {
                    // Posts the new selection so the server reply can update the labels and caps
                    // for the returned coupon or voucher.
                    CreateCollectionCode();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (type.equals("0")){

                LogUtil.i("没有金额信息");
            }
        }

    }
    /**
     * Two-button prompt used when no coupon is available. The button texts are parameters, but the
     * actions are fixed: the left button opens the points shop and the right one starts
     * sendAgentRequest.
     */
    public void showCouponDialog(String content,String leftButton,String rightButton)
    {
        final Dialog twoButtonDialog = new Dialog(getActivity(), R.style.flashbuyDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_prompt_dialog, null);
        TextView txt_content = (TextView) (view.findViewById(R.id.txt_title));
        txt_content.setText(content);

        TextView bt_determine = (TextView) view.findViewById(R.id.bt_bind);
        bt_determine.setText(leftButton);
        bt_determine.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog closes before the next page opens, so it is not left behind when the
                // user returns.
                twoButtonDialog.dismiss();

                Intent intent=new Intent(getActivity(),
                        XYKtActivity_new.class);
                intent.putExtra("content", new UrlConstants_html(getActivity()).getUrl_jf_shop());
                startActivity(intent);

            }
        });
        View mView = view.findViewById(R.id.mView);

        TextView bt_cancel = (TextView) view.findViewById(R.id.bt_nobind);
        bt_cancel.setVisibility(View.VISIBLE);
        bt_cancel.setText(rightButton);
        mView.setVisibility(View.VISIBLE);
        bt_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                twoButtonDialog.dismiss();
                try {
                    // The share request shows its own progress dialog; a JSON error only prints a
                    // stack trace.
                    sendAgentRequest();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // The dialog uses the flashbuyDialog style and the inflated prompt layout.
        twoButtonDialog.setContentView(view);
        twoButtonDialog.show();
    }
}
