package com.project.purse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.project.purse.BaseApplication;
import com.project.purse.R;
import com.project.purse.activity.selfcenter.sett.paypwd.AddPayPwdActivity;
import com.project.purse.activity.selfcenter.smrz.exp.FaceDetectExpActivity;

/**
 * 各类提示对话框（布局 custom_dailog_02_new）
 */
public class AuthUtils {

    private static final String[] PERMISSION_NAMES = {"电话", "存储", "定位"};

    /**
     * 显示对话框；cancel 为 null 时只有确定按钮，onOk 为 null 时确定只关闭对话框
     */
    private static Dialog show(Activity activity, String title, String message, String ok, String cancel,
                               final Runnable onOk) {
        final Dialog dialog = new Dialog(activity, R.style.flashbuyDialog);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_dailog_02_new, null);
        ((TextView) view.findViewById(R.id.dailog_new_title)).setText(title);
        ((TextView) view.findViewById(R.id.dailog_new_message)).setText(message);
        Button determine = (Button) view.findViewById(R.id.dailog_new_determine);
        determine.setText(ok);
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onOk != null) {
                    onOk.run();
                }
            }
        });
        if (cancel != null) {
            Button cancelButton = (Button) view.findViewById(R.id.dailog_new_cancel);
            cancelButton.setText(cancel);
            cancelButton.setVisibility(View.VISIBLE);
            view.findViewById(R.id.dailog_new_splitline).setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    private static Runnable openAppSettings(final Activity activity) {
        return new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        };
    }

    /** 安全提示，确定后退出应用 */
    public static void showDialogSafety2(Activity activity, String title, String message) {
        show(activity, title, message, "确定", null, new Runnable() {
            @Override
            public void run() {
                BaseApplication.getInstance().exitAll();
            }
        });
    }

    /** 权限被拒绝后引导到应用设置；type 0 电话 1 存储 2 定位 */
    public static void showToAppSettingDialog(Activity activity, int type) {
        String name = PERMISSION_NAMES[type];
        show(activity, "权限申请", "请在设置中开启" + name + "权限", "去设置", "取消", openAppSettings(activity));
    }

    public static void showPermissionsDialog(Activity activity, int type, String message) {
        show(activity, "权限申请", message, "去设置", "取消", openAppSettings(activity));
    }

    /**
     * 更换设备登录：确定后进入人脸验证（FaceType 为服务器给出的动作）
     */
    public static void showReplaceDialog(final Activity activity, final String loginName, final String loginPwd,
                                         final String faceType) {
        show(activity, "更换设备", "您正在新设备上登录，需验证人脸后继续", "验证", "取消", new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClassName(activity, "com.project.purse.activity.selfcenter.smrz.exp.FaceLivenessExpActivity_login");
                intent.putExtra("FaceType", faceType);
                intent.putExtra("loginName", loginName);
                intent.putExtra("loginPwd", loginPwd);
                activity.startActivity(intent);
            }
        });
    }

    public static void showWenhaoDialog(Activity activity, String title, String message) {
        show(activity, title, message, "知道了", null, null);
    }

    public static void showWenhaoDialog(Activity activity, String title, String message, String example) {
        show(activity, title, message + "\n" + example, "知道了", null, null);
    }

    public static void showDialogNotice_new(Activity activity, String title, String content) {
        show(activity, title, content, "知道了", null, null);
    }

    /** 体验标：type 1 未验证（确定后注册人像 200），0 验证失败（确定后更新人像 300） */
    public static void showExpDialog(final Activity activity, final int type) {
        show(activity, "提示", type == 1 ? "请先完成生物识别验证" : "生物识别验证未通过，请重新验证", "确定", null, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, FaceDetectExpActivity.class).putExtra("CodeType", type == 1 ? "200" : "300"));
            }
        });
    }

    public static void showXinYongDialog2(Activity activity) {
        show(activity, "提示", "请先完成信用评级", "确定", null, null);
    }

    public static void showAuthDialog(Activity activity) {
        show(activity, "提示", "您还未实名认证，请先实名认证", "确定", null, null);
    }

    public static void showAuthErrorDialog(Activity activity) {
        show(activity, "提示", "实名认证未通过，请重新认证", "确定", null, null);
    }

    public static void showBindcardDialog(Activity activity) {
        show(activity, "提示", "您还未绑定结算银行卡，请先绑卡", "确定", null, null);
    }

    public static void showPayPwdDialog(final Activity activity) {
        show(activity, "提示", "您还未设置支付密码，请先设置", "现在设置", "暂不设置", new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, AddPayPwdActivity.class));
            }
        });
    }

    /** 会员提示只弹一次：记下 memberShow，之后收款直接进入 */
    public static void showMemberDialog(Activity activity) {
        activity.getSharedPreferences("self", Context.MODE_PRIVATE).edit().putString("memberShow", "1").commit();
        show(activity, "提示", "该功能仅对会员开放", "确定", null, null);
    }
}
