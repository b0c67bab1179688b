// Stand-in for the Umeng social share SDK (not served): what one platform shares.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class BaseShareContent {
    public final SHARE_MEDIA platform;
    public String content, title, targetUrl;
    public UMImage image;

    protected BaseShareContent(SHARE_MEDIA platform) { this.platform = platform; }

    public void setShareContent(String content) { this.content = content; }

    public void setTitle(String title) { this.title = title; }

    public void setTargetUrl(String url) { targetUrl = url; }

    public void setShareMedia(UMImage image) { this.image = image; }
}
