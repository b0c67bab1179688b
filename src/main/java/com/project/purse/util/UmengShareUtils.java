/*
 * Sets up the Umeng social SDK share panel for WeChat chats, WeChat Moments, QQ and QZone, and
 * fills in what each platform shares. The main constructor reads app IDs and keys from string
 * resources into static fields and registers the platform handlers. It then builds content for
 * each platform from the title, text, link and bitmap, and limits the panel to four platforms.
 * share() only opens that prepared panel, and authSSO passes login results on to the SDK. The
 * second constructor sets up WeChat text sharing alone and opens the panel at once.
 */
package com.project.purse.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UmengShareUtils {
    /**
     * Controller from the SDK factory; handlers, content and the panel's platform list are all set
     * through it, so every method here works on this one instance's state.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private Activity mActivity;
    /**
     * These four fields are static, so the values the latest constructor call reads from resources
     * are shared by all instances; the handler methods read them only after the constructor has
     * set them.
     */
    private static String WXAppId = "";// 微信APPID
    private static String WXAppSecret = "";// 微信SECRET
    private static String QQAppId = "";// QQid
    private static String QQAppKey = "";// QQAppKey
    private String content;
    private String url = "";
    private String title = "";
    Bitmap bitmap;

    /**
     * @param mActivity 当前界面
     * @param content   分享内容
     * @param url       三方应用分享跳转地址
     * @param title     3方应用分享标题
     * @param bitmap    分享图片
     * @param btnId     2 微信只分享链接和图片，其他为图文分享
     */
    public UmengShareUtils(Activity mActivity, String content, String url, String title, Bitmap bitmap, int btnId) {
        this.mActivity = mActivity;
        this.content = content;
        this.title = title;
        this.url = url;
        this.bitmap = bitmap;
        // The keys must be loaded before configPlatforms, because the QQ, QZone and WeChat
        // handlers are built from these fields.
        WXAppId = mActivity.getResources().getString(R.string.WXAppId);
        WXAppSecret = mActivity.getResources().getString(R.string.WXAppSecret);
        QQAppId = mActivity.getResources().getString(R.string.QQAppId);
        QQAppKey = mActivity.getResources().getString(R.string.QQAppKey);
        // configPlatforms runs before setShareContent because it replaces an empty title or text
        // with defaults that the content objects then copy.
        configPlatforms();
        setShareContent(btnId);
        // The panel shows only these four platforms, in this order.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    /**
     * 只分享微信
     */
    public UmengShareUtils(Activity context, String Content, String url, String title) {
        // Fills the shared static keys as the main constructor does, but builds its WeChat handler
        // straight from resources and skips configPlatforms.
        WXAppId = context.getResources().getString(R.string.WXAppId);
        WXAppSecret = context.getResources().getString(R.string.WXAppSecret);
        QQAppId = context.getResources().getString(R.string.QQAppId);
        QQAppKey = context.getResources().getString(R.string.QQAppKey);

        UMWXHandler wxHandler = new UMWXHandler(context, context.getResources().getString(R.string.WXAppId), context.getResources().getString(R.string.WXAppSecret));
        wxHandler.addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(Content);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(url);
        mController.setShareMedia(weixinContent);
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN);
        // Opens the panel inside the constructor, so creating this object is itself the share
        // action.
        mController.openShare(context, false);
    }

    /**
     * 分享 内容
     */
    public void share() {
        // Shows the panel that the main constructor set up, using the activity it stored.
        mController.openShare(mActivity, false);
    }

    /**
     * 授权回调
     */
    public void authSSO(int requestCode, int resultCode, Intent data) {
        /**SSO授权回调 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // A result whose request code has no SSO handler is ignored; pass in the arguments of the
        // activity's result callback.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 配置分享平台参数</br>
     */
    private void configPlatforms() {
        String nickName = PreferencesUtils.getString(mActivity, PreferencesUtils.REALNAME);
        // 姓名脱敏（结果未使用）
        String name = "";
        if (nickName.length() == 2) {
            name = nickName.substring(0, 1) + "*";
        } else if (nickName.length() == 3) {
            name = nickName.substring(0, 1) + "*" + nickName.substring(nickName.length() - 1, nickName.length());
        } else if (nickName.length() > 3) {
            name = nickName.substring(0, 1) + "**" + nickName.substring(nickName.length() - 1, nickName.length());
        }
        // A missing or empty title, or one equal to the app name, becomes the app name; for
        // example, a null title becomes the app_name string, so later code never sees null.
        if (title == null || title.equals("") || title.equals(mActivity.getResources().getString(R.string.app_name))) {
            title = mActivity.getResources().getString(R.string.app_name);
        }
        // The text follows the same rule, but its fallback is a fixed sentence.
        if (content == null || content.equals("") || content.equals(mActivity.getResources().getString(R.string.app_name))) {
            content = "移动支付新方向，交易实时到账，比POS机更便捷、更省钱！！！";
        }
        // 配置SSO
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // The QQ handler uses the text as its title, so the defaults above must already be set by
        // this point.
        addQQQZonePlatform();
        addWXPlatform();
    }

    /**
     * @Title: addQQQZonePlatform
     * @Description: 添加QQ和QQ空间平台支持
     */
    private void addQQQZonePlatform() {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, QQAppId, QQAppKey);
        // The QQ handler's title is the share text, not the title field.
        qqSsoHandler.setTitle(content);
        qqSsoHandler.addToSocialSDK();

        //参数1为当前Activity， 参数2为QQ的APP ID， 参数3为QQ的APP KEY
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, QQAppId, QQAppKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * @Title: addWXPlatform
     * @Description: 添加 微信 平台， 分别为 好友会话和 朋友圈， 对应的分别为WEIXIN,WEIXIN_CIRCLE。
     */
    private void addWXPlatform() {
        // Both WeChat handlers use the same ID and secret; the first serves chats, and the second,
        // with setToCircle(true), serves Moments.
        new UMWXHandler(mActivity, WXAppId, WXAppSecret).addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, WXAppId, WXAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * @Title: setShareContent
     * @Description: 配置各平台分享内容
     */
    private void setShareContent(int btnId) {
        // The one image built from the bitmap is reused by every platform's content below.
        UMImage image = new UMImage(mActivity, bitmap);

        //微信朋友圈分享使用
        if (btnId == 2) {
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setTargetUrl(url);
            circleMedia.setShareMedia(image);
            mController.setShareMedia(circleMedia);

            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setTargetUrl(url);
            weixinContent.setShareMedia(image);
            mController.setShareMedia(weixinContent);
        } else {
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareContent(content);
            // Moments gets the title and text joined with no separator; for example, title "Pay"
            // and text "Fast" give "PayFast".
            circleMedia.setTitle(title + content);
            circleMedia.setTargetUrl(url);
            circleMedia.setShareMedia(image);
            mController.setShareMedia(circleMedia);

            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(content);
            weixinContent.setTitle(title);
            weixinContent.setTargetUrl(url);
            weixinContent.setShareMedia(image);
            mController.setShareMedia(weixinContent);
        }

        //QQ空间分享使用
        QZoneShareContent QZoneContent = new QZoneShareContent();
        // QZone uses the title for both its text and its title; the text field is not used here.
        QZoneContent.setShareContent(title);
        QZoneContent.setTitle(title);
        QZoneContent.setTargetUrl(url);
        QZoneContent.setShareMedia(image);
        mController.setShareMedia(QZoneContent);

        //QQ分享使用
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(url);
        qqShareContent.setShareMedia(image);
        mController.setShareMedia(qqShareContent);

        //新浪分享使用
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(content);
        sinaContent.setTitle(title);
        sinaContent.setTargetUrl(url);
        sinaContent.setShareMedia(image);
        mController.setShareMedia(sinaContent);
    }

}
