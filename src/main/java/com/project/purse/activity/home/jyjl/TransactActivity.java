/*
 * Shows the title 账单 followed by any intent extras as key: value lines, through
 * BaseActivity.showPlain.
 */
package com.project.purse.activity.home.jyjl;

import com.project.purse.BaseActivity;

/**
 * 账单（只显示标题和传入的内容）
 */
public class TransactActivity extends BaseActivity {

    @Override
    public void initLayout() {
        showPlain("账单");
    }

    @Override
    public void initView() {
    }
}
