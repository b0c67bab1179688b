// Stand-in for the Umeng social share SDK (not served): keeps the share media per platform and the panel's platforms;
// openShare records what the panel offers, as no platform app is on this host.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    public final Map<SHARE_MEDIA, BaseShareContent> media = new HashMap<>();
    public List<SHARE_MEDIA> opened;
    private final Config config = new Config();

    public Config getConfig() { return config; }

    public void setShareMedia(BaseShareContent content) { media.put(content.platform, content); }

    public void openShare(Context context, boolean forceStatic) { opened = config.platforms; }

    public static class Config {
        List<SHARE_MEDIA> platforms;
        private final Map<Integer, UMSsoHandler> handlers = new HashMap<>();

        public void setPlatforms(SHARE_MEDIA... p) { platforms = Arrays.asList(p); }

        public void setSsoHandler(UMSsoHandler h) { handlers.put(h.requestCode, h); }

        public UMSsoHandler getSsoHandler(int requestCode) { return handlers.get(requestCode); }
    }
}
