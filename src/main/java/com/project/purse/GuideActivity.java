/*
 * Runs the startup screen: it gets the user to accept the service terms, checks for an app update,
 * asks for phone-state and storage permissions, and then either resumes a saved login or opens the
 * login screen. onResume starts the chain. Accepting the agreement, or a stored acceptance, leads
 * to sendAppVersionRequest. A response with no update calls login(), which asks for permissions in
 * turn and reaches SuccessPermission(). That method decides between sendLoginRequest and
 * startLogin from the stored login flag and loginTime. The "self" preferences in sp carry the
 * agreement flag, saved credentials, login flag and login time across launches. The huitiao flag
 * keeps a return from a system permission prompt from restarting the chain.
 */
package com.project.purse;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.baidu.ocr.ui.camera.CameraView;
import com.mylibrary.view.util.DownLoadManager;
import com.mylibrary.view.util.PreferencesUtils;
import com.mylibrary.view.util.SystemUtil;
import com.mylibrary.view.util.TimeUtil;
import com.project.purse.activity.home.web.XYKtActivity;
import com.project.purse.activity.login.LoginActivity;
import com.project.purse.http.HttpRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.AppUtil;
import com.project.purse.util.AuthUtils;
import com.project.purse.util.PermissionUtils;
import com.project.purse.util.UrlConstants;
import com.project.purse.util.UrlConstants_html;
import com.project.purse.util.Utils;
import com.project.purse.util.url.getUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends BaseActivity {

    /**
     * Opened in initView but not read anywhere in this class.
     */
    private SharedPreferences carousel;
    private SharedPreferences wxself;


    /**
     * News and title texts from the login response, each item followed by "@". MainStart passes
     * them to MainActivity. They are appended to and never reset, so each sendLoginRequest success
     * adds to what is already there.
     */
    private String str_news = "";
    private String str_title = "";

    ProgressDialog pro;
    private TextView mText_versionCode;

    /**
     * Shared loading dialog. It is created lazily in initView and again in sendLoginRequest, and
     * the login and face-time requests show and dismiss it.
     */
    public Dialog progressDialog;

    public String location = "";
    /**
     * SuccessPermission compares IMEI with this same initial value. When the device returns that
     * value or null, it shows the permission dialog instead of continuing to log in.
     */
    public String IMEI = "000000000000000";
    /**
     * Set to "0" on login success and then read back from preferences in MainStart. Only the
     * preference value reaches MainStart's log.
     */
    public String roleType = "0";

    private static int READ_PHONE_STATE = 10;
    private static int WRITE_EXTERNAL_STORAGE = 20;
    private static final String TAG = "启动页面222";
    private final String PERMISSION_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final String PERMISSION_PHONE = Manifest.permission.READ_PHONE_STATE;
    private final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    private final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_CALENDAR"};

    /**
     * REQUEST_CODE_WRITE and REQUEST_CODE_PHONE are the codes that onRequestPermissionsResult
     * switches on. They must match the codes passed to PermissionUtils.requestPermission in
     * requestPermission1 and requestPermission2.
     */
    private final int REQUEST_CODE_CAMERA = 0x01;
    private final int REQUEST_CODE_PERMISSIONS = 0x02;
    private final int REQUEST_CODE_WRITE = 10;
    private final int REQUEST_CODE_PHONE = 20;

    //声明全局的dialog
    Dialog dialogs;

    /**
     * The "self" preferences. They hold ProtocolShow, versionShow/versionShowSele/versionName,
     * username, loginPwd, login and loginTime.
     */
    private SharedPreferences sp;

    private Activity mContext;

    private Boolean isFirst_TurnedDown = false;
    private Boolean isFirst_TurnedDownDont = isFirst_TurnedDown;
    private int isf = 0;
    /**
     * Counts calls to login(). The fifth and later calls skip permission handling and go straight
     * to the login screen.
     */
    private int loginTries = 0;
    /**
     * Set in onRequestPermissionsResult and cleared by the next onResume. The system permission
     * prompt pauses and resumes this activity, so without the flag that resume would send another
     * version request.
     */
    private boolean huitiao = false;

    @Override
    public void initLayout() {

        setContentView(R.layout.activity_guide);
        Utils.SetHide(getActivity());

        sp = getSharedPreferences("self", Context.MODE_PRIVATE);

        mContext = this;
        // When this flag is set, the guide is skipped entirely and the login screen opens at once.
        if (UrlConstants.IF_SERVER_IP) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.i("显示蒙层", "初始判断");
        //先判断是否初次打开APP 以及APP是否升级了版本
        LogUtil.i("ProtocolShow:" + sp.getString("ProtocolShow", "0"));
        // ProtocolShow stays "0" until the user accepts the agreement in showDialog. Until then,
        // every resume shows the dialog again instead of contacting the server.
        if (sp.getString("ProtocolShow", "0").equals("0")) {
            showDialog();
        } else if (huitiao) {
            // back from a permission prompt: its answer carries the start on, so nothing is asked again
            huitiao = false;
        } else {
            Utils.SetHide(getActivity());
            // isApkInDebug comes from the base class. A debug build only gets the safety dialog
            // and never sends the version request.
            if (isApkInDebug) {
                LogUtil.i("", "debug模式");
                AuthUtils.showDialogSafety2(getActivity(), "安全提示", "当前APP为DEBUG模式，请卸载后在应用商店下载安装！\n退出请点击确定。");
            } else {
                try {
                    sendAppVersionRequest();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //第一次安装或者首次升级时候
        if (sp.getString("versionShow", "").equals("")) {
            // An empty versionShow means the flags were never written. Both show flags are set to
            // "0" and the current version name is recorded.
            sp.edit().putString("versionShow", "0").commit();
            sp.edit().putString("versionShowSele", "0").commit();
            sp.edit().putString("versionName", Utils.getVersionName(getActivity())).commit();
        }
        LogUtil.i("显示蒙层", "判断版本空白时");
        // Runs after the first-install block, so on a fresh install the names already match and
        // nothing changes. After an upgrade, for example stored "1.0" against current "1.1", both
        // show flags go back to "0" and "1.1" is stored.
        if (!sp.getString("versionName", "").equals(Utils.getVersionName(getActivity()))) {
            sp.edit().putString("versionShow", "0").commit();
            sp.edit().putString("versionShowSele", "0").commit();
            sp.edit().putString("versionName", Utils.getVersionName(getActivity())).commit();
        }
    }

    @Override
    public void initView() {

        // Runs as part of the base activity setup. The OCR token and the native camera model are
        // started here so that they are ready for later screens; the camera model is released in
        // onDestroy.
        carousel = getSharedPreferences("carousel", Context.MODE_PRIVATE);
        wxself = getSharedPreferences("wxself", Context.MODE_PRIVATE);

        if (progressDialog == null) {
            progressDialog = Utils.createLoadingDialog2(GuideActivity.this);
        }

        // The agent id stored here is a fixed value written on every start.
        PreferencesUtils.putString(getActivity(), PreferencesUtils.AGENTID, "F20160001");

        initAccessToken();//初始化百度图片ocr的认证的签名
        initCameraNative(getActivity());

        mText_versionCode = (TextView) findViewById(R.id.mText_versionCode);
        // Shows version name and version code separated by a space, for example "2.3.1 45".
        mText_versionCode.setText(AppUtil.getVersionName(getApplicationContext())
                + " " + AppUtil.getVersionCode(getApplicationContext()));

    }

    /**
     * Logs in again with the username and password saved in sp. The loading dialog is shown before
     * the credential checks. If either credential is empty, the login screen opens and no request
     * is sent. The reply's respCode picks the next step. "000" stores the session and loads user
     * info before MainStart. "110" shows the replace dialog. "120" fetches the face check time.
     * Any other code, a missing code or a network error clears the saved password and login flag
     * and opens the login screen.
     */
    public void sendLoginRequest() throws JSONException {

        if (progressDialog == null) {
            progressDialog = Utils.createLoadingDialog2(GuideActivity.this);
        }

        progressDialog.show();
        String url = UrlConstants.getloginCode();

        final JSONObject requestData = new JSONObject();

        requestData.put("location", location);
        requestData.put("IMEI", IMEI);
        requestData.put("loginName", sp.getString("username", ""));//登陆的账号用户名
        requestData.put("loginPwd", sp.getString("loginPwd", ""));//用户名对应的密码

        // An empty saved password returns before any request or log.
        if (sp.getString("loginPwd", "").equals("")) {
            startLogin();
            return;
        }
        LogUtil.i("启动页面222", "sendLoginRequest 账号: " + requestData.getString("loginName"));
        // The password is never written to the log; only masked text appears.
        LogUtil.i("启动页面222", "sendLoginRequest 密码:1 ******");
        LogUtil.i("启动页面222", "sendLoginRequest 密码:2 ******");
        if (requestData.getString("loginName").equals("") || requestData.getString("loginPwd").equals("")) {
            startLogin();
            return;
        }
        new HttpRequest(getApplicationContext()) {

            @Override
            public void onResponse(String response) {

                // parseJsonMap comes from HttpRequest. Later steps read the result as a map of
                // response fields.
                Map map = parseJsonMap(response);
                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {

                        // The username is copied from sp into the shared preferences that other
                        // screens read, together with the authentication status, merchant id and
                        // token from the reply.
                        PreferencesUtils.putString(getActivity(), PreferencesUtils.USERNAME, sp.getString("username", ""));
                        Utils.SetHide(getActivity());
                        PreferencesUtils.putString(getActivity(), PreferencesUtils.AUTHENTICATIONSTATUS, map.get("isAuthentication").toString());//用户是否已经是实名
                        PreferencesUtils.putString(getActivity(), PreferencesUtils.MERID, map.get("merId").toString());//用户MERID
                        PreferencesUtils.putString(getActivity(), PreferencesUtils.TOKEN, map.get("token").toString());//用户token
                        // realName is optional. It is stored only when present and non-null, and
                        // an existing value is otherwise left unchanged.
                        if (map.containsKey("realName")) {
                            if (map.get("realName") != null) {
                                PreferencesUtils.putString(getActivity(), PreferencesUtils.REALNAME, map.get("realName").toString());
                            }
                        }
                        PreferencesUtils.putString(getActivity(), PreferencesUtils.ROLETYPE, "0");
                        roleType = "0";

                        List<Map<String, Object>> list = new ArrayList<>();
                        if (map.containsKey("newsInfo")) {
                            list = (List<Map<String, Object>>) map.get("newsInfo");
                            for (int i = 0; i < list.size(); i++) {
                                // Items without a "news" or "title" key add nothing. For example,
                                // two items whose news values are "a" and "b" give "a@b@".
                                str_news += list.get(i).containsKey("news") ? list.get(i).get("news").toString() + "@" : "";
                                str_title += list.get(i).containsKey("title") ? list.get(i).get("title").toString() + "@" : "";
                            }
                        }

                        // User info is loaded through getUserInfo, which receives the shared
                        // progress dialog. MainStart runs only when the listener reports success;
                        // no failure path is handled here.
                        getUserInfo mgetuserinfo = getUserInfo.getInstance(getActivity(), progressDialog);
                        mgetuserinfo.geturlinfo();
                        mgetuserinfo.setHttpUtilsListener(new getUserInfo.UserInfoListener() {
                            @Override
                            public void getDataSuccess() {
                                LogUtil.i("getUserInfo 回调");
                                //获取数据成功
                                MainStart();

                            }
                        });

                    } else if (map.get("respCode").toString().equals("110")) {
                        // Code "110" hands the saved credentials to the replace dialog with an
                        // empty face type.
                        AuthUtils.showReplaceDialog(getActivity(), sp.getString("username", ""), sp.getString("loginPwd", ""), "");
                    } else if (map.get("respCode").toString().equals("120")) {
                        try {
                            // Code "120" first fetches the face check timing. That call then opens
                            // the same replace dialog with the FaceType returned by the server.
                            getBaiduFaceVerifyType();//百度人脸获取秒数
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Before returning to the login screen, the saved password is cleared and
                        // the login flag is set to false. SuccessPermission will then not attempt
                        // an automatic login on the next start.
                        sp.edit().putString("loginPwd", "").commit();
                        sp.edit().putString("loginPwd", "").commit();
                        sp.edit().putBoolean("login", false).commit();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        finish();
                    }
                } else {
                    sp.edit().putString("loginPwd", "").commit();
                    sp.edit().putString("loginPwd", "").commit();
                    sp.edit().putBoolean("login", false).commit();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    finish();

                }
                // Dismisses the loading dialog after every handled response, including the paths
                // that have already finished the activity.
                progressDialog.dismiss();
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));

                sp.edit().putString("loginPwd", "").commit();
                sp.edit().putString("loginPwd", "").commit();
                sp.edit().putBoolean("login", false).commit();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                finish();
            }
        }.post(url, requestData);
    }

    /**
     * Records the current time as loginTime. SuccessPermission compares later starts against it to
     * decide whether the saved session can be resumed. It then opens MainActivity with the
     * collected news and title strings and closes the guide.
     */
    private void MainStart() {
        LogUtil.i("启动页面222", "MainStart: ");
        sp.edit().putLong("loginTime", System.currentTimeMillis()).commit();//记得这里添加这个时间
        LogUtil.i("启动页面222", "MainStart: roleType" + roleType);
        roleType = PreferencesUtils.getString(getActivity(), PreferencesUtils.ROLETYPE, "0");
        Intent intent = null;

        intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("news", str_news);
        intent.putExtra("title", str_title);
        startActivity(intent);
        finish();
        showToast(getActivity(), "登录成功");
    }

    /**
     * 获取百度人脸的认证秒数
     *
     * @throws JSONException
     */
    public void getBaiduFaceVerifyType() throws JSONException {

        // Asks the server how long the face detection and liveness steps may take. On success it
        // sets both limits and shows the replace dialog with the returned FaceType. Any other
        // outcome opens the login screen.
        progressDialog.show();
        final String url = UrlConstants.getBaiduFaceVerifyType();

        final JSONObject requestData = new JSONObject();

        // The request body is empty and is sent with the token stored by earlier logins.
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();

                LogUtil.i("启动页面222", "onResponse: " + s);

                Map map = parseJsonMap(s);
                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        //返回秒数


                        if (map.containsKey("baiduTime")) {
                            if (map.get("baiduTime") != null) {
                                // baiduTime is in seconds and is converted to milliseconds. For
                                // example, "15" gives 15000 for both the detection and the
                                // liveness limit.
                                FaceEnvironment.TIME_DETECT_MODULE = Long.valueOf(map.get("baiduTime").toString()) * 1000;
                                FaceEnvironment.TIME_LIVENESS_MODULE = Long.valueOf(map.get("baiduTime").toString()) * 1000;
                            }
                        }
                        // FaceType is read without a presence check, unlike baiduTime just above.
                        String FaceType = map.get("FaceType").toString();
                        AuthUtils.showReplaceDialog(GuideActivity.this, sp.getString("username", ""), sp.getString("loginPwd", ""), FaceType);
                    } else {
                        startLogin();
                    }
                } else {
                    startLogin();
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                startLogin();

            }
        }.postToken(url, requestData, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));

    }

    /**
     * 以license文件方式初始化
     */
    private void initAccessToken() {
        // Starts the OCR SDK token request using the license bundled with the app. The result is
        // recorded as the hasGotToken preference, true on success and false on failure, for any
        // screen that needs OCR.
        LogUtil.i("启动页面222", "initAccessToken: ");
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                LogUtil.e("licence方式获取token", "token ******");
                PreferencesUtils.putBoolean(getActivity(), PreferencesUtils.hasGotToken, true);
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                LogUtil.e("licence方式获取token失败", error.getMessage());
                PreferencesUtils.putBoolean(getActivity(), PreferencesUtils.hasGotToken, false);
            }
        }, getApplicationContext());
    }


    /**
     * Loads the OCR SDK's native quality-control model using the license of the OCR instance.
     * Failures are only logged: the three known codes get a message, and any other code is logged
     * as its number. onDestroy releases the model.
     */
    public static void initCameraNative(Context mContext) {
        LogUtil.i("启动页面222", "initCameraNative: ");
        // 初始化本地质量控制模型,释放代码在onDestory中
        CameraNativeHelper.init(mContext, OCR.getInstance().getLicense(), new CameraNativeHelper.CameraNativeInitCallback() {
            @Override
            public void onError(int errorCode, Throwable e) {
                String msg;
                switch (errorCode) {
                    case CameraView.NATIVE_SOLOAD_FAIL:
                        msg = "加载so失败，请确保apk中存在ui部分的so";
                        break;
                    case CameraView.NATIVE_AUTH_FAIL:
                        msg = "授权本地质量控制token获取失败";
                        break;
                    case CameraView.NATIVE_INIT_FAIL:
                        msg = "本地质量控制";
                        break;
                    default:
                        msg = String.valueOf(errorCode);
                }
                LogUtil.i("启动页面222", "onError: " + msg);
            }
        });
    }

    /**
     * Asks the server whether a newer app version exists. "000" with isUpdate "Y" shows the update
     * dialog. "000" with any other value, or without isUpdate, continues to login(). Any other
     * code, a missing code or a network error opens the login screen.
     */
    public void sendAppVersionRequest() throws JSONException {

        String url = UrlConstants.appVersion();
        final JSONObject requestData = new JSONObject();
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String s) {
                LogUtil.i("启动页面222", "onResponse: 主界面  ：" + s);
                Map map = parseJsonMap(s);
                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        if (map.get("isUpdate") != null) {
                            String isUpdate = map.get("isUpdate").toString();
                            String content = map.get("updateContent").toString();
                            String appUrl = map.get("appUrl").toString();
                            // Concatenating with "" turns a missing isForce into the text "null".
                            // That value differs from "0", so cancelling the update dialog then
                            // exits the app.
                            String force = "" + map.get("isForce");

                            if (isUpdate.equals("Y")) {
                                showDialogVersion(appUrl, content, force);
                            } else {
                                login();
                                LogUtil.i("IMEI", IMEI);
                            }
                        } else {
                            login();
                            LogUtil.i("IMEI", IMEI);
                        }
                    } else {
                        startLogin();
                    }
                } else {
                    startLogin();
                    LogUtil.i("IMEI", IMEI);
                }

            }

            @Override
            public void onErrorResponse() {
                startLogin();
            }
        }.postToken(url, requestData, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));

    }

    //显示设置权限对话框
    private void showExplainDialog(String[] permission, DialogInterface.OnClickListener onClickListener) {
        // Shows the permission names as a bracketed list, for example
        // "[android.permission.CAMERA]".
        new AlertDialog.Builder(mContext)
                .setTitle("申请权限")
                .setMessage("我们需要" + Arrays.toString(permission) + "权限")
                .setPositiveButton("确定", onClickListener).show();
    }

    //多权限申请
    private void login() {
        // Every call counts, including repeats from permission callbacks. After four calls, for
        // example on the fifth with loginTries at 5, the login screen opens without more
        // permission requests.
        loginTries++;
        if (loginTries > 4) {
            startLogin();
        } else {
            LogUtil.i("当前手机sdk版本是：" + android.os.Build.VERSION.SDK_INT);
            // Runtime permissions exist only from API 23 on. Older devices go straight to the
            // login screen, so SuccessPermission and the automatic login are not reached there.
            if (android.os.Build.VERSION.SDK_INT >= 23) {//6.0或以上运行
                // The phone permission is handled first and storage second. Only when both flags
                // are already true does this go to the login screen.
                if (!SuccessPermission) {
                    requestPermission2();
                } else if (!SuccessPermission1) {
                    requestPermission1();
                } else {
                    startLogin();
                }
            } else {//低版本直接跳转到登录界面
                startLogin();
            }
        }

    }


    /**
     * Checks the phone-state permission through PermissionUtils. If it is granted, the storage
     * step follows. After an earlier refusal, it asks again when judgePermission reports the
     * permission is missing, and otherwise sends the user to the app settings dialog with argument
     * 0. The "don't ask again" case is only logged, so the start chain stops there.
     */
    private void requestPermission2() {
        if (!SuccessPermission) {
            PermissionUtils.checkPermission(mContext, PERMISSION_PHONE, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    requestPermission1();
                    LogUtil.i("222onHasPermission");
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    LogUtil.i("222onUserHasAlreadyTurnedDown");
                    if (!PermissionUtils.judgePermission(mContext, PERMISSION_PHONE)) {
                        // The answer arrives in onRequestPermissionsResult with
                        // REQUEST_CODE_PHONE, and that method continues to requestPermission1 on
                        // success.
                        PermissionUtils.requestPermission(mContext, PERMISSION_PHONE, REQUEST_CODE_PHONE);
                    } else {
                        AuthUtils.showToAppSettingDialog(getActivity(), 0);
                    }
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    LogUtil.i("222onUserHasAlreadyTurnedDownAndDontAsk");
                }
            });
        }
    }

    /**
     * 申请外部存储权限
     */
    private void requestPermission1() {
        // Same pattern as requestPermission2 for external storage. When the permission is granted,
        // either at once or in onRequestPermissionsResult, SuccessPermission1 becomes true and
        // SuccessPermission() continues the start. The settings dialog here is opened with
        // argument 1.
        if (!SuccessPermission1) {
            PermissionUtils.checkPermission(mContext, PERMISSION_WRITE, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    LogUtil.i("111onHasPermission");
                    SuccessPermission1 = true;
                    SuccessPermission();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    SuccessPermission1 = false;
                    LogUtil.i("111onUserHasAlreadyTurnedDown");
                    if (!PermissionUtils.judgePermission(mContext, PERMISSION_WRITE)) {
                        PermissionUtils.requestPermission(mContext, PERMISSION_WRITE, REQUEST_CODE_WRITE);
                    } else {
                        AuthUtils.showToAppSettingDialog(getActivity(), 1);
                    }
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    LogUtil.i("111onUserHasAlreadyTurnedDownAndDontAsk");
                }
            });
        }
    }


    /**
     * Granted states for phone-state (SuccessPermission) and storage (SuccessPermission1). login()
     * reads them to choose which request to make. The phone flag is set only from a prompt result,
     * while the storage flag is also set when the permission was already held.
     */
    boolean SuccessPermission = false;
    boolean SuccessPermission1 = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        // Set before handling the result so the onResume that follows the closed prompt does not
        // repeat the version request.
        huitiao = true;
        switch (requestCode) {
            case REQUEST_CODE_WRITE:
                LogUtil.i("111onRequestPermissionsResult 1111" + PermissionUtils.isPermissionRequestSuccess(paramArrayOfInt));
                // A refusal only clears the flag. Nothing else is started, so the screen stays
                // until the user acts.
                if (PermissionUtils.isPermissionRequestSuccess(paramArrayOfInt)) {
                    SuccessPermission1 = true;
                    SuccessPermission();
                } else {//授权失败
                    SuccessPermission1 = false;
                }
                break;
            case REQUEST_CODE_PHONE:
                LogUtil.i("222onRequestPermissionsResult 1111" + PermissionUtils.isPermissionRequestSuccess(paramArrayOfInt));
                if (PermissionUtils.isPermissionRequestSuccess(paramArrayOfInt)) {
                    SuccessPermission = true;
                    requestPermission1();//申请权限外部存储
                } else {//授权失败
                    SuccessPermission = false;
                }
                break;
        }
    }

    /**
     * Reads the IMEI and decides how the start continues. A missing IMEI leads to the permission
     * dialog. Otherwise the IMEI is stored, and the saved session is resumed only when the login
     * flag is true and the time since loginTime is below 30. Every other case opens the login
     * screen.
     */
    private void SuccessPermission() {
        IMEI = SystemUtil.getIMEI(getActivity());

        Boolean login = sp.getBoolean("login", false);
        Long loginTime = sp.getLong("loginTime", 0);
        // A loginTime of 0 means no time was ever stored. The current time is saved for later
        // starts, while this call still measures from 0.
        if (loginTime == 0) {
            LogUtil.i("没有设置过时间的状态\n在启动页设置上次登陆时间成功为当前时间");
            //如果等于零的话，说明没有登陆过 没有登陆过的话 初始化这个
            sp.edit().putLong("loginTime", System.currentTimeMillis()).commit();
        }
        LogUtil.i("getDistanceTime 当前时间", System.currentTimeMillis());
        // TimeUtil measures the gap between the stored login time and now. The result is compared
        // with 30 further down.
        float time = TimeUtil.getDistanceTime(loginTime, System.currentTimeMillis());

        LogUtil.i("getDistanceTime 方法返回的时间差1", time);
        LogUtil.i("getDistanceTime 方法返回的时间差2", TimeUtil.getDistanceTime2(loginTime, System.currentTimeMillis()));
        LogUtil.i("启动页面222", "loginsss  " + login);


        // The server flag is checked again here. When it is set, the login screen opens whatever
        // the stored session state.
        if (!UrlConstants.IF_SERVER_IP) {
            if (IMEI == null || IMEI.equals("000000000000000")) {
                AuthUtils.showPermissionsDialog(getActivity(), 1, "未获取到手机信息\n请开启手机信息权限");
            } else {
                PreferencesUtils.putString(getActivity(), PreferencesUtils.IMEI, IMEI);
                if (login) {
                    //如果登陆时间大于30分钟的话 那么就失效了 需要重新登陆
                    if (time < 30) {
                        try {
                            sendLoginRequest();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast("登陆状态失效，请重新登录");
                        startLogin();
                    }
                } else {
                    startLogin();
                }
            }
        } else {
            startLogin();
        }
    }

    /**
     * Every path that gives up on automatic login ends here. It opens the login screen and removes
     * the guide from the back stack.
     */
    private void startLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        finish();
    }

    /**
     * Shows a non-cancelable update dialog. "升级" opens the download URL with an ACTION_VIEW
     * intent, so an external app handles it; every branch of the URL check builds the same intent.
     * Cancel with type "0" only closes the dialog. Any other type closes the activity, clears the
     * shared preferences and ends the process.
     */
    public void showDialogVersion(final String url, String content, final String type) {

        final Dialog dialogs = new Dialog(getActivity(), R.style.flashbuyDialog);
        dialogs.setCancelable(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_dailog_02_new, null);
        final Button mButton_determine = (Button) view.findViewById(R.id.dailog_new_determine);
        TextView mTitle = (TextView) view.findViewById(R.id.dailog_new_title);
        mTitle.setText("升级提示");
        mButton_determine.setText("升级");
        mButton_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
                // Each of the three branches parses the URL and starts a view intent for it.
                if (url.contains("mirror-a.example")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    if (url.contains("mirror-b.example")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }
            }
        });
        final Button mButton_cancel = (Button) view.findViewById(R.id.dailog_new_cancel);
        mButton_cancel.setVisibility(View.VISIBLE);
        View mView_dailog_line = view.findViewById(R.id.dailog_new_splitline);
        mView_dailog_line.setVisibility(View.VISIBLE);
        mButton_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
                if (!type.equals("0")) {
                    getActivity().finish();
                    // Preferences are cleared before System.exit, so the next launch starts
                    // without a saved session or agreement flag in those shared preferences.
                    PreferencesUtils.clear(getActivity());
                    System.exit(0);//非正常退出app
                }
            }
        });

        TextView mTextMessage = (TextView) view.findViewById(R.id.dailog_new_message);
        if (content.equals("")) {
            mTextMessage.setText("版本更新");
        } else {
            mTextMessage.setText(content);
        }

        dialogs.setContentView(view);
        dialogs.show();

    }

    /**
     * 开启一个新的线程下载APK
     */
    private void downLoadApk(final String url) {
        // Downloads an APK on a background thread while a horizontal progress dialog, which
        // DownLoadManager updates, blocks the screen. On success it waits one second and then
        // starts the system installer. Any exception is only printed, and the finally block always
        // dismisses the dialog and sets it to null.
        pro = new ProgressDialog(getActivity());   // 进度条，在下载的时候实时更新进度
        pro.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pro.setMessage("正在下载");
        pro.setCancelable(false);
        pro.show();
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // 这个是非ui线程回调执行的
                    File file = DownLoadManager.getFileFromServer(url, pro);
                    pro.dismiss();
                    // Waits one second between dismissing the progress dialog and starting the
                    // installer.
                    sleep(1000);
                    // 安装APK
                    installApk(file);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (pro != null) {
                        pro.dismiss();
                        pro = null;
                    }
                }
            }
        };
        t.start();
    }

    /**
     * 下载完成后调用系统的安装方法
     *
     * @param file
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }


    //显示对话框
    public void showDialog() {
        // Builds the non-cancelable agreement dialog. The view's mText_dailog_determine button
        // exits all activities and clears the shared preferences. Its mText_dailog_cancel button
        // is the one that accepts: it stores ProtocolShow "1" and continues with the version
        // request. The agreement and privacy links open inside the app through getClickableHtml.
        dialogs = new Dialog(getActivity(), R.style.flashbuyDialog);
        dialogs.setCancelable(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_dailog_tengxun, null);
        TextView mTextMessage = (TextView) view.findViewById(R.id.mText_dailog_message);

        TextView btn_dialog_orderTaker = (TextView) view.findViewById(R.id.mText_dailog_determine);

        TextView btn_dialog_consigneter = (TextView) view.findViewById(R.id.mText_dailog_cancel);

        String str = UrlConstants_html.getUrl_static_agreement();
        String str1 = UrlConstants_html.getUrl_static_privacy();
        // The &nbsp; runs indent each paragraph. The two anchors carry the agreement and privacy
        // URLs that setLinkClickable later reads back from the URLSpans.
        mTextMessage.setText(getClickableHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;请您务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"条款，包括但不限于：收集您的设备信息、所在位置等个人信息。您可以在\"设置\"中查看、变更、删除个人信息并管理您的授权。<br>" +
                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您可阅读<a href='" + str + "'>《服务协议》</a>和<a href='" + str1 + "'>《隐私政策》</a>了解详情。如您同意，请点击\"同意\"开始接受我们的服务。"));
        // Without LinkMovementMethod, a TextView does not pass touches to its clickable spans, so
        // the links would not respond.
        mTextMessage.setMovementMethod(LinkMovementMethod.getInstance());

        btn_dialog_orderTaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes every activity through the application and wipes the shared
                // preferences. ProtocolShow is never written, so the dialog appears again on the
                // next launch.
                BaseApplication.getInstance().exitAll();
                PreferencesUtils.clear(getActivity());
                dialogs.dismiss();
            }
        });
        btn_dialog_consigneter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
                Utils.SetHide(getActivity());
                if (isApkInDebug) {
                    LogUtil.i("", "debug模式");
                    AuthUtils.showDialogSafety2(getActivity(), "安全提示", "当前APP为DEBUG模式，请卸载后在应用商店下载安装！\n退出请点击确定。");
                } else {
                    // Acceptance is stored only outside debug builds. A debug build therefore sees
                    // the agreement again on every resume.
                    sp.edit().putString("ProtocolShow", "1").commit();

                    LogUtil.i("ProtocolShow:" + sp.getString("ProtocolShow", "0"));
                    try {
                        sendAppVersionRequest();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialogs.setContentView(view);

        if (dialogs != null)
            dialogs.show();
    }


    /**
     * Lays a ClickableSpan over the same range and with the same flags as the given URLSpan. A tap
     * opens XYKtActivity with the link's URL in the "content" extra and an empty "text", then
     * dismisses the agreement dialog held in the dialogs field.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new InterceptUrlSpan(urlSpan.getURL()) {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), XYKtActivity.class);
                intent.putExtra("content", urlSpan.getURL());
                intent.putExtra("text", "");
                startActivity(intent);
                dialogs.dismiss();
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Base span for the agreement links. It is drawn in the themeText color without underline, and
     * its own onClick does nothing. setLinkClickable supplies the click action through an
     * anonymous subclass, and the stored url is not read by this class.
     */
    private class InterceptUrlSpan extends ClickableSpan {

        private String url;

        InterceptUrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.themeText));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * Converts the HTML to spans and passes each URLSpan found across the whole text to
     * setLinkClickable. The returned builder keeps the original text with the added click spans.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Swaps each URLSpan in a Spannable text for a URLSpanNoUnderline covering the same start and
     * end. The span flags become 0 instead of the original ones. A null view, or text that is not
     * Spannable, is left unchanged.
     */
    private void stripUnderlines(TextView textView) {
        if (null == textView) return;
        if (textView.getText() instanceof Spannable) {
            Spannable span = (Spannable) textView.getText();
            URLSpan[] urlSpanArr = span.getSpans(0, span.length(), URLSpan.class);
            for (URLSpan urlSpan : urlSpanArr) {
                int start = span.getSpanStart(urlSpan);
                int end = span.getSpanEnd(urlSpan);
                span.removeSpan(urlSpan);
                span.setSpan(new URLSpanNoUnderline(urlSpan.getURL()), start, end, 0);
            }
            textView.setText(span);
        }
    }

    /**
     * Keeps URLSpan's default click and drawing but turns off the underline after super has
     * applied the default link style.
     */
    private class URLSpanNoUnderline extends URLSpan {

        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }


    /**
     * Returns this activity, so getActivity() calls in this class and in the anonymous callbacks
     * all refer to the guide screen.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }


    @Override
    public void onDestroy() {
        // Releases the native camera model that initCameraNative loaded, before the base class
        // finishes its own teardown.
        CameraNativeHelper.release();
        super.onDestroy();
    }

}
