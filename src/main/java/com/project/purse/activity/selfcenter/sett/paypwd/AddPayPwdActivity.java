/*
 * Shows the title 设置支付密码 followed by any intent extras as key: value lines, through
 * BaseActivity.showPlain.
 */
package com.project.purse.activity.selfcenter.sett.paypwd;

import com.project.purse.BaseActivity;

/**
 * 设置支付密码（只显示标题和传入的内容）
 */
public class AddPayPwdActivity extends BaseActivity {

    @Override
    public void initLayout() {
        showPlain("设置支付密码");
    }

    @Override
    public void initView() {
    }
}
