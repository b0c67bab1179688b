package com.project.purse.activity.sk.yl;

import com.project.purse.BaseActivity;

/**
 * 支付结果（只显示标题和传入的内容）
 */
public class YlPayResultActivity_new extends BaseActivity {

    @Override
    public void initLayout() {
        showPlain("支付结果");
    }

    @Override
    public void initView() {
    }
}
