/*
 * Shows the title 收款码 followed by any intent extras as key: value lines, through
 * BaseActivity.showPlain.
 */
package com.project.purse.activity.home.sk;

import com.project.purse.BaseActivity;

/**
 * 收款码（只显示标题和传入的内容）
 */
public class Sk_CodeActivity extends BaseActivity {

    @Override
    public void initLayout() {
        showPlain("收款码");
    }

    @Override
    public void initView() {
    }
}
