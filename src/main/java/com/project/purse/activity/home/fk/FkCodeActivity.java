/*
 * Shows the title 付款码 followed by any intent extras as key: value lines, through
 * BaseActivity.showPlain.
 */
package com.project.purse.activity.home.fk;

import com.project.purse.BaseActivity;

/**
 * 付款码（只显示标题和传入的内容）
 */
public class FkCodeActivity extends BaseActivity {

    @Override
    public void initLayout() {
        showPlain("付款码");
    }

    @Override
    public void initView() {
    }
}
