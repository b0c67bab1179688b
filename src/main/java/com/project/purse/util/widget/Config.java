/*
 * Holds the face-recognition license names and the image save directory as static fields. Its
 * helpers write a bitmap as PNG into that directory, decode a Base64 string to a bitmap, delete a
 * file and ask for storage permission.
 */
package com.project.purse.util.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人脸识别的授权文件名、图片保存路径及图片读写
 */
public class Config {

    /** 人脸识别授权 id 及授权文件名（放在 assets 中） */
    public static String licenseID = "purse-face-android";
    public static String licenseFileName = "idl-license.face-android";

    /** 检测图片的保存目录，由调用方在保存前设置 */
    public static String SAVE_REAL_PATH = "";

    public static String getPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/purse";
    }

    /** 把图片以 PNG 存为 SAVE_REAL_PATH/fileName.png */
    public static void saveFile(Bitmap bitmap, Context context, String fileName) throws IOException {
        // Creates the whole directory chain if it is absent; when it cannot be made an IOException
        // is thrown and no file is written.
        File dir = new File(SAVE_REAL_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + SAVE_REAL_PATH);
        }
        // Try-with-resources closes the stream even if compress throws; PNG is lossless, so the
        // quality of 100 is ignored, and an existing file with the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static Bitmap base64ToBitmap(String base64) {
        // Base64.DEFAULT accepts line breaks. Malformed Base64 throws IllegalArgumentException,
        // while bytes that are not an image make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void DeleteImage(Context context, String path) {
        // The result of delete is not checked, so a path that does not exist returns quietly.
        new File(path).delete();
    }

    /** 未获得存储权限时申请 */
    public static void verifyStoragePermissions(Activity activity) {
        // Only the write permission is checked, but read and write are both requested with request
        // code 1, which reaches the activity's onRequestPermissionsResult.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
