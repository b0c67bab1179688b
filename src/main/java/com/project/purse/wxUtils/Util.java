/*
 * Compresses a bitmap into PNG bytes, which are used as WeChat thumbnail data.
 */
package com.project.purse.wxUtils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具
 */
public class Util {

    /** 图片转为 PNG 字节，needRecycle 为 true 时转完回收图片 */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has finished; when needRecycle is true the caller
        // must not touch bmp again.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
