/*
 * Runs a face liveness check as part of login, checks the captured frames with the server, and
 * then logs the user in. onCreate reads FaceType, loginName and loginPwd from the launching
 * intent, turns FaceType's "&"-separated action names into the shared liveness list, and
 * configures the face SDK. When the SDK reports success, saveImage writes each returned base64
 * frame to a PNG file and doUploadTest posts those files with merchant, phone and location fields.
 * A respCode of "000" from that upload starts sendLoginRequest, which stores the session, waits
 * for user info and opens MainActivity. Upload failures, the close button, Back and the timeout
 * dialog all go through SetFinish, which deletes the saved images and closes the screen.
 */
package com.project.purse.activity.selfcenter.smrz.exp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.mylibrary.view.util.PreferencesUtils;
import com.mylibrary.view.util.SystemUtil;
import com.project.purse.BaseApplication;
import com.project.purse.MainActivity;
import com.project.purse.R;
import com.project.purse.activity.login.LoginActivity;
import com.project.purse.http.HttpRequest;
import com.project.purse.http.MultipartRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.UrlConstants;
import com.project.purse.util.Utils;
import com.project.purse.util.url.getUserInfo;
import com.project.purse.util.widget.Config;
import com.project.purse.util.widget.DefaultDialog;
import com.project.purse.util.widget.ExampleApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录时的活体检测界面：检测通过后上传图片验证，再执行登录
 */
public class FaceLivenessExpActivity_login extends FaceLivenessActivity {


    private String TAG = "活体检测 ";
    private SharedPreferences sp;
    private Dialog progressDialog;
    private DefaultDialog mDefaultDialog;
    /**
     * Path of the image saved most recently in saveImage; each saved path is also appended to
     * list_picmaibo.
     */
    private String picmaibo = "";
    /**
     * Raw action string from the intent, for example "Eye&Mouth", which onCreate splits into
     * liveness actions.
     */
    private String FaceType = "";

    /**
     * Paths written in the current saveImage round. doUploadTest uploads from this list and
     * SetFinish deletes every file in it.
     */
    private List<String> list_picmaibo = new ArrayList<>();
    private String loginName = "";
    private String loginPwd = "";
    /**
     * City name taken from preferences, or from Utils.getCSname when the stored value is too
     * short. It is sent with both the upload and the login request.
     */
    private String location = "";
    private String IMEI = "000000000000000";
    /**
     * File objects rebuilt from list_picmaibo for each multipart upload.
     */
    private List<File> files = new ArrayList<>();
    /**
     * News texts, each followed by "@", collected from the login response and passed to
     * MainActivity with str_title.
     */
    private String str_news = "";
    private String str_title = "";

