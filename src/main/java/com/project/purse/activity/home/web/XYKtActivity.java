/*
 * Web screen: the title comes from the "text" extra, the back button finishes the activity, and
 * the address in the "content" extra is loaded in a WebView with JavaScript on.
 */
package com.project.purse.activity.home.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.project.purse.BaseActivity;
import com.project.purse.R;

/**
 * 网页界面：标题为 extra "text"，打开 extra "content" 中的地址
 */
public class XYKtActivity extends BaseActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("text"));
        ((ImageButton) findViewById(R.id.leftButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("content");
        // Without a "content" extra the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
