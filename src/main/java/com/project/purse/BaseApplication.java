/*
 * Holds the single application instance and five activity lists. Every BaseActivity joins
 * activityList, while flows add their screens to their own list so one exit call finishes just
 * that group. finish stops each unfinished activity in a list and then empties it, and exitAll
 * does this for all five lists.
 */
package com.project.purse;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口，保存各流程打开的界面，便于整体关闭
 */
public class BaseApplication extends Application {

    public static BaseApplication mInstance;

    private final List<Activity> activityList = new ArrayList<>();
    private final List<Activity> codeList = new ArrayList<>();
    private final List<Activity> fkList = new ArrayList<>();
    private final List<Activity> smrzList = new ArrayList<>();
    private final List<Activity> ylList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getInstance returns null before Application.onCreate runs.
        mInstance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static BaseApplication getInstance() {
        return mInstance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Adds to the same list as addActivity, so a BaseActivity passed here is held twice.
     */
    public void addAllActivity(Activity activity) {
        activityList.add(activity);
    }

    public void addCodeActivity(Activity activity) {
        codeList.add(activity);
    }

    public void addFKActivity(Activity activity) {
        fkList.add(activity);
    }

    public void addSmrzActivity(Activity activity) {
        smrzList.add(activity);
    }

    public void addYlActivity(Activity activity) {
        ylList.add(activity);
    }

    public void exitFK() {
        finish(fkList);
    }

    public void exitSmrz() {
        finish(smrzList);
    }

    public void exitYlPay() {
        finish(ylList);
    }

    /**
     * 关闭所有界面
     */
    public void exitAll() {
        // An activity held in several lists is finished only once, because isFinishing is checked
        // before each finish call.
        finish(codeList);
        finish(fkList);
        finish(smrzList);
        finish(ylList);
        finish(activityList);
    }

    private static void finish(List<Activity> list) {
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }
}
