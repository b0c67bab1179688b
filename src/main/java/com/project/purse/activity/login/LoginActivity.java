/*
 * Runs the login screen. It checks the typed phone number and password, posts a login request, and
 * on success fetches the user's profile, stores both responses in preferences and opens
 * MainActivity with news and title strings. onResume handles automatic login. On API 23 and above
 * it first asks for the phone-state permission, then the storage permission; below API 23 it skips
 * those checks. Once permissions allow, it resends the saved name and hashed password, but only
 * when IF_SERVER_IP is false and the stored login flag is true. The login reply branches on
 * respCode: "000" chains into sendUserInfoRequest and then MainStart, "110" opens a replace
 * dialog, "120" first fetches face-verification settings, and any other code clears the saved
 * login.
 */
package com.project.purse.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.baidu.idl.face.platform.FaceEnvironment;
import com.mylibrary.view.util.MD5Util;
import com.mylibrary.view.util.PreferencesUtils;
import com.mylibrary.view.util.SystemUtil;
import com.mylibrary.view.xzPopupWindow;
import com.project.purse.BaseActivity;
import com.project.purse.BaseApplication;
import com.project.purse.MainActivity;
import com.project.purse.R;
import com.project.purse.activity.login.forget.ForgetPwdStep1Activity;
import com.project.purse.activity.login.register.RegisterStep1Activity;
import com.project.purse.http.HttpRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.AppUtil;
import com.project.purse.util.AuthUtils;
import com.project.purse.util.UrlConstants;
import com.project.purse.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Activity directly, so it registers itself with BaseApplication on creation and reads the
 * debug flag from BaseActivity's static field.
 */
public class LoginActivity extends Activity {
    private TextView tv_forgetpwd;
    private TextView rel_reg;
    private TextView mText_versionCode;
    private EditText et_username;
    private EditText et_password;
    private ImageView mImage_icon;
    private Button bt_login;
    /**
     * Copy of the "login" flag from the "self" preferences, read once in initLayout; onResume
     * decides on automatic login from this copy, not from a fresh read.
     */
    private Boolean mBoolean;
    /**
     * Filled from the login reply's newsInfo list. Each entry's text is appended followed by "@",
     * so two entries give "a@b@". Both strings are handed to MainActivity as extras.
     */
    private String str_news = "", str_title = "";
    /**
     * Set from the login reply, or "0" when the reply has none; MainStart reads it again from
     * preferences.
     */
    private String roleType = "";
    /**
     * sp ("self") holds username, the hashed loginPwd, the login flag, loginTime and ProtocolShow.
     * wxself is only read here, for nickname, unionid and openid sent with every login.
     */
    private SharedPreferences sp, wxself;
    /**
     * Created once in initLayout; each request method shows it before posting and dismisses it in
     * its callbacks.
     */
    public Dialog progressDialog;
    /**
     * Stays empty unless Utils.isLocation is true in onResume, in which case the stored location
     * is copied in and sent with the login.
     */
    public String location = "";
    /**
     * Sent as is until SystemUtil.getIMEI replaces it, which happens once the phone-state
     * permission is available.
     */
    public String IMEI = "000000000000000";
    public static String TAG = "登陆界面 ";

    public LinearLayout mLinear_wx_login;

