package com.project.purse.activity.share;

import android.widget.TextView;

import com.project.purse.BaseActivity;
import com.project.purse.R;

/**
 * 分享页签（只显示标题）
 */
public class ShareActivity extends BaseActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.mText_text)).setText("分享");
    }
}
