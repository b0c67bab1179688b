package com.project.purse.activity.home.web;

/**
 * 与 XYKtActivity 相同的网页界面
 */
public class XYKtActivity_new extends XYKtActivity {
}
