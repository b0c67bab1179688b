package com.project.purse.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查与申请
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        /** 已有权限 */
        void onHasPermission();

        /** 用户拒绝过，可再次申请 */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** 用户拒绝并选择了不再询问 */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否应向用户说明权限用途（用户拒绝过一次且未选不再询问）
     */
    public static boolean judgePermission(Context context, String permission) {
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static void requestPermission(Context context, String permission, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
    }

    public static void checkPermission(Context context, String permission, PermissionCheckCallBack callBack) {
        if (hasPermission(context, permission)) {
            callBack.onHasPermission();
        } else if (judgePermission(context, permission)) {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
        } else {
            callBack.onUserHasAlreadyTurnedDown(permission);
        }
    }

    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
