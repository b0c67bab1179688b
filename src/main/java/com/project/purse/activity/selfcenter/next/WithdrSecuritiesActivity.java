/*
 * Shows the title 提现券 followed by any intent extras as key: value lines, through
 * BaseActivity.showPlain.
 */
package com.project.purse.activity.selfcenter.next;

import com.project.purse.BaseActivity;

/**
 * 提现券（只显示标题和传入的内容）
 */
public class WithdrSecuritiesActivity extends BaseActivity {

    @Override
    public void initLayout() {
        showPlain("提现券");
    }

    @Override
    public void initView() {
    }
}
