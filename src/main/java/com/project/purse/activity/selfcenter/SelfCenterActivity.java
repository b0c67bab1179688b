/*
 * Personal-center tab with three rows that open the withdraw screen, the withdraw record list and
 * the coupon screen; every click goes through this activity's onClick, keyed by view id.
 */
package com.project.purse.activity.selfcenter;

import android.content.Intent;
import android.view.View;

import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.BaseActivity;
import com.project.purse.R;
import com.project.purse.activity.home.tixian.ShareWithDrawActivity;
import com.project.purse.activity.home.tixian.ShareWithDrawListActivity;
import com.project.purse.activity.selfcenter.next.CouponActivity;

/**
 * 我的页签：提现、提现记录、我的红包
 */
public class SelfCenterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_selfcenter);
    }

    @Override
    public void initView() {
        // Runs in initView, after initLayout has set the layout, so findViewById can find the
        // rows.
        findViewById(R.id.mLin_withdraw).setOnClickListener(this);
        findViewById(R.id.mLin_withdraw_list).setOnClickListener(this);
        findViewById(R.id.mLin_coupon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            //提现：可提现余额由 getUserInfo 存下
            case R.id.mLin_withdraw:
                // Passes the saved AVLAMT string as "money", or an empty string when nothing was
                // saved.
                startActivity(new Intent(this, ShareWithDrawActivity.class)
                        .putExtra("money", PreferencesUtils.getString(this, PreferencesUtils.AVLAMT)));
                break;
            case R.id.mLin_withdraw_list:
                startActivity(new Intent(this, ShareWithDrawListActivity.class));
                break;
            case R.id.mLin_coupon:
                startActivity(new Intent(this, CouponActivity.class));
                break;
        }
    }
}
