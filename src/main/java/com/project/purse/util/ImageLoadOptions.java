package com.project.purse.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.purse.R;

/**
 * 图片加载参数
 */
public class ImageLoadOptions {

    /** 菜单图标：加载中和失败时显示应用图标 */
    public static DisplayImageOptions getOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /** banner 大图：加载失败时保留原图 */
    public static DisplayImageOptions getOptionsTwo() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
