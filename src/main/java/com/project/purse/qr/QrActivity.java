package com.project.purse.qr;

import com.project.purse.BaseActivity;

/**
 * 扫一扫（只显示标题和传入的内容）
 */
public class QrActivity extends BaseActivity {

    @Override
    public void initLayout() {
        showPlain("扫一扫");
    }

    @Override
    public void initView() {
    }
}