    /**
     * Static, so one Volley queue is shared by every instance of this screen. It is created only
     * the first time onCreate finds it null.
     */
    private static RequestQueue mSingleQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These requests run asynchronously. Results arrive in onRequestPermissionsResult, and
        // onCreate keeps going without waiting for them.
        requestPermissions(99, Manifest.permission.CAMERA);
        requestPermissions(99, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Config.verifyStoragePermissions(this);

        if (mSingleQueue == null) {
            mSingleQueue = Volley.newRequestQueue(getApplicationContext());
        }
        if (progressDialog == null) {
            progressDialog = Utils.createLoadingDialog(this);
        }
        LogUtil.i(TAG, "onCreate: " + savedInstanceState);
        sp = getSharedPreferences("self", MODE_PRIVATE);

        Intent intent = getIntent();
        // FaceType must be present in the intent, because its contains call below would otherwise
        // throw.
        FaceType = intent.getStringExtra("FaceType");
        loginName = intent.getStringExtra("loginName");
        loginPwd = intent.getStringExtra("loginPwd");


        LogUtil.i(TAG, " FaceType=" + FaceType + " loginName=" + loginName);

        location = PreferencesUtils.getString(getActivity(), PreferencesUtils.LOCATION);
        // A stored location shorter than two characters is replaced by the looked-up city name.
        // The new value is cached only when it contains "市", so any other lookup result is used
        // for this session but not saved.
        if (location.length() < 2) {
            location = Utils.getCSname(getApplicationContext());
            if (location.contains("市")) {
                PreferencesUtils.putString(getActivity(), PreferencesUtils.LOCATION, location);
            }
        }

        IMEI = SystemUtil.getIMEI(getActivity());
        LogUtil.i(TAG, "onCreate:城市 " + location);
        LogUtil.i(TAG, "onCreate:EIMI " + IMEI);

        // livenessList is static and shared, so it is cleared first to stop actions from an
        // earlier launch from adding up.
        ExampleApplication.livenessList.clear();
        // Example: "Eye&Mouth" splits into "Eye" and "Mouth", and the list becomes [Eye, Mouth]. A
        // single name such as "HeadUp" skips the split.
        if (FaceType.contains("&")) {
            String[] str_FaceType = FaceType.split("&");
            for (int i = 0; i < str_FaceType.length; i++) {
                LogUtil.i("str_FaceType[i]是多少***:", str_FaceType[i]);
                addLiven(str_FaceType[i]);
            }
        } else {
            addLiven(FaceType);
        }
        // The SDK is initialized before its config is read. The liveness list is set here, and
        // setFaceConfig sets it again on the config it adjusts.
        FaceSDKManager.getInstance().initialize(getActivity(), Config.licenseID,
                Config.licenseFileName);
        FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(ExampleApplication.livenessList);
        setFaceConfig();
        // The close button goes through SetFinish so that any images already saved are deleted
        // before the screen finishes.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetFinish();

                LogUtil.i("mCloseView");

            }
        });


    }

    /**
     * Maps one action name to its enum and appends it to the shared list. Matching is exact and
     * case-sensitive, so an unknown or misspelled name falls to default and adds nothing. If no
     * name matches, the list stays empty.
     */
    private void addLiven(String str) {
        switch (str) {
            case "Eye":
                ExampleApplication.livenessList.add(LivenessTypeEnum.Eye);
                break;
            case "Mouth":
                ExampleApplication.livenessList.add(LivenessTypeEnum.Mouth);
                break;
            case "HeadUp":
                ExampleApplication.livenessList.add(LivenessTypeEnum.HeadUp);
                break;
            case "HeadDown":
                ExampleApplication.livenessList.add(LivenessTypeEnum.HeadDown);
                break;
            case "HeadLeft":
                ExampleApplication.livenessList.add(LivenessTypeEnum.HeadLeft);
                break;
            case "HeadRight":
                ExampleApplication.livenessList.add(LivenessTypeEnum.HeadRight);
                break;
            case "HeadLeftOrRight":
                ExampleApplication.livenessList.add(LivenessTypeEnum.HeadLeftOrRight);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // FaceType is read again here only for logging. The liveness list built in onCreate is not
        // rebuilt.
        FaceType = intent.getStringExtra("FaceType");

        LogUtil.i(TAG, " FaceType=" + FaceType);
    }


    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Only an OK status with the inherited mIsCompletion flag set goes on to save and upload.
        // The three timeout statuses show a dialog, and any other status gets no handling here.
        if (status == FaceStatusEnum.OK && mIsCompletion) {

            LogUtil.i(TAG, "活体检测   检测成功 base64ImageMap: " + base64ImageMap.toString());
            LogUtil.i(TAG, "活体检测   检测成功 message: " + message);
            LogUtil.i(TAG, "活体检测   检测成功 status: " + status);
            LogUtil.i(TAG, "base64ImageMap: " + base64ImageMap.size());
            saveImage(base64ImageMap);


        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {

            showMessageDialog("提示", "人脸认证超时");

        }
    }


    /**
     * 保存检测到的图片，并上传验证
     *
     * @param base64ImageMap
     */
    private void saveImage(HashMap<String, String> base64ImageMap) {

        LogUtil.i(TAG, "活体检测 saveImage: ");
        // The shared save folder is reassigned before saving, and the path recorded for each file
        // below is built from the same value.
        Config.SAVE_REAL_PATH = Config.getPath() + "/FaceLiveness";
        Set<Map.Entry<String, String>> entries = base64ImageMap.entrySet();
        // Clears the preview thumbnails that the base activity shows in mImageLayout.
        mImageLayout.removeAllViews();

        // Cleared so that only the frames from this completion are uploaded and later deleted.
        list_picmaibo.clear();

        LogUtil.i(TAG, "imageMap " + base64ImageMap.size());

        int i = 0;
        for (Map.Entry<String, String> entry : entries) {
            i++;
            LogUtil.i(TAG, "saveImage: size " + i);

            LogUtil.i(TAG, "saveImage: imageMap " + base64ImageMap.size());

            // The counter keeps names unique even when two frames share a millisecond. For
            // example, the second frame at time T is saved as liveness_T_2 and recorded as
            // SAVE_REAL_PATH/liveness_T_2.png.
            String picName = "liveness_" + System.currentTimeMillis() + "_" + i; // 图片名称
            LogUtil.i(TAG, "saveImage: 使用最后获取到图片");
            Bitmap bitmap = Config.base64ToBitmap(entry.getValue());

            // A frame that fails to save is logged and skipped. Only files that saved successfully
            // go into the list.
            try {
                Config.saveFile(bitmap, getActivity(), picName);
                picmaibo = Config.SAVE_REAL_PATH + "/" + picName + ".png";
                LogUtil.i(TAG, "活体检测:图片路径 picmaibo：" + picmaibo);
                list_picmaibo.add(picmaibo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Uploads if at least one frame was saved. With zero files it shows "认证失败" and closes the
        // screen.
        if (list_picmaibo.size() > 0) {
            doUploadTest();
        } else {
            showToast(getActivity(), "认证失败");
            SetFinish();
        }
    }

    private void showMessageDialog(String title, String message) {
        // The dialog is built only once. Later calls reuse the first title and message and only
        // show the dialog again.
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            mDefaultDialog = builder.setTitle(title).setMessage(message)
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming dismisses the dialog and closes the screen through
                            // SetFinish, which also deletes the saved images.
                            mDefaultDialog.dismiss();
                            SetFinish();

                        }
                    }).create();
            mDefaultDialog.setCancelable(true);
        }
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    @Override
    public void finish() {
        super.finish();

    }



    /**
     * Overloads the platform method with a (requestCode, permission) signature. A null or empty
     * name does nothing. On API 23 and above, a permission that is not yet granted is requested
     * the same way whether or not a rationale is suggested. Below API 23 nothing is requested, and
     * any exception is only printed.
     */
    public void requestPermissions(int requestCode, String permission) {
        if (permission == null || permission.length() <= 0) {
            return;
        }


        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permission)) {

                        this.requestPermissions(new String[]{permission}, requestCode);

                    } else {
                        this.requestPermissions(new String[]{permission}, requestCode);
                    }
                }
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // granted becomes true if any single result was granted. For example, with camera denied
        // and storage granted it is true, and no new request is made.
        boolean granted = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted = true;

            }
        }
        // Asks for the camera again only when no permission in this batch was granted and the
        // system still allows a camera rationale.
        if (!granted && permissions.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

            requestPermissions(99, Manifest.permission.CAMERA);

        }
    }

    private void doUploadTest() {
        // Builds the form fields for the verification upload. merId comes from preferences, and
        // phone is the login name taken from the intent.
        String url = UrlConstants.getLoginVerify();
        Map<String, String> params_rule = new HashMap<>();
        params_rule.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        params_rule.put("appType", "android");
        params_rule.put("phone", loginName);
        params_rule.put("location", location);

        // Rebuilt from the paths saved in this round so that no earlier files are sent.
        files.clear();
        for (int i = 0; i < list_picmaibo.size(); i++) {
            files.add(new File(list_picmaibo.get(i)));
        }

        // Both the success and the error listener dismiss this progress dialog.
        progressDialog.show();
        String token = PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN);
        // The token comes from preferences, and the images are sent as the multipart part
        // "jarFileList" together with params_rule.
        MultipartRequest mquest = new MultipartRequest(token, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        LogUtil.i(TAG, "onResponse: 返回成功" + response);
                        Map<String, Object> map = null;
                        String s;

                        // 返回内容带转义时，去掉反斜杠和首尾引号
                        if (response.contains("\\")) {
                            s = response.replace("\\", "");
                            LogUtil.i(TAG, "onResponse: s=" + s);
                            // Example: a body "{\"a\":1}" in quotes loses its backslashes to
                            // become "{"a":1}" in quotes, and substring then drops the first and
                            // last characters to give {"a":1}. This runs only when a backslash is
                            // present.
                            response = s.substring(1, s.length() - 1);
                            LogUtil.i(TAG, "onResponse: response=" + response);
                        }
                        map = Utils.parseJsonMap(response);
                        // A response with no respCode is treated as a failed request: it shows
                        // "请求失败!" and closes the screen.
                        if (map.get("respCode") != null) {
                            if (map.get("respCode").toString().equals("000")) {
                                LogUtil.d("YanZi", "上传成功，开始处理是否是交易时发来的请求--------");

                                showToast(getActivity(), "认证成功");
                                try {
                                    // A JSONException thrown while building the login request is
                                    // only printed, and the screen stays open.
                                    sendLoginRequest();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // On any other code, the server's respDesc is shown if it is
                                // present, otherwise a generic failure message, and then the
                                // screen closes.
                                if (map.containsKey("respDesc")) {
                                    showToast(getActivity(), map.get("respDesc").toString());
                                } else {
                                    showToast(getActivity(), "认证失败");
                                }

                                SetFinish();

                            }
                        } else {
                            showToast(getActivity(), "请求失败!");

                            SetFinish();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A network error or timeout shows "认证失败" and closes through SetFinish.
                showToast(getActivity(), "认证失败");
                LogUtil.i("YanZi", "error,response = " + error.getMessage());

                SetFinish();

            }
        }


                , "jarFileList", files, params_rule);
        mSingleQueue.add(mquest);
        // Volley's policy here is a 15 s timeout and one retry with backoff multiplier 1.0. The
        // first attempt waits 15000 ms, and the retry waits 15000 + 15000 × 1.0 = 30000 ms.
        mquest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));
    }


    /**
     * Drops the file list, deletes every image path from this round, and finishes. With an empty
     * list it only finishes.
     */
    private void SetFinish() {
        files.clear();
        if (list_picmaibo.size() > 0) {
            for (int i = 0; i < list_picmaibo.size(); i++) {
                Config.DeleteImage(getActivity(), list_picmaibo.get(i));
            }
        }

        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cleans up through SetFinish and then still passes the key to the base class.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            SetFinish();

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns this activity for the helper calls that take an Activity.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * Posts IMEI, location and login credentials as JSON. An empty password dismisses the progress
     * dialog and returns without a request, so the screen stays open. A null password is dropped
     * by JSONObject.put, so getString throws JSONException to the caller.
     */
    public void sendLoginRequest() throws JSONException {
        progressDialog.show();
        String url = UrlConstants.getloginCode();
        JSONObject object = new JSONObject();
        object.put("IMEI", IMEI);
        object.put("location", location);
        object.put("loginName", loginName);
        object.put("loginPwd", loginPwd);
        if (object.getString("loginPwd").equals("")) {
            progressDialog.dismiss();
            return;
        }
        HttpRequest httpRequest = new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String result) {
                Map<String, Object> map = parseJsonMap(result);
                if (map.get("respCode") != null) {
                    // With code "000", the response must contain isAuthentication, merId and
                    // token, because toString is called on each of them. realName is optional, and
                    // roleType defaults to "0" when it is missing.
                    if (map.get("respCode").toString().equals("000")) {

                        PreferencesUtils.putString(getActivity(), PreferencesUtils.USERNAME, loginName);
                        PreferencesUtils.putString(getActivity(), PreferencesUtils.AUTHENTICATIONSTATUS, map.get("isAuthentication").toString());
                        PreferencesUtils.putString(getActivity(), PreferencesUtils.MERID, map.get("merId").toString());
                        PreferencesUtils.putString(getActivity(), PreferencesUtils.TOKEN, map.get("token").toString());
                        if (map.containsKey("realName") && map.get("realName") != null) {
                            PreferencesUtils.putString(getActivity(), PreferencesUtils.REALNAME, map.get("realName").toString());
                        }
                        if (map.containsKey("roleType") && map.get("roleType") != null) {
                            roleType = map.get("roleType").toString();
                            PreferencesUtils.putString(getActivity(), PreferencesUtils.ROLETYPE, map.get("roleType").toString());
                        } else {
                            roleType = "0";
                            PreferencesUtils.putString(getActivity(), PreferencesUtils.ROLETYPE, "0");
                        }


                        // Example: two entries with news "A" and "B" give str_news "A@B@". An
                        // entry without the key adds nothing.
                        List<Map<String, Object>> newsList = new ArrayList<Map<String, Object>>();
                        if (map.containsKey("newsInfo")) {
                            newsList = (List<Map<String, Object>>) map.get("newsInfo");
                            for (int i = 0; i < newsList.size(); i++) {
                                str_news += newsList.get(i).containsKey("news") ? newsList.get(i).get("news").toString() + "@" : "";
                                str_title += newsList.get(i).containsKey("title") ? newsList.get(i).get("title").toString() + "@" : "";
                            }
                        }
                        // MainStart runs only when the user-info helper calls getDataSuccess, so
                        // the main screen opens after that data has loaded.
                        getUserInfo mGetUserInfo = getUserInfo.getInstance(getActivity(), progressDialog);
                        mGetUserInfo.geturlinfo();
                        mGetUserInfo.setHttpUtilsListener(new getUserInfo.UserInfoListener() {

                            @Override
                            public void getDataSuccess() {
                                LogUtil.i("getUserInfo 回调");
                                MainStart();
                            }
                        });

                    } else {
                        // Any other code, like a missing respCode, ends the session: it closes all
                        // activities, clears preferences, blanks the saved password and login
                        // flag, and opens LoginActivity in a new task.
                        BaseApplication.getInstance().exitAll();
                        PreferencesUtils.clear(getActivity());
                        sp.edit().putString("loginPwd", "").commit();
                        sp.edit().putBoolean("login", false).commit();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    BaseApplication.getInstance().exitAll();
                    PreferencesUtils.clear(getActivity());
                    sp.edit().putString("loginPwd", "").commit();
                    sp.edit().putBoolean("login", false).commit();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
                // Runs after either branch, so the dialog shown at the start of the request is
                // always closed on a response.
                progressDialog.dismiss();
            }

            @Override
            public void onErrorResponse() {

                // A network failure only shows the error prompt. The user stays on this screen,
                // and the images are not deleted.
                progressDialog.dismiss();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        };
        httpRequest.post(url, object);

    }

    /**
     * Saves the username, password, login flag and current time with synchronous commits, opens
     * MainActivity with the collected news and titles, then finishes and shows the success toast.
     */
    private void MainStart() {

        LogUtil.i(TAG, "MainStart: ");
        sp.edit().putString("username", loginName).commit();
        sp.edit().putString("loginPwd", loginPwd).commit();
        sp.edit().putBoolean("login", true).commit();
        sp.edit().putLong("loginTime", System.currentTimeMillis()).commit();
        LogUtil.i(TAG, "MainStart: username " + loginName);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("news", str_news);
        intent.putExtra("title", str_title);
        startActivity(intent);
        finish();
        showToast(getActivity(), "登录成功");
    }

    private void setFaceConfig() {
        // Reads the manager's current config, adjusts the detection thresholds, and stores the
        // config back so the SDK uses these values for this check.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        config.setLivenessTypeList(ExampleApplication.livenessList);
        // isLivenessRandom=true，则动作不按顺序执行
        config.setLivenessRandom(ExampleApplication.isLivenessRandom);
        // 模糊度
        config.setBlurnessValue(0.5f);
        // 光照
        config.setBrightnessValue(100.0f);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸pitch,roll,yaw 角度大小
        config.setHeadPitchValue(30);
        config.setHeadRollValue(30);
        config.setHeadYawValue(30);
        // 最小检测人脸
        config.setMinFaceSize(200);
        // 人脸置信度
        config.setNotFaceValue(0.5f);
        // 人脸遮挡范围
        config.setOcclusionValue(0.5f);
        // 是否进行质量检测
        config.setCheckFaceQuality(true);
        // 解码线程数
        config.setFaceDecodeNumberOfThreads(2);
        // 开启提示音
        config.setSound(true);
        // Writing the config back comes last, so every setting above is in place when the manager
        // receives it.
        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
