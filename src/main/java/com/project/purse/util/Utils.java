package com.project.purse.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.R;
import com.project.purse.http.HttpRequest;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 公用工具方法
 */
public class Utils {

    /** 隐藏软键盘 */
    public static void SetHide(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 加载中的对话框 */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.flashbuyDialog);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(context));
        return dialog;
    }

    /** 加载中的对话框，可按返回键取消 */
    public static Dialog createLoadingDialog2(Context context) {
        Dialog dialog = createLoadingDialog(context);
        dialog.setCancelable(true);
        return dialog;
    }

    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }

    /** 手机号：1 开头的 11 位数字 */
    public static boolean isMobileNO(String mobiles) {
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    public static Map<String, Object> parseJsonMap(String json) {
        return HttpRequest.parseJsonMap(json);
    }

    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.pkgList != null) {
                    for (String pkg : info.pkgList) {
                        if (pkg.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /** 是否有定位权限 */
    public static boolean isLocation(Activity activity) {
        return PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** 取本机 IPv4 地址，记入 HttpRequest.appip */
    public static String getNewMac(Activity activity) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        HttpRequest.appip = address.getHostAddress();
                        return HttpRequest.appip;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpRequest.appip;
    }

    /** 由保存的经纬度取所在城市名，取不到时为空串 */
    public static String getCSname(Context context) {
        if (PreferencesUtils.getString(context, PreferencesUtils.LATITUDE, "").isEmpty()) {
            return "";
        }
        try {
            double lat = Double.parseDouble(PreferencesUtils.getString(context, PreferencesUtils.LATITUDE, ""));
            double lng = Double.parseDouble(PreferencesUtils.getString(context, PreferencesUtils.LONGITUDE, ""));
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lng, 1);
            if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
                return list.get(0).getLocality();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 金额保留两位小数 */
    public static String totalMoney(double money) {
        return new DecimalFormat("0.00").format(money);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static String getUrlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    /** 按条目总高设置 ListView 高度（嵌在滚动视图里时用） */
    public static void getListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /** 设置窗口背景透明度 */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /** 复制文本到剪贴板 */
    public static void setCopy_Text(Activity activity, String text, int type) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        if (type == 1) {
            showToast(activity, "复制成功");
        }
    }

    /** yyyyMMddHHmmss 转为 yyyy-MM-dd HH:mm:ss，其他格式原样返回 */
    public static String getDateString(String date) {
        if (date == null || !date.matches("\\d{14}")) {
            return date;
        }
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " "
                + date.substring(8, 10) + ":" + date.substring(10, 12) + ":" + date.substring(12, 14);
    }
}
