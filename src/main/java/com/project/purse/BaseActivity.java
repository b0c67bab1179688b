/*
 * Base for the app's screens. onCreate registers the activity with BaseApplication, records
 * whether the package is debuggable, removes the title and locks portrait. It then creates a
 * loading dialog and a location client before calling initLayout and then initView, so subclasses
 * set their content in initLayout and look up views in initView.
 */
package com.project.purse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import com.project.purse.util.Utils;

/**
 * 界面基类：竖屏、无标题，先 initLayout 再 initView
 */
public abstract class BaseActivity extends Activity {

    public static String TAG = "BaseActivity";

    /** 当前安装包是否为 debug 包 */
    public static boolean isApkInDebug = false;

    public Dialog progressDialog;

    /** 定位 */
    protected LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
        // Rewritten on every onCreate from the debuggable flag, so it reads false until the first
        // activity is created.
        isApkInDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Must run before any setContentView, which is why it comes before initLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        progressDialog = Utils.createLoadingDialog2(this);
        mLocationClient = new LocationClient(getApplicationContext());
        initLayout();
        initView();
    }

    /** 布局初始 */
    public abstract void initLayout();

    /** 控件初始 */
    public abstract void initView();

    /** 只显示标题和调用方传入的内容的界面 */
    protected void showPlain(String title) {
        setContentView(R.layout.activity_plain);
        StringBuilder text = new StringBuilder(title);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Appends each intent extra as a "key: value" line under the title, e.g. title 账单 with
            // extra id=7 shows two lines.
            for (String key : extras.keySet()) {
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) findViewById(R.id.mText_text)).setText(text);
    }

    /** 收起系统键盘 */
    public void hideInputKeyboard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected Activity getActivity() {
        return this;
    }

    public void showToast(String msg) {
        Utils.showToast(this, msg);
    }

    public void showToast(Context context, String msg) {
        Utils.showToast(context, msg);
    }
}
