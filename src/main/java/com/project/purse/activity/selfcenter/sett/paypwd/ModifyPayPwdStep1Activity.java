/*
 * Shows the title 找回支付密码 followed by any intent extras as key: value lines, through
 * BaseActivity.showPlain.
 */
package com.project.purse.activity.selfcenter.sett.paypwd;

import com.project.purse.BaseActivity;

/**
 * 找回支付密码（只显示标题和传入的内容）
 */
public class ModifyPayPwdStep1Activity extends BaseActivity {

    @Override
    public void initLayout() {
        showPlain("找回支付密码");
    }

    @Override
    public void initView() {
    }
}
