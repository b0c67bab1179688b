// Stand-in for the Umeng social share SDK (not served): QQ sign-in handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public String title;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) { super(2); }

    public void setTitle(String title) { this.title = title; }
}
