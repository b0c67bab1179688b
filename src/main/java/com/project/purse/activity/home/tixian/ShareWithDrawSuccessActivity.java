/*
 * Shown after a commission withdrawal has been submitted. The back button and the done button both
 * just finish this screen, and the record link opens the withdrawal record list.
 */
package com.project.purse.activity.home.tixian;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.project.purse.BaseActivity;
import com.project.purse.R;

/**
 * 分润提现成功页面
 *
 */
public class ShareWithDrawSuccessActivity extends BaseActivity {

    private TextView tv_title, tv_withdraw_record;
    private Button bt_sharewithdraw;
    private ImageButton leftButton;

    @Override
    public void initLayout() {
        setContentView(R.layout.share_withdraw_success);
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_withdraw_record = (TextView) findViewById(R.id.tv_withdraw_record);
        bt_sharewithdraw = (Button) findViewById(R.id.bt_sharewithdraw);
        leftButton = (ImageButton) findViewById(R.id.leftButton);
        tv_title.setText("提现");

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bt_sharewithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_withdraw_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the record list on top of this screen without finishing it, so pressing
                // back from the list returns here.
                Intent intent = new Intent(getActivity(), ShareWithDrawListActivity.class);
                startActivity(intent);
            }
        });
    }

}
