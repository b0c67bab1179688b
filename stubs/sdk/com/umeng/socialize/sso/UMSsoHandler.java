// Stand-in for the Umeng social share SDK (not served): a platform's sign-in handler, registered with the SDK under its request code;
// no platform app is on this host, so an authorisation result is only recorded.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.controller.UMServiceFactory;

public abstract class UMSsoHandler {
    public final int requestCode;
    public int resultCode;

    protected UMSsoHandler(int requestCode) { this.requestCode = requestCode; }

    public void addToSocialSDK() { UMServiceFactory.getUMSocialService("com.umeng.share").getConfig().setSsoHandler(this); }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) { this.resultCode = resultCode; }
}