    /**
     * A new popup is built on each icon tap when IF_SERVER_IP is true; itemsOnClick dismisses it,
     * so it relies on this field having been set by that tap.
     */
    xzPopupWindow menuWindow; //自定义的弹出框类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, which initLayout calls, because the
        // platform throws if a window feature is requested after content is set.
        super.onCreate(savedInstanceState);
        //添加Activity到堆栈
        BaseApplication.mInstance.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initLayout();
        initView();
    }

    /**
     * 布局初始
     */
    public void initLayout() {
        LogUtil.i(TAG, "initLayout: ");
        setContentView(R.layout.login);
        Utils.SetHide(getActivity());
        // Must be opened before initView runs, because initView reads the saved username from it.
        sp = getSharedPreferences("self", Context.MODE_PRIVATE);
        wxself = getSharedPreferences("wxself", Context.MODE_PRIVATE);
        initView();
        // Reads the flag after the views exist. MainStart sets it to true; Back, a null respCode
        // or a rejected login set it to false.
        mBoolean = sp.getBoolean("login", false);
        LogUtil.i(TAG, "initLayout loginsss  " + mBoolean);

        // Guard keeps a single dialog instance if initLayout runs again.
        if (progressDialog == null) {
            progressDialog = Utils.createLoadingDialog2(this);
        }
    }

    /**
     * 监视返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听到返回按钮点击事件
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 清除保存的登录信息并关闭界面
            sp.edit().putString("loginPwd", "").commit();//压缩后密码
            sp.edit().putString("loginPwd", "").commit();
            // With loginPwd emptied, sendLoginRequest("t") would return before posting, and the
            // false flag stops onResume from calling it at all on the next launch.
            sp.edit().putBoolean("login", false).commit();
            LoginActivity.this.finish();
        }
        // The key event still reaches super, so Back keeps its default handling after the stored
        // login is cleared.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utils.SetHide(getActivity());
        // In debug builds only the safety dialog is shown, and the permission chain and automatic
        // login are skipped; the location and MAC lookups below still run.
        if (BaseActivity.isApkInDebug) {
            LogUtil.i("", "debug模式");
            AuthUtils.showDialogSafety2(getActivity(), "安全提示", "当前APP为DEBUG模式，请卸载后在应用商店下载安装！\n退出请点击确定。");
        } else {
            try {
                // The result is only logged and does not affect the flow.
                Boolean b = Utils.isAppIsInBackground(getActivity());
                LogUtil.i(TAG, "onResume: isAppIsInBackground " + b);
                // Permissions are handled in sequence. Storage is asked for only once phone state
                // is granted, and the IMEI read and automatic login run only once both are
                // granted. Each onResume rechecks from the start, so the chain moves on at a later
                // resume after the user answers.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                        showPermissionsDialog(0);
                    } else {
                        // Clears the "denied" mark once the permission is granted, so a later
                        // showPermissionsDialog asks again instead of pointing to app settings.
                        isPermission1 = false;

                        if (ContextCompat.checkSelfPermission(this, permissions2[0]) != PackageManager.PERMISSION_GRANTED) {
                            showPermissionsDialog(1);
                        } else {
                            isPermission2 = false;

                            IMEI = SystemUtil.getIMEI(getActivity());
                            // When IF_SERVER_IP is true, automatic login never runs. In that mode
                            // initView fills in CESHIUSER and CESHIPASS instead, and the icon
                            // opens the server menu.
                            if (!UrlConstants.IF_SERVER_IP) {
                                if (mBoolean != null && mBoolean) {
                                    PreferencesUtils.putString(getActivity(), PreferencesUtils.IMEI, IMEI);
                                    // "t" makes sendLoginRequest take the name and already-hashed
                                    // password from the "self" preferences rather than from the
                                    // input fields.
                                    sendLoginRequest("t");
                                }
                            }
                        }
                    }
                } else {
                    // Below API 23, permissions are granted at install time, so the IMEI is read
                    // directly without any runtime request.
                    IMEI = SystemUtil.getIMEI(getActivity());
                    if (!UrlConstants.IF_SERVER_IP) {
                        if (mBoolean != null && mBoolean) {
                            PreferencesUtils.putString(getActivity(), PreferencesUtils.IMEI, IMEI);
                            sendLoginRequest("t");
                        }
                    }

                }

            } catch (JSONException e) {
                // sendLoginRequest declares JSONException for building its body; here the
                // exception is only printed and the screen stays as it is.
                e.printStackTrace();
            }
        }

        // location is refreshed only when Utils.isLocation is true; otherwise it keeps its
        // previous value, which starts as empty.
        if (Utils.isLocation(getActivity())) {
            location = PreferencesUtils.getString(getActivity(), PreferencesUtils.LOCATION);
        }
        // Runs on every resume, including the debug branch.
        Utils.getNewMac(getActivity());
    }

    /**
     * initView
     */
    public void initView() {
        LogUtil.i(TAG, "initView: ");
        tv_forgetpwd = (TextView) findViewById(R.id.tv_forgetpwd);
        rel_reg = (TextView) findViewById(R.id.rel_reg);
        mText_versionCode = (TextView) findViewById(R.id.mText_versionCode);
        mLinear_wx_login = (LinearLayout) findViewById(R.id.mLinear_wx_login);
        bt_login = (Button) findViewById(R.id.bt_login);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        // When IF_SERVER_IP is true, the test account is filled in. Otherwise only the last
        // username saved by MainStart is restored, and the password field stays empty.
        if (UrlConstants.IF_SERVER_IP) {
            et_username.setText(UrlConstants.CESHIUSER);
            et_password.setText(UrlConstants.CESHIPASS);
        } else {
            et_username.setText(sp.getString("username", ""));
        }
        mImage_icon = (ImageView) findViewById(R.id.mImage_icon);
        // Checks run in order: empty name, mobile format (clears both fields), empty password, and
        // fewer than 6 characters (clears the password). Checks use trim, but the request strips
        // every space, so "12 34 5" passes with trimmed length 7 and is sent as the hash of
        // "12345".
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_username.getText().toString().trim().equals("")) {
                    showToast("请输入手机号");
                } else if (!Utils.isMobileNO(et_username.getText().toString().trim())) {
                    showToast("请输入正确的手机号");
                    et_username.setText("");
                    if (!et_password.getText().toString().trim().equals("")) {
                        et_password.setText("");
                    }
                } else if (et_password.getText().toString().trim().equals("")) {
                    showToast("请输入密码");
                } else if (et_password.getText().toString().trim().length() < 6) {
                    showToast("请输入密码");
                    et_password.setText("");
                } else {
                    try {
                        // "f" makes sendLoginRequest read the name and password from the input
                        // fields and hash the password itself.
                        sendLoginRequest("f");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        rel_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RegisterStep1Activity.class);
                startActivity(intent);
            }
        });

        // Shows the version name and version code joined by one space, for example "1.2.0 12".
        mText_versionCode.setText(AppUtil.getVersionName(getApplicationContext()) + " " + AppUtil.getVersionCode(getApplicationContext()));

        tv_forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ForgetPwdStep1Activity.class));
            }
        });

        mImage_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon tap does nothing unless IF_SERVER_IP is true.
                if (UrlConstants.IF_SERVER_IP) {
                    menuWindow = new xzPopupWindow(getActivity(), itemsOnClick);
                    //显示窗口
                    menuWindow.showAtLocation((View) findViewById(R.id.mImage_icon), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                }
            }
        });
    }

    //为弹出窗口实现监听类
    private OnClickListener itemsOnClick = new OnClickListener() {

        // Candidate API base addresses for the server menu. Each menu item id selects one
        // SERVER_IP value and pairs it with one of the two web bases at the end.
        String SERVER_IP20 = "http://test.payhost.example:8080/flypayfx/mobile";
        String SERVER_IP21 = "http://test.payhost.example:8081/flypayfx/mobile";
        String SERVER_IP22 = "http://test.payhost.example:8082/flypayfx/mobile";
        String SERVER_IP23 = "http://test.payhost.example:8083/flypayfx/mobile";
        String SERVER_IP24 = "http://test.payhost.example:8084/flypayfx/mobile";
        String SERVER_IP25 = "http://test.payhost.example:8085/flypayfx/mobile";
        String SERVER_IP26 = "http://test.payhost.example:8086/flypayfx/mobile";
        String SERVER_IP27 = "http://test.payhost.example:8087/flypayfx/mobile";
        String SERVER_IP28 = "http://test.payhost.example:8088/flypayfx/mobile";
        String SERVER_IP29 = "http://test.payhost.example:8089/flypayfx/mobile";
        String SERVER_IP3 = "http://dev1.payhost.example:23746/flypayfx/mobile";
        String SERVER_IP5 = "http://dev2.payhost.example:21568/flypayfx/mobile";
        String SERVER_IP7 = "http://dev3.payhost.example/flypayfx/mobile";
        String SERVER_IP1 = "https://payhost.example/flypayfx/mobile";
        String SERVER_IP12 = "http://web.payhost.example:8081/flypayfx/mobile";
        String SERVER_WEB_IP1 = "https://web.payhost.example:8443";
        String SERVER_WEB_IP4 = "http://test.payhost.example:8010";

        @Override
        public void onClick(View v) {
            // The popup is closed first. The chosen pair is then written into static fields of
            // UrlConstants, so it stays in effect for the rest of the process until another item
            // is picked.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.item_1:
                    // item_1 and item_11 pair with SERVER_WEB_IP1; every other item pairs with
                    // SERVER_WEB_IP4.
                    UrlConstants.SERVER_IP = SERVER_IP1;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP1;
                    break;
                case R.id.item_11:
                    UrlConstants.SERVER_IP = SERVER_IP12;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP1;
                    break;
                case R.id.item_20:
                    UrlConstants.SERVER_IP = SERVER_IP20;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                case R.id.item_21:
                    UrlConstants.SERVER_IP = SERVER_IP21;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                case R.id.item_22:
                    UrlConstants.SERVER_IP = SERVER_IP22;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                case R.id.item_23:
                    UrlConstants.SERVER_IP = SERVER_IP23;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                case R.id.item_24:
                    UrlConstants.SERVER_IP = SERVER_IP24;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                case R.id.item_25:
                    UrlConstants.SERVER_IP = SERVER_IP25;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                case R.id.item_26:
                    UrlConstants.SERVER_IP = SERVER_IP26;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                case R.id.item_27:
                    UrlConstants.SERVER_IP = SERVER_IP27;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                case R.id.item_28:
                    UrlConstants.SERVER_IP = SERVER_IP28;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                case R.id.item_29:
                    UrlConstants.SERVER_IP = SERVER_IP29;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                case R.id.item_3:
                    UrlConstants.SERVER_IP = SERVER_IP3;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                case R.id.item_5:
                    UrlConstants.SERVER_IP = SERVER_IP5;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                case R.id.item_7:
                    UrlConstants.SERVER_IP = SERVER_IP7;
                    UrlConstants.SERVER_WEB_IP = SERVER_WEB_IP4;
                    break;
                // An unknown id leaves both addresses unchanged, though the popup has already been
                // closed.
                default:
                    break;
            }
        }

    };

    //动态查询权限
    //需要写的权限
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE,};
    /**
     * Only element 0 of each array is checked in onResume; both arrays are passed whole to
     * requestPermissions.
     */
    private String[] permissions2 = {Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    //请求权限码
    private static int READ_PHONE_STATE = 10;
    /**
     * Request codes 10 and 20 let onRequestPermissionsResult tell the two requests apart.
     */
    private static int WRITE_EXTERNAL_STORAGE = 20;
    /**
     * Set to true when the user denies the matching permission. While either is true,
     * showPermissionsDialog opens the settings dialog instead of requesting; onResume resets each
     * one once its permission is granted.
     */
    private boolean isPermission1 = false;
    private boolean isPermission2 = false;

    /**
     * 开始提交请求权限
     */
    private void startRequestPermission(int type) {
        LogUtil.i(TAG, "startRequestPermission: " + type);
        // type 0 requests phone state; any other value requests storage.
        if (type == 0) {
            ActivityCompat.requestPermissions(this, permissions, READ_PHONE_STATE);
        } else {
            ActivityCompat.requestPermissions(this, permissions2, WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 用户权限 申请 的回调方法
     * requestCode 请求权限时 传入的请求码,用户区别哪一次请求的
     * permissions 请求的权限名称数组
     * grantResults 与请求的权限名称数组对应的授权结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i(TAG, "onRequestPermissionsResult: " + requestCode);
        if (requestCode == READ_PHONE_STATE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //有权限没有通过，需要申请
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    LogUtil.e("请求权限报错，可能是权限被禁止");
                    // An empty grantResults array skips this branch and falls into the else branch
                    // below.
                    isPermission1 = true;
                } else {
                    LogUtil.i(TAG, "onRequestPermissionsResult: READ_PHONE_STATE 权限获取成功");
                    // Only stores the IMEI. Automatic login does not start here; it waits for
                    // onResume to find both permissions granted.
                    IMEI = SystemUtil.getIMEI(getActivity());
                    PreferencesUtils.putString(getActivity(), PreferencesUtils.IMEI, IMEI);
                }
            }
        }
        if (requestCode == WRITE_EXTERNAL_STORAGE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //有权限没有通过，需要申请
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    LogUtil.e("请求权限报错，可能是权限被禁止");
                    // Only a storage denial is recorded; a storage grant needs no action here.
                    isPermission2 = true;
                }
            }
        }
    }

    public void showToast(String msg) {
        Utils.showToast(getActivity(), msg);
    }

    /**
     * 显示对话框
     */
    public void showPermissionsDialog(int type) {
        // A denial of either permission sends both types to settings. For example, if storage was
        // denied earlier and phone state is now missing, the settings dialog opens with type 0.
        if (isPermission1 || isPermission2) {
            AuthUtils.showToAppSettingDialog(getActivity(), type);
        } else {
            startRequestPermission(type);
        }
    }

    /**
     * s selects where credentials come from: "f" uses the fields, "t" uses the "self" preferences.
     * For any other value neither key is added, so json.getString("loginName") throws
     * JSONException.
     */
    public void sendLoginRequest(final String s) throws JSONException {
        LogUtil.i(TAG, "sendLoginRequest: s = " + s);
        // The dialog is shown before the credentials are known, so the "t" early return has to
        // dismiss it itself.
        progressDialog.show();
        final String url = UrlConstants.getloginCode();
        final JSONObject json = new JSONObject();
        json.put("location", location);
        json.put("IMEI", IMEI);
        json.put("nickname", wxself.getString("nickname", ""));
        json.put("unionid", wxself.getString("unionid", ""));
        json.put("openid", wxself.getString("openid", ""));
        // The IMEI used for this attempt is stored on every login attempt.
        PreferencesUtils.putString(getActivity(), PreferencesUtils.IMEI, IMEI);

        if (s.equals("f")) {
            LogUtil.i(TAG, "sendLoginRequest: name f ");
            json.put("loginName", et_username.getText().toString().replaceAll(" ", ""));
            // The password is hashed only after all spaces are removed; MainStart stores the hash
            // the same way, so later "t" logins send an identical value.
            json.put("loginPwd", MD5Util.md5(et_password.getText().toString().replaceAll(" ", "")));
            PreferencesUtils.putString(getActivity(), PreferencesUtils.USERNAME, et_username.getText().toString().replaceAll(" ", ""));
        }
        if (s.equals("t")) {
            LogUtil.i(TAG, "sendLoginRequest: name t ");
            json.put("loginName", sp.getString("username", ""));
            json.put("loginPwd", sp.getString("loginPwd", ""));
            // An empty stored hash, for example after Back cleared it, ends the "t" path without a
            // request.
            if (sp.getString("loginPwd", "").equals("")) {
                progressDialog.dismiss();
                return;
            }
            PreferencesUtils.putString(getActivity(), PreferencesUtils.USERNAME, sp.getString("username", ""));
        }
        LogUtil.i(TAG, "sendLoginRequest 账号: " + json.getString("loginName"));
        if (json.getString("loginPwd").equals("")) {
            return;
        }
        // The anonymous HttpRequest posts the body; its callbacks below run the rest of the login.
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Branches on respCode: null or an unknown code clears the saved login, "000"
                // continues, "110" and "120" lead to the replace dialog.
                Map<String, Object> map = parseJsonMap(result);
                // A reply without respCode is treated like a rejection and clears the password and
                // the login flag.
                if (map.get("respCode") == null) {
                    sp.edit().putString("loginPwd", "").commit();//压缩后密码
                    sp.edit().putString("loginPwd", "").commit();
                    sp.edit().putBoolean("login", false).commit();
                } else if (map.get("respCode").toString().equals("000")) {
                    // isAuthentication, merId and token are read with toString and no null check,
                    // so a "000" reply is expected to carry all three; merId and token are needed
                    // by the next request.
                    PreferencesUtils.putString(getActivity(), PreferencesUtils.AUTHENTICATIONSTATUS, map.get("isAuthentication").toString());//认证状态
                    PreferencesUtils.putString(getActivity(), PreferencesUtils.MERID, map.get("merId").toString());//用户id
                    PreferencesUtils.putString(getActivity(), PreferencesUtils.TOKEN, map.get("token").toString());

                    if (map.containsKey("realName")) {
                        if (!(map.get("realName") == null)) {
                            PreferencesUtils.putString(getActivity(), PreferencesUtils.REALNAME, map.get("realName").toString());//真实姓名
                        }
                    }
                    // A missing or null roleType is stored as "0".
                    if (map.containsKey("roleType") && map.get("roleType") != null) {
                        roleType = map.get("roleType").toString();
                        PreferencesUtils.putString(getActivity(), PreferencesUtils.ROLETYPE, map.get("roleType").toString());
                    } else {
                        PreferencesUtils.putString(getActivity(), PreferencesUtils.ROLETYPE, "0");
                        roleType = "0";
                    }

                    List<Map<String, Object>> listMail = new ArrayList<Map<String, Object>>();
                    str_news = "";
                    str_title = "";
                    if (map.containsKey("newsInfo")) {
                        // An entry without "news" or "title" adds nothing to that string, so the
                        // two can differ in count. For example, [{news:a,title:x},{news:b}] gives
                        // "a@b@" and "x@".
                        listMail = (List<Map<String, Object>>) map.get("newsInfo");
                        for (int i = 0; i < listMail.size(); i++) {
                            str_news += listMail.get(i).containsKey("news") ? listMail.get(i).get("news").toString() + "@" : "";
                            str_title += listMail.get(i).containsKey("title") ? listMail.get(i).get("title").toString() + "@" : "";
                        }
                    }

                    try {
                        // Runs only after merId and token are stored, because sendUserInfoRequest
                        // sends both.
                        sendUserInfoRequest();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (map.get("respCode").toString().equals("110")) {
                    // "110" opens the replace dialog with the typed name, the hash of the
                    // space-stripped typed password, and an empty face type.
                    AuthUtils.showReplaceDialog(getActivity(), et_username.getText().toString(), MD5Util.md5(et_password.getText().toString().replaceAll(" ", "")), "");
                } else if (map.get("respCode").toString().equals("120")) {
                    try {
                        // "120" opens the same dialog, but only after getBaiduFaceVerifyType has
                        // fetched the face type and timing.
                        getBaiduFaceVerifyType();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other code clears the saved login, so a later resume will not retry it.
                    sp.edit().putString("loginPwd", "").commit();//压缩后密码
                    sp.edit().putString("loginPwd", "").commit();
                    sp.edit().putBoolean("login", false).commit();
                }
            }

            @Override
            public void onErrorResponse() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A network failure only shows a toast; the saved login and the flag are kept.
                showToast(getResources().getString(R.string.error_prompt));
            }
        }.post(url, json);
    }

    //获取基础资料
    public void sendUserInfoRequest() throws JSONException {
        LogUtil.i(TAG, "sendUserInfoRequest: ");
        progressDialog.show();
        final String url = UrlConstants.getUserInfo();
        final JSONObject json = new JSONObject();
        // The merId stored by the login reply just before this call identifies the user.
        json.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String result) {
                LogUtil.i(TAG, "onResponse: " + result);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Map<String, Object> map = parseJsonMap(result);
                // A missing or non-"000" respCode just closes the dialog and leaves the user on
                // this screen without a message.
                if (map.get("respCode") == null) {
                } else if (!map.get("respCode").toString().equals("000")) {
                } else {
                    LogUtil.i(TAG, "onResponse: ");
                    if (map.containsKey("phone")) {
                        if (!(map.get("phone") == null)) {
                            PreferencesUtils.putString(getActivity(), PreferencesUtils.PHONE, map.get("phone").toString());
                        }
                    }

                    if (map.containsKey("isProtocol")) {
                        if (!(map.get("isProtocol") == null)) {
                            String isProtocol = map.get("isProtocol").toString();
                            PreferencesUtils.putString(getActivity(), PreferencesUtils.ISPROTOCOL, isProtocol);//是否签订协议
                            // Only "1" writes ProtocolShow as "0"; any other value leaves the
                            // stored ProtocolShow untouched.
                            if (isProtocol.equals("1")) {
                                sp.edit().putString("ProtocolShow", "0").commit();
                            }
                            LogUtil.i("ProtocolShow:" + sp.getString("ProtocolShow", "0"));
                        }
                    }
                    if (map.containsKey("couponStatus")) {
                        if (!(map.get("couponStatus") == null)) {
                            PreferencesUtils.putString(getActivity(), PreferencesUtils.COUPONSTATUS, map.get("couponStatus").toString());
                        }
                    }
                    if (map.containsKey("memberType")) {
                        if (!(map.get("memberType") == null)) {
                            PreferencesUtils.putString(getActivity(), PreferencesUtils.MEMBERTYPE, map.get("memberType").toString());
                        }
                    }
                    if (map.containsKey("authenticationStatus")) {
                        if (!(map.get("authenticationStatus") == null)) {
                            PreferencesUtils.putString(getActivity(), PreferencesUtils.AUTHENTICATIONSTATUS, map.get("authenticationStatus").toString());
                        }
                    }
                    if (map.containsKey("paymentType")) {
                        if (!(map.get("paymentType") == null)) {
                            PreferencesUtils.putString(getActivity(), PreferencesUtils.PAYMENTTYPE, map.get("paymentType").toString());
                        }
                    }
                    // MainStart is reached only through a "000" profile reply.
                    MainStart();
                }
            }

            @Override
            public void onErrorResponse() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                showToast(getResources().getString(R.string.error_prompt));
            }
        }.postToken(url, json, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    //登录完成，获取基础资料后执行
    private void MainStart() {
        LogUtil.i(TAG, "MainStart: ");
        // Credentials are written only when the flag is false, which means a manual login; an
        // automatic login keeps the stored hash and the first loginTime.
        if (!sp.getBoolean("login", false)) {
            LogUtil.i("MainStart用来存储登陆的信息");
            sp.edit().putString("username", et_username.getText().toString()).commit();
            sp.edit().putLong("loginTime", System.currentTimeMillis()).commit();
            // Stores the same hash form that "t" logins send back.
            sp.edit().putString("loginPwd", MD5Util.md5(et_password.getText().toString().replaceAll(" ", ""))).commit();
            sp.edit().putBoolean("login", true).commit();
        }
        LogUtil.i(TAG, "MainStart: username " + et_username.getText().toString() + "");
        // Reads roleType again from preferences, where the login reply stored it, with "0" as the
        // default.
        roleType = PreferencesUtils.getString(getActivity(), PreferencesUtils.ROLETYPE, "0");
        Utils.SetHide(getActivity());
        // Reports the username and merId to the analytics service before leaving the screen.
        MANServiceProvider.getService().getMANAnalytics().updateUserAccount(et_username.getText().toString(), PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("news", str_news);
        intent.putExtra("title", str_title);
        startActivity(intent);
        // Finishing here removes the login screen, so the user does not return to it from
        // MainActivity.
        LoginActivity.this.finish();
        showToast("登录成功");
    }

    //获取baidu类型
    public void getBaiduFaceVerifyType() throws JSONException {
        // Sends an empty JSON body with the token; the reply supplies the timing and the face
        // type.
        progressDialog.show();
        final String url = UrlConstants.getBaiduFaceVerifyType();
        final JSONObject json = new JSONObject();
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String result) {
                progressDialog.dismiss();
                LogUtil.i(TAG, "onResponse: " + result);
                Map<String, Object> map = parseJsonMap(result);
                if (map.get("respCode") == null) {
                } else if (map.get("respCode").toString().equals("000")) {
                    if (map.containsKey("baiduTime")) {
                        if (!(map.get("baiduTime") == null)) {
                            // baiduTime is in seconds, so "15" becomes 15000 ms for both the
                            // detect and liveness timeouts. A non-integer value makes Long.valueOf
                            // throw NumberFormatException.
                            FaceEnvironment.TIME_DETECT_MODULE = Long.valueOf(map.get("baiduTime").toString()) * 1000;
                            FaceEnvironment.TIME_LIVENESS_MODULE = Long.valueOf(map.get("baiduTime").toString()) * 1000;
                        }
                    }
                    // FaceType is read with toString and no null check, so a "000" reply is
                    // expected to include it.
                    String FaceType = map.get("FaceType").toString();
                    AuthUtils.showReplaceDialog(getActivity(), et_username.getText().toString(), MD5Util.md5(et_password.getText().toString().replaceAll(" ", "")), FaceType);
                } else {
                }
            }

            @Override
            public void onErrorResponse() {
                // On a network failure only the dialog is closed; no message is shown.
                progressDialog.dismiss();
            }
        }.postToken(url, json, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    /**
     * Returns this activity, so the helpers above can pass it as both Context and Activity.
     */
    protected Activity getActivity() {
        return this;
    }
}
