package com.project.purse.activity.selfcenter;

import android.widget.TextView;

import com.project.purse.BaseActivity;
import com.project.purse.R;

/**
 * 我的页签（只显示标题）
 */
public class SelfCenterActivity extends BaseActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.mText_text)).setText("我的");
    }
}
