/*
 * Shows the details of one transaction record, built entirely from string extras in the launching
 * Intent; nothing is fetched here. initLayout sets the layout, then initView reads each extra,
 * fills the matching text rows, and hides a row when its extra is the empty string. The
 * payment-type code in strtype is applied last, so it can override the entry-timing row and the
 * receive/pay label set earlier. Tapping the remark row hands orderId to Setting_Remarks_Activity,
 * and the copy control copies the full order number.
 */
package com.project.purse.activity.home.jyjl;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.purse.BaseActivity;
import com.project.purse.R;
import com.project.purse.https.LogUtil;
import com.project.purse.util.Utils;

import java.text.DecimalFormat;

/*
 * 交易详情
 */
public class MessageContentActivity extends BaseActivity {
    private ImageView iv_types;
    private TextView tv_title;
    private TextView tv0,tv1,tv2,tv3,tv4,tv5,tv6,tv7,tvttype,tvtypes,mTextRemarks,mText_FeeType,
            mText_withdrawalFee,mText_finishDate,mText_withdrawalFeeReturn,mText_withdrawalFeeSecurities;
    private TextView mText_finishStatus,mText_finishErrorInfo,mText_couponAmt,mText_couponType;
    private TextView mText_merName,mText_merNameSK,mText_merNameFK;
    private ImageButton leftButton;
    /**
     * line_last holds the entry-timing row; both the accType block and the strtype branches decide
     * its visibility, and the strtype ones run later.
     */
    private LinearLayout line_last,mLin_tvttype,lineyl1,lineyl2;
    private LinearLayout line_finishStatus;
    private LinearLayout mLin_couponAmt,mLin_couponType;
    private LinearLayout line_withdrawalFee,line_withdrawalFeeReturn,line_withdrawalFeeSecurities,
            line_finishErrorInfo,line_finishDate;
    private LinearLayout line_merName,line_merNameSK,line_merNameFK,mLin_FeeType;
    private TextView mText_copy_tv0;
    /**
     * Raw extras kept as read. Each is compared with the empty string to decide whether its row is
     * shown, so the caller must supply every one of these keys, with an empty value when there is
     * nothing to show.
     */
    private String orderId,remark,accType,finishStatus,finishErrorInfo,finishDate,couponAmt,couponType,FeeType;
    /**
     * Held in a field because the copy click listener reads it after initView has returned.
     */
    private String fullOrderNum="";
    private String withdrawalFee,withdrawalFeeReturn,withdrawalFeeSecurities,merName,merNameSK,merNameFK;
    /**
     * Prints amounts with exactly two decimals and at least one integer digit: 3.5 becomes 3.50,
     * 0.456 becomes 0.46 and 12 becomes 12.00.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    public void initLayout() {
        setContentView(R.layout.message_content);
    }

    @Override
    public void initView() {
        tv_title = findViewById(R.id.tv_title);

        mTextRemarks = findViewById(R.id.mTextRemarks);
        iv_types = findViewById(R.id.iv_types);

        line_last = findViewById(R.id.line_last);
        lineyl1 =  findViewById(R.id.lineyl1);
        lineyl2 =  findViewById(R.id.lineyl2);
        mLin_tvttype =  findViewById(R.id.mLin_tvttype);

        line_finishStatus = findViewById(R.id.line_finishStatus);
        mText_finishStatus = findViewById(R.id.mText_finishStatus);
        mLin_couponAmt = findViewById(R.id.mLin_couponAmt);
        mText_couponAmt = findViewById(R.id.mText_couponAmt);
        mLin_couponType = findViewById(R.id.mLin_couponType);
        mText_couponType = findViewById(R.id.mText_couponType);
        line_withdrawalFee = findViewById(R.id.line_withdrawalFee);
        mText_withdrawalFee = findViewById(R.id.mText_withdrawalFee);
        line_withdrawalFeeReturn = findViewById(R.id.line_withdrawalFeeReturn);
        mText_withdrawalFeeReturn = findViewById(R.id.mText_withdrawalFeeReturn);
        line_withdrawalFeeSecurities = findViewById(R.id.line_withdrawalFeeSecurities);
        mText_withdrawalFeeSecurities = findViewById(R.id.mText_withdrawalFeeSecurities);
        line_merName = findViewById(R.id.line_merName);
        mText_merName = findViewById(R.id.mText_merName);
        line_merNameSK = findViewById(R.id.line_merNameSK);
        mText_merNameSK = findViewById(R.id.mText_merNameSK);
        line_merNameFK = findViewById(R.id.line_merNameFK);
        mText_merNameFK = findViewById(R.id.mText_merNameFK);
        mLin_FeeType = findViewById(R.id.mLin_FeeType);
        mText_FeeType = findViewById(R.id.mText_FeeType);
        line_finishErrorInfo = findViewById(R.id.line_finishErrorInfo);
        mText_finishErrorInfo = findViewById(R.id.mText_finishErrorInfo);
        line_finishDate = findViewById(R.id.line_finishDate);
        mText_finishDate = findViewById(R.id.mText_finishDate);

        mText_copy_tv0 = findViewById(R.id.mText_copy_tv0);
        tv0 = findViewById(R.id.tv0);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tvtypes = findViewById(R.id.tvtypes);
        tvttype = findViewById(R.id.tvttype);
        // Order number, status and type text are read straight from the extras; fullOrderNum is
        // also kept for the copy action.
        fullOrderNum=getIntent().getExtras().getString("fullOrderNum");
        tv0.setText(fullOrderNum);
        tv1.setText(getIntent().getExtras().getString("str1"));
        tv2.setText(getIntent().getExtras().getString("str2"));
        tv3.setText(getIntent().getExtras().getString("str3"));
        // The status colour depends on the exact text: only 交易成功 gets the blues colour, and any
        // other status is shown in color_fd3a51.
        if (tv3.getText().toString().equals("交易成功")){
            tv3.setTextColor(getResources().getColor(R.color.blues));
        }else {
            tv3.setTextColor(getResources().getColor(R.color.color_fd3a51));
        }
        tvtypes.setText(getIntent().getExtras().getString("str4"));

        orderId=getIntent().getExtras().getString("orderId");
        remark=getIntent().getExtras().getString("remark");
        accType=getIntent().getExtras().getString("accType");

        finishStatus=getIntent().getExtras().getString("finishStatus");//订单状态0失败;1成功;2已退款
        withdrawalFee=getIntent().getExtras().getString("withdrawalFee");
        withdrawalFeeReturn=getIntent().getExtras().getString("withdrawalFeeReturn");
        withdrawalFeeSecurities=getIntent().getExtras().getString("withdrawalFeeSecurities");

        finishErrorInfo=getIntent().getExtras().getString("finishErrorInfo");//失败原因
        finishDate=getIntent().getExtras().getString("finishDate");
        couponAmt=getIntent().getExtras().getString("couponAmt");//红包金额
        couponType=getIntent().getExtras().getString("couponType");//红包类型：0新人红包；1推荐红包；2会员红包；3定额红包；4积分红包
        FeeType=getIntent().getExtras().getString("FeeType");

        merName=getIntent().getExtras().getString("merName");
        merNameSK=getIntent().getExtras().getString("merNameSK");
        merNameFK=getIntent().getExtras().getString("merNameFK");

        LogUtil.i("withdrawalFeeReturn = " + withdrawalFeeReturn);
        LogUtil.i("withdrawalFeeSecurities = " + withdrawalFeeSecurities);

        // Each optional row below follows the same rule: an empty extra hides the row, otherwise
        // the row is made visible and its text is set.
        if (merName.equals("")){
            line_merName.setVisibility(View.GONE);
        }else {
            line_merName.setVisibility(View.VISIBLE);
            mText_merName.setText(merName);
        }
        if (FeeType.equals("")){
            mLin_FeeType.setVisibility(View.GONE);
        }else {
            mLin_FeeType.setVisibility(View.VISIBLE);
            mText_FeeType.setText(FeeType);
        }
       if (merNameSK.equals("")){
           line_merNameSK.setVisibility(View.GONE);
       }else {
           line_merNameSK.setVisibility(View.VISIBLE);
           mText_merNameSK.setText(merNameSK);
       }
        if (merNameFK.equals("")){
            line_merNameFK.setVisibility(View.GONE);
        }else {
            line_merNameFK.setVisibility(View.VISIBLE);
            mText_merNameFK.setText(merNameFK);
        }
        if (finishStatus.equals("")){
            line_finishStatus.setVisibility(View.GONE);
        }else {//订单状态0失败;1成功;2已退款
            // Only the codes 0, 1 and 2 are mapped; any other non-empty code leaves the status
            // text as the layout defines it.
            switch (finishStatus) {
                case "0":
                    mText_finishStatus.setText("失败");
                    break;
                case "1":
                    mText_finishStatus.setText("成功");
                    break;
                case "2":
                    mText_finishStatus.setText("已退款");
                    break;
            }
        }
        if (finishErrorInfo.equals("")){
            line_finishErrorInfo.setVisibility(View.GONE);
        }else {
            mText_finishErrorInfo.setText(finishErrorInfo);
        }
        if (couponAmt.equals("")){
            mLin_couponAmt.setVisibility(View.GONE);
        }else {
            mLin_couponAmt.setVisibility(View.VISIBLE);
            // Non-empty amounts are parsed as a double and shown through df, so a couponAmt of 5
            // displays as 5.00.
            try {
                mText_couponAmt.setText(""+df.format(Double.valueOf(couponAmt)));
            } catch (NumberFormatException e) {
                mText_couponAmt.setText(""+Double.valueOf(couponAmt));
            }
        }
        if (withdrawalFee.equals("")){
            line_withdrawalFee.setVisibility(View.GONE);
        }else {
            line_withdrawalFee.setVisibility(View.VISIBLE);
            // Same two-decimal formatting as the coupon amount, so a fee of 0.6 shows as 0.60.
            try {
                mText_withdrawalFee.setText(""+df.format(Double.valueOf(withdrawalFee)));
            } catch (NumberFormatException e) {
                mText_withdrawalFee.setText(""+Double.valueOf(withdrawalFee));
            }
        }
        if (withdrawalFeeReturn.equals("")){
            line_withdrawalFeeReturn.setVisibility(View.GONE);
        }else {
            line_withdrawalFeeReturn.setVisibility(View.VISIBLE);
            // Formatted through df like the fee above.
            try {
                mText_withdrawalFeeReturn.setText(""+df.format(Double.valueOf(withdrawalFeeReturn)));
            } catch (NumberFormatException e) {
                mText_withdrawalFeeReturn.setText(""+Double.valueOf(withdrawalFeeReturn));
            }
        }
        if (withdrawalFeeSecurities.equals("")){
            line_withdrawalFeeSecurities.setVisibility(View.GONE);
        }else {
            line_withdrawalFeeSecurities.setVisibility(View.VISIBLE);
            // Formatted through df like the fee above.
            try {
                mText_withdrawalFeeSecurities.setText(""+df.format(Double.valueOf(withdrawalFeeSecurities)));
            } catch (NumberFormatException e) {
                mText_withdrawalFeeSecurities.setText(""+Double.valueOf(withdrawalFeeSecurities));
            }
        }
        if (couponType.equals("")){//0 新人红包， 1 推荐红包， 2 会员红包， 3 定额红包， 4 积分红包
            mLin_couponType.setVisibility(View.GONE);
        }else {
            mLin_couponType.setVisibility(View.VISIBLE);
            // A code outside 0 to 4 keeps the row visible with the text the layout defines.
            if (couponType.equals("0")){
                mText_couponType.setText("新人红包");
            }else if (couponType.equals("1")){
                mText_couponType.setText("推荐红包");
            }else if (couponType.equals("2")){
                mText_couponType.setText("会员红包");
            }else if (couponType.equals("3")){
                mText_couponType.setText("定额红包");
            }else if (couponType.equals("4")){
                mText_couponType.setText("积分红包");
            }
        }
        if (finishDate.equals("")){
            line_finishDate.setVisibility(View.GONE);
        }else {
            line_finishDate.setVisibility(View.VISIBLE);
            mText_finishDate.setText(finishDate);
        }
        // An empty remark shows the prompt 添加备注 instead; this same view is the tap target that
        // opens the remark editor.
        if (!remark.equals("")) {
            mTextRemarks.setText(remark);
        }else {
            mTextRemarks.setText("添加备注");
        }
        if (!accType.equals("")) {
            line_last.setVisibility(View.VISIBLE);

            // accType is trimmed before matching, so " 1 " counts as 1. Both 0 and 10 map to 实时入账,
            // and both 1 and 11 map to T+1. The checks are separate ifs, but the codes are
            // distinct, so at most one label is set. An unlisted code leaves the row visible with
            // the layout's text.
            if (accType.trim().equals("0")||accType.trim().equals("10")){
                tvttype.setText("实时入账");
            }
            if (accType.trim().equals("100")){
                tvttype.setText("T+10入账");
            }
            if (accType.trim().equals("1")||accType.trim().equals("11")){
                tvttype.setText("T+1入账");
            }
            if (accType.trim().equals("5")){
                tvttype.setText("T+5入账");
            }
            if (accType.trim().equals("8")){
                tvttype.setText("T+8入账");
            }
            if (accType.trim().equals("101")){
                tvttype.setText("D+1入账");
            }
        }else {
            line_last.setVisibility(View.GONE);
        }
        String cdType=getIntent().getExtras().getString("cdType");
        String str5=getIntent().getExtras().getString("str5");
        // A cdType of -1 marks an outgoing payment: a str5 of 20.00 shows as -20.00 with the 付款
        // label. Any other value, including a missing one, shows +20.00 with 收款.
        if (cdType!=null&&cdType.equals("-1")) {
            tv5.setText("-"+str5);
            tv4.setText("付款");
        }else{
            tv5.setText("+"+str5);
            tv4.setText("收款");
        }


        String str6=getIntent().getExtras().getString("str6");
        LogUtil.i("str6:"+str6);
        // str6 is reformatted through df, so 8 displays as 8.00.
        try {
            tv6.setText(df.format(Double.valueOf(str6)));
        } catch (NumberFormatException e) {
            tv6.setText(""+Double.valueOf(str6));
        }
        // The raw str7 value passes through Utils.getDateString before it is displayed.
        tv7.setText(Utils.getDateString(getIntent().getExtras().getString("str7")));

        String strType=getIntent().getExtras().getString("strtype");
        // strtype picks the channel icon. Exact and prefix matches are mixed, so the order of the
        // branches decides the result: 200 and 250 both take the startsWith("2") branch, while 110
        // matches only its own equals check further down. When strtype is null, no branch runs and
        // the icon stays as the layout sets it.
        if (strType!=null&&strType.equals("100")) {
            iv_types.setImageResource(R.drawable.icon_yue);
        }else if (strType!=null&&strType.startsWith("2")) {
            iv_types.setImageResource(R.drawable.img_zfb_select);
        }else if (strType!=null&&strType.startsWith("3")) {
            iv_types.setImageResource(R.drawable.img_wx_select);
        }else if (strType!=null&&strType.equals("400")) {
            iv_types.setImageResource(R.drawable.icon_nfc);
        }else if (strType!=null&&strType.equals("500")) {
            // Codes 500, 520 and any code starting with 55 also set lineyl1 and lineyl2 visible;
            // these rows are made visible only in these branches.
            lineyl1.setVisibility(View.VISIBLE);
            lineyl2.setVisibility(View.VISIBLE);
            iv_types.setImageResource(R.drawable.icon_yinlian);
        }else if (strType!=null&&strType.equals("520")) {
            lineyl1.setVisibility(View.VISIBLE);
            lineyl2.setVisibility(View.VISIBLE);
            iv_types.setImageResource(R.drawable.icon_yinlian);
        }else if (strType!=null&&strType.startsWith("55")) {
            lineyl1.setVisibility(View.VISIBLE);
            lineyl2.setVisibility(View.VISIBLE);
            iv_types.setImageResource(R.drawable.icon_yinlian);
        }else if (strType!=null&&strType.equals("600")) {
            iv_types.setImageResource(R.drawable.icon_yinlian);
        }else if (strType!=null&&strType.equals("700")) {
            // For 700, 800 and 710, the entry-timing row is hidden even if accType made it visible
            // above. The 收款/付款 label from cdType is also replaced with 提现. This works only because
            // these branches run after those earlier steps.
            line_last.setVisibility(View.GONE);
            iv_types.setImageResource(R.drawable.icon_yue);
            tv4.setText("提现");
        }else if (strType!=null&&strType.equals("800")) {
            line_last.setVisibility(View.GONE);
            iv_types.setImageResource(R.drawable.icon_yue);
            tv4.setText("提现");
        }else if (strType!=null&&strType.equals("110")) {
            // 110 relabels the entry as 提现 but leaves the accType row as it was set.
            iv_types.setImageResource(R.drawable.icon_yue);
            tv4.setText("提现");
        }else if (strType!=null&&strType.equals("710")) {
            line_last.setVisibility(View.GONE);
            iv_types.setImageResource(R.drawable.icon_yue);
            tv4.setText("提现");
        }else if (strType!=null&&strType.startsWith("9")) {
            iv_types.setImageResource(R.drawable.img_jd_select);
        }else if (strType!=null&&strType.startsWith("13")) {
            iv_types.setImageResource(R.drawable.img_qq_select);
        }else if (strType!=null&&strType.equals("1100")) {
            iv_types.setImageResource(R.drawable.img_yzf_select);
        }else if (strType!=null&&strType.equals("1000")) {
            iv_types.setImageResource(R.drawable.img_baidu_select);
        }else if (strType!=null&&strType.equals("1200")) {
            iv_types.setImageResource(R.drawable.img_yl2_select);
        }

        leftButton = (ImageButton) findViewById(R.id.leftButton);
        tv_title.setText("交易详情");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the remark editor for this orderId and closes this detail screen, so backing out
        // of the editor does not return to the remark shown here.
        mTextRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Setting_Remarks_Activity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();
            }
        });
        mText_copy_tv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies fullOrderNum, the value put into tv0, rather than reading the view's
                // current text.
                Utils.setCopy_Text(getActivity(), fullOrderNum, 1);
            }
        });
    }
}
