// Stand-in for the Umeng social share SDK (not served): WeChat handler, for chats or, set to circle, for moments.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId, String appSecret) { super(4); }

    public void setToCircle(boolean circle) { }
}
