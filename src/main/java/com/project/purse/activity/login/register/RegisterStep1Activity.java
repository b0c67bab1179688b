/*
 * Shows the plain layout with the fixed text 注册; unlike showPlain, it adds no intent extras.
 */
package com.project.purse.activity.login.register;

import android.widget.TextView;

import com.project.purse.BaseActivity;
import com.project.purse.R;

/**
 * 注册界面（只显示标题）
 */
public class RegisterStep1Activity extends BaseActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.mText_text)).setText("注册");
    }
}
