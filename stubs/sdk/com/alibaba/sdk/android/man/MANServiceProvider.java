// Stand-in for Alibaba's mobile analytics SDK (MAN; an analytics service, not served).
// It keeps the last user account and page events in memory and sends nothing.
package com.alibaba.sdk.android.man;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MANServiceProvider {

    private static final MANServiceProvider SERVICE = new MANServiceProvider();

    private final MANAnalytics analytics = new MANAnalytics();
    private final MANPageHitHelper pageHitHelper = new MANPageHitHelper();

    public static MANServiceProvider getService() {
        return SERVICE;
    }

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }

    public MANPageHitHelper getMANPageHitHelper() {
        return pageHitHelper;
    }

    public static class MANAnalytics {
        public String userNick;
        public String userId;

        public void updateUserAccount(String userNick, String userId) {
            this.userNick = userNick;
            this.userId = userId;
        }
    }

    public static class MANPageHitHelper {
        public final List<String> pagesLeft = new ArrayList<>();

        public void pageDisAppear(Activity activity) {
            pagesLeft.add(activity.getClass().getName());
        }
    }
}
