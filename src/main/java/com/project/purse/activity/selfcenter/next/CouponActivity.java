/*
 * Shows the user's red-packet coupons and passes a chosen one on to the collection or withdrawal
 * flow. initLayout reads the amount, remarks, mode flag SK_type and fee fields from the launching
 * Intent, and initView wires the views. Each onResume posts a coupon query; a successful response
 * replaces mList_admin and the rate fields and redraws CouponAdapter. Tapping a row's use area,
 * once three user-state checks pass, copies that coupon's type, amount and limits into fields. It
 * then either returns them with result code 120 and type "2" (SK_type "amt") or opens the next
 * collection screen (SK_type "0"). Back, by button or key, returns code 120 with type "1" in "amt"
 * mode.
 */
package com.project.purse.activity.selfcenter.next;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.BaseActivity;
import com.project.purse.BaseApplication;
import com.project.purse.R;
import com.project.purse.activity.home.sk.SK_Setting_AmtActivity2;
import com.project.purse.activity.home.sk.Sk_CodeActivity;
import com.project.purse.activity.home.web.XYKtActivity_new;
import com.project.purse.http.HttpRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.UrlConstants;
import com.project.purse.util.UrlConstants_html;
import com.project.purse.util.Utils;
import com.project.purse.util.url.getUserState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself so the back button and the two info rows share one onClick.
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private TextView tv_title;
    private ImageButton leftButton;

    private ListView mListView_coupon;

    /**
     * Coupon records from the latest successful query, one map per coupon with keys such as
     * couponType, couponAmt, couponPastAmt, couponMin and couponMax; the adapter reads this field
     * directly, so replacing the reference changes what the list shows.
     */
    private List<Map<String, Object>> mList_admin = new ArrayList<Map<String, Object>>();
    /**
     * Keyed by row index 0 to n-1, set to "0" for every coupon on each successful query and
     * emptied in onDestroy.
     */
    private Map<Integer, String> mList = new HashMap<Integer, String>();
    private CouponAdapter couponAdapter;
    private LinearLayout mLin_coupon_mingxi;
    private RelativeLayout mLin_coupon_sygz;

    //提现使用红包
    private String rate = "";
    //跨行提现费率
    private String rateOther = "";
    //跨行提现单笔附加费
    private String rateOtherAdditional = "";

    /**
     * couponType, couponAmt, couponMin and couponMax hold the last coupon tapped and go out in
     * result or start Intents; feeType, withdrType and MinTran come from the launching Intent and
     * pass through unchanged.
     */
    private String couponType = "";
    private String feeType = "";
    private String withdrType = "";
    private String MinTran = "";
    //点击后的金额
    private String couponAmt = "";
    //最小使用金额
    private String couponMin = "";
    //最大使用金额
    private String couponMax = "";

    //从签约-提现-点进来传过来的金额
    private String money = "";
    //从签约-提现-点进来传过来的备注
    private String remarks = "";
    //从签约-提现-点进来传过来的选择的标志，amt=签约
    private String SK_type = "";


    private ImageView mIma_coupon_sygz_red;

    /**
     * Private preferences file "self"; its couponShow key records whether the usage-rules page has
     * been opened.
     */
    private SharedPreferences sp;

    @Override
    public void initLayout() {
        BaseApplication.getInstance().addCodeActivity(CouponActivity.this);
        setContentView(R.layout.activity_coupon_two);
        layoutInflater = LayoutInflater.from(getActivity());

        sp = getSharedPreferences("self", MODE_PRIVATE);
        try {
             // If the Intent has no extras, getExtras() returns null, and the catch below resets
             // every field to "" (SK_type to "0", the start-activity default). A present bundle
             // with a missing key still leaves that field null, which is why later code checks
             // SK_type and money for null.
             money = getIntent().getExtras().getString("money");
             remarks = getIntent().getExtras().getString("remarks");
             SK_type = getIntent().getExtras().getString("SK_type");
            withdrType = getIntent().getExtras().getString("withdrType");
            MinTran = getIntent().getExtras().getString("MinTran");
            feeType = getIntent().getExtras().getString("feeType");
        } catch (NullPointerException e){
            money = "";
            remarks = "";
            SK_type = "0";
            withdrType = "";
            MinTran = "";
            feeType = "";
        }
        LogUtil.i(TAG, "initLayout:" + "   money:" + money + "   remarks:" + remarks + "   withdrType:" + withdrType +
                "   MinTran:" + MinTran + "   SK_type:" + SK_type + "   feeType:" + feeType);
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        leftButton = (ImageButton) findViewById(R.id.leftButton);
        mListView_coupon = (ListView) findViewById(R.id.mListView_coupon);
        mLin_coupon_mingxi = (LinearLayout) findViewById(R.id.mLin_coupon_mingxi);
        mLin_coupon_sygz = (RelativeLayout) findViewById(R.id.mLin_coupon_sygz);
        mIma_coupon_sygz_red = (ImageView) findViewById(R.id.mIma_coupon_sygz_red);
        tv_title.setText("我的红包");
        leftButton.setOnClickListener(this);
        mLin_coupon_mingxi.setOnClickListener(this);
        mLin_coupon_sygz.setOnClickListener(this);
        // The adapter is attached before any data arrives; with mList_admin still empty it reports
        // zero rows until the query in onResume fills it.
        couponAdapter = new CouponAdapter();
        mListView_coupon.setAdapter(couponAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, not only the first, so coming back to this screen reloads the
            // coupon list; a JSONException is only printed here.
            getQueryCoupon();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing couponShow key reads as "" through the default, so the red dot on the rules
        // row shows until the rules page has been opened once.
        if (sp.getString("couponShow", "").equals("")){
            mIma_coupon_sygz_red.setVisibility(View.VISIBLE);
        } else {
            mIma_coupon_sygz_red.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                // Only in "amt" mode is a result set; code 120 with type "1" carries back the
                // original money and remarks, while a coupon chosen in the adapter returns type
                // "2". SK_type can be null when the bundle lacked that key.
                if (SK_type != null && SK_type.equals("amt")) {
                    Intent intent = new Intent();
                    intent.putExtra("money", money);
                    intent.putExtra("remarks", remarks);
                    intent.putExtra("couponAmt", couponAmt);
                    intent.putExtra("type", "1");
                    setResult(120, intent);
                }
                finish();
                break;
            case R.id.mLin_coupon_mingxi:
                // Both info rows open the same web activity with the page address under "content";
                // only the rules row also clears its red dot.
                Intent intent = new Intent(getActivity(), XYKtActivity_new.class);
                intent.putExtra("content", new UrlConstants_html(getActivity()).getUrl_coupon_info());
                startActivity(intent);
                break;
            case R.id.mLin_coupon_sygz:
                intent = new Intent(getActivity(), XYKtActivity_new.class);
                intent.putExtra("content", new UrlConstants_html(getActivity()).getUrl_coupon_info_law());
                startActivity(intent);
                // commit() writes synchronously, so the next onResume already reads "1" and keeps
                // the dot hidden.
                sp.edit().putString("couponShow", "1").commit();
                mIma_coupon_sygz_red.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //查询红包列表
    public void getQueryCoupon() throws JSONException {
        LogUtil.d(TAG, "sendUserInfoRequest: ");
        // The dialog is dismissed in both callbacks; a respCode other than "000" dismisses it and
        // changes nothing else on screen.
        progressDialog.show();
        String url = UrlConstants.getQueryCouponTwo();
        // The request body is an empty JSON object; the user is identified by the stored token
        // passed to postToken.
        JSONObject data = new JSONObject();

        HttpRequest httpRequest = new HttpRequest(this.getApplicationContext()) {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Map<String, Object> map = parseJsonMap(response);
                LogUtil.i(BaseActivity.TAG, "onResponse: " + map.toString());

                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        mList_admin.clear();
                        mList.clear();
                        // The fetched couponInfo list replaces the reference instead of being
                        // copied into the list cleared above.
                        mList_admin = (List<Map<String, Object>>) map.get("couponInfo");
                        LogUtil.i("mList_admin : " + mList_admin.toString());
                        LogUtil.i("rate : " + map.get("rate"));
                        // Missing rate keys default to "1"; these three values are later forwarded
                        // unchanged with a chosen coupon.
                        rate = map.containsKey("rate")?map.get("rate").toString():"1";
                        rateOther = map.containsKey("rateOther")?map.get("rateOther").toString():"1";
                        rateOtherAdditional = map.containsKey("rateOtherAdditional")?map.get("rateOtherAdditional").toString():"1";
                        if (mList_admin.size() > 0) {

                            // Example: three coupons give mList entries 0, 1 and 2, each "0".
                            for (int j = 0; j < mList_admin.size(); j++) {
                                mList.put(j, "0");
                            }
                            mListView_coupon.setVisibility(View.VISIBLE);

                            mListView_coupon.setFocusable(false);
                            // Setting the same adapter again makes the ListView re-read getCount
                            // and rebuild its rows from the new mList_admin, since
                            // notifyDataSetChanged is not called.
                            mListView_coupon.setAdapter(couponAdapter);
                            Utils.getListHeight(mListView_coupon);
                        } else {
                            // An empty couponInfo hides the list and shows a toast instead.
                            mListView_coupon.setVisibility(View.GONE);
                            showToast("未查询到信息");
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        };
        httpRequest.postToken(url, data, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mList.clear();
    }

    /**
     * Parses value into a BigDecimal; any failure, including a null or non-numeric value, yields
     * 0. Multiplying by 1 keeps the same value and scale, e.g. "12.50" stays 12.50.
     */
    private BigDecimal getBigDecimal3(String value) {
		BigDecimal ramaining;
		try {

			BigDecimal bg = new BigDecimal(value);

			BigDecimal one = bg.multiply(new BigDecimal(1));
			ramaining = one;
		} catch (Exception e) {
			ramaining = new BigDecimal(0);
		}
		return ramaining;
	}
    /**
     * Rows come straight from mList_admin, and each item id is simply its position.
     */
    private class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_admin.size();
        }

        @Override
        public Object getItem(int position) {
            return mList_admin.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row inflates coupon_item_two and caches its views in a
            // ViewHolder tag, and a reused row takes that holder back, so ShowText has to reset
            // every view it touches.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.coupon_item_two, parent, false);
                holder.mText_coupon_info = (TextView) convertView.findViewById(R.id.mText_coupon_info);
                holder.mText_coupon_name = (TextView) convertView.findViewById(R.id.mText_coupon_name);
                holder.mText_couponPastAmt = (TextView) convertView.findViewById(R.id.mText_couponPastAmt);
                holder.mIma_use = (ImageView) convertView.findViewById(R.id.mIma_use);
                holder.mImage_fgz = (ImageView) convertView.findViewById(R.id.mImage_fgz);
                holder.mLin_Use = (LinearLayout) convertView.findViewById(R.id.mLin_Use);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            ShowText(position, holder);


            return convertView;
        }

        private void ShowText(final int position, ViewHolder holder) {

            // Amounts get 元 appended; a missing couponAmt shows empty text and a missing
            // couponPastAmt shows 0.00元.
            if (mList_admin.get(position).containsKey("couponAmt")){
                holder.mText_coupon_info.setText(mList_admin.get(position).get("couponAmt").toString() + "元");
            } else {
                holder.mText_coupon_info.setText("");
            }
            if (mList_admin.get(position).containsKey("couponPastAmt")){
                holder.mText_couponPastAmt.setText(mList_admin.get(position).get("couponPastAmt").toString() + "元");
            } else {
                holder.mText_couponPastAmt.setText("0.00元");
            }

            // Codes "0" to "4" choose the label; only "2" uses the but1 and f1 images, the rest
            // use but0 and f0. For any other code, or none, the label and images stay as last set
            // on the reused row.
            if (mList_admin.get(position).containsKey("couponType")){
                if (mList_admin.get(position).get("couponType").toString().equals("0")){
                    holder.mText_coupon_name.setText("新人红包");
                    holder.mIma_use.setImageResource(R.drawable.img_cuopon_but0);
                    holder.mImage_fgz.setImageResource(R.drawable.img_cuopon_f0);
                }else if (mList_admin.get(position).get("couponType").toString().equals("1")){
                    holder.mText_coupon_name.setText("推荐红包");
                    holder.mIma_use.setImageResource(R.drawable.img_cuopon_but0);
                    holder.mImage_fgz.setImageResource(R.drawable.img_cuopon_f0);
                }else if (mList_admin.get(position).get("couponType").toString().equals("2")){
                    holder.mText_coupon_name.setText("会员红包");
                    holder.mIma_use.setImageResource(R.drawable.img_cuopon_but1);
                    holder.mImage_fgz.setImageResource(R.drawable.img_cuopon_f1);
                }else if (mList_admin.get(position).get("couponType").toString().equals("3")){
                    holder.mText_coupon_name.setText("定额红包");
                    holder.mIma_use.setImageResource(R.drawable.img_cuopon_but0);
                    holder.mImage_fgz.setImageResource(R.drawable.img_cuopon_f0);
                }else if (mList_admin.get(position).get("couponType").toString().equals("4")){
                    holder.mText_coupon_name.setText("积分红包");
                    holder.mIma_use.setImageResource(R.drawable.img_cuopon_but0);
                    holder.mImage_fgz.setImageResource(R.drawable.img_cuopon_f0);
                }
            }

            // A new listener is set on each bind so that it captures this row's position.
            holder.mLin_Use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i(TAG, "mLin_Use: " + "position=" + position);
                    // All three user-state checks must pass; otherwise the tap does nothing here.
                    if (getUserState.getInstance(getActivity()).UserAuthState() &&
                            getUserState.getInstance(getActivity()).UserBankState() &&
                            getUserState.getInstance(getActivity()).UserLiveTestState()) {
                        // Missing keys fall back to an empty type, amount "100", minimum "10" and
                        // maximum "500000".
                        couponType = mList_admin.get(position).containsKey("couponType") ? mList_admin.get(position).get("couponType").toString() : "";
                        couponAmt = mList_admin.get(position).containsKey("couponAmt")? mList_admin.get(position).get("couponAmt").toString() : "100";
                        couponMin = mList_admin.get(position).containsKey("couponMin")? mList_admin.get(position).get("couponMin").toString() : "10";
                        couponMax = mList_admin.get(position).containsKey("couponMax")? mList_admin.get(position).get("couponMax").toString() : "500000";
                        LogUtil.i(TAG, "onClick: " + " couponType" + couponType);
                        // A null SK_type is treated as "0", so a bundle without that key goes on
                        // to the collection screens.
                        if (SK_type == null) {
                            SK_type = "0";
                        }
                        // In "amt" mode the coupon goes back to the caller; finish() does not stop
                        // this method, but the "0" check below is then false. Any SK_type other
                        // than "amt" or "0" sets the fields and leaves the screen open.
                        if (SK_type.equals("amt")) {
                            final Intent intent = new Intent();
                            intent.putExtra("type", "2");
                            intent.putExtra("sameMax", couponMax);
                            intent.putExtra("sameMin", couponMin);
                            intent.putExtra("couponType", couponType);
                            intent.putExtra("couponAmt", couponAmt);
                            intent.putExtra("withdrType", withdrType);
                            intent.putExtra("MinTran", MinTran);
                            intent.putExtra("feeType", feeType);
                            //提现使用红包
                            intent.putExtra("rate", rate);
                            //跨行提现费率
                            intent.putExtra("rateOther", rateOther);
                            //跨行提现单笔附加费
                            intent.putExtra("rateOtherAdditional", rateOtherAdditional);
                            // Money is capped at couponMax: money "800" with couponMax "500" sends
                            // "500", money "300" sends "300". A non-numeric value makes
                            // Double.valueOf throw NumberFormatException, which is not caught
                            // here.
                            if (!(money == null) && !money.equals("")) {
                                if (Double.valueOf(money) > Double.valueOf(couponMax)) {
                                    intent.putExtra("money", couponMax);
                                } else {
                                    intent.putExtra("money", money);
                                }
                                // A couponType "3" coupon replaces the money with Utils.totalMoney
                                // of couponAmt times 1000; couponAmt "5" passes 5000.0. This only
                                // happens when a money value came in.
                                if (couponType.equals("3")){
                                    intent.putExtra("money","" + Utils.totalMoney(Float.valueOf(couponAmt) * 1000));
                                }
                            }

                            setResult(120, intent);
                            finish();
                        }
                        if (SK_type.equals("0")) {
                            Intent intent;
                            // With an amount already known the user goes to Sk_CodeActivity with
                            // the capped money, without one to SK_Setting_AmtActivity2; both get
                            // the same coupon and fee extras, and this screen finishes.
                            if (!(money == null) && !money.equals("")) {
                                intent = new Intent(getActivity(), Sk_CodeActivity.class);
                                if (Double.valueOf(money) > Double.valueOf(couponMax)) {
                                    intent.putExtra("money", couponMax);
                                } else {
                                    intent.putExtra("money", money);
                                }
                                if (couponType.equals("3")){
                                    intent.putExtra("money","" + Utils.totalMoney(Float.valueOf(couponAmt) * 1000));
                                }

                            } else {
                                intent = new Intent(getActivity(), SK_Setting_AmtActivity2.class);
                            }
                            intent.putExtra("type", "2");
                            intent.putExtra("sameMax", couponMax);
                            intent.putExtra("sameMin", couponMin);
                            intent.putExtra("couponType", couponType);
                            intent.putExtra("couponAmt", couponAmt);
                            intent.putExtra("withdrType", withdrType);
                            intent.putExtra("feeType", feeType);
                            //提现使用红包
                            intent.putExtra("rate", rate);
                            //跨行提现费率
                            intent.putExtra("rateOther", rateOther);
                            //跨行提现单笔附加费
                            intent.putExtra("rateOtherAdditional", rateOtherAdditional);
                            intent.putExtra("MinTran", MinTran);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            });

        }

        private class ViewHolder {

            private TextView mText_couponPastAmt;
            private TextView mText_coupon_info;
            private TextView mText_coupon_name;
            private ImageView mIma_use;
            private LinearLayout mLin_Use;
            private ImageView mImage_fgz;

        }
    }

    /**
     * 监听键盘按键catch事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns more than the back button: feeType, couponType, withdrType and
        // MinTran besides money, remarks and couponAmt. finish() runs on every back press, and the
        // event still goes on to super.onKeyDown.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (SK_type != null && SK_type.equals("amt")) {
                Intent intent = new Intent();
                intent.putExtra("money", money);
                intent.putExtra("remarks", remarks);
                intent.putExtra("couponAmt", couponAmt);
                intent.putExtra("feeType", feeType);
                intent.putExtra("couponType", couponType);
                intent.putExtra("withdrType", withdrType);
                intent.putExtra("MinTran", MinTran);
                intent.putExtra("type", "1");
                setResult(120, intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
