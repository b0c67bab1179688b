/*
 * Shares a web page link to WeChat. getInstance lazily creates one shared manager that registers
 * the app id from resources with an IWXAPI. shareByWeixin turns a ShareContentWebpage into a
 * webpage message with a PNG thumbnail and sends it to a chat or to the timeline, chosen by
 * shareType.
 */
package com.project.purse.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.project.purse.R;
import com.project.purse.wxUtils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享：以网页链接分享给好友（0）或朋友圈（其他）
 */
public class WeixinShareManager {

    /**
     * Created on the first getInstance call and returned to every later caller; the Context passed
     * to those later calls is not used.
     */
    private static WeixinShareManager instance;
    private final Context context;
    private final IWXAPI api;

    private WeixinShareManager(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived instance does
        // not hold on to the passed activity.
        this.context = context.getApplicationContext();
        String appId = context.getResources().getString(R.string.WXAppId);
        api = WXAPIFactory.createWXAPI(this.context, appId, true);
        api.registerApp(appId);
    }

    public static WeixinShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinShareManager(context);
        }
        return instance;
    }

    public boolean shareByWeixin(ShareContentWebpage content, int shareType) {
        // Returns false after the toast when the client is missing, before any bitmap is decoded.
        if (!api.isWXAppInstalled()) {
            Utils.showToast(context, "您还未安装微信客户端");
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.title;
        msg.description = content.content;
        // Decodes the drawable resource and converts it to PNG bytes; passing true recycles the
        // decoded bitmap once it is converted.
        msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), content.pictureResource), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current milliseconds are appended so that successive requests carry different
        // transaction values.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only 0 sends to a chat session; every other value, such as 1 or -1, posts to the
        // timeline.
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }

    /**
     * Not static, so it is built through a manager instance, as in manager.new
     * ShareContentWebpage(...); shareByWeixin reads its private fields directly.
     */
    public class ShareContentWebpage {
        private final String title;
        private final String content;
        private final String url;
        private final int pictureResource;

        public ShareContentWebpage(String title, String content, String url, int pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
        }
    }
}
