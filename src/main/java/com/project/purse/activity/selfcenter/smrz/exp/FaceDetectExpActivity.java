/*
 * Runs a face liveness check on top of the SDK screen, uploads the captured face images, and then
 * routes the result by the CodeType extra. onCreate reads the intent extras and registers the
 * activity with one of two BaseApplication groups. It then fills the shared static
 * ExampleApplication.livenessList with a blink plus three random distinct actions and pushes that
 * list into the SDK config. When the SDK reports success, saveImage writes each base64 image to a
 * PNG and doUploadTest sends all of them in one multipart request. For CodeType "100",
 * HuifuFunctionValidation follows and opens the payment result screen; onDestroy hands every saved
 * path to Config.DeleteImage.
 */
package com.project.purse.activity.selfcenter.smrz.exp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.project.purse.BaseApplication;
import com.project.purse.R;
import com.project.purse.activity.sk.yl.YlPayResultActivity_new;
import com.project.purse.http.HttpRequest;
import com.project.purse.http.MultipartRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.UrlConstants;
import com.project.purse.util.Utils;
import com.project.purse.util.widget.Config;
import com.project.purse.util.widget.DefaultDialog;
import com.project.purse.util.widget.ExampleApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectExpActivity extends FaceLivenessActivity {

    private String TAG = "人脸图像采集 FaceDetectExpActivity";
    private String picmaibo = "";
    private DefaultDialog mDefaultDialog;

    /**
     * Selects the flow: "100" is the face check during a transaction, "300" updates an existing
     * face image, and any other value is a plain registration.
     */
    private String CodeType = "";
    private String transAmt = "";
    private String content = "";
    private String location = "";

    private Dialog progressDialog;
    private String cardId = "";
    private String isTran = "";
    private String MinTran = "";
    private String isShowTranType = "";
    /**
     * Static, so one queue is shared by every instance; it is built from the application context,
     * so the field never holds an activity.
     */
    private static RequestQueue mSingleQueue;
    /**
     * Paths of the PNGs written by saveImage; doUploadTest turns them into upload files and
     * onDestroy deletes them.
     */
    private List<String> list_picmaibo = new ArrayList<>();

    /**
     * Files handed to the multipart request; rebuilt from list_picmaibo on each upload and cleared
     * in finish and onDestroy.
     */
    private List<File> files = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // android 6.0 以上动态权限申请
        requestPermissions(99, Manifest.permission.CAMERA);
        requestPermissions(99, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Config.verifyStoragePermissions(FaceDetectExpActivity.this);
        if (mSingleQueue == null) {
            mSingleQueue = Volley.newRequestQueue(getApplicationContext());
        }

        if (null == progressDialog) {
            progressDialog = Utils.createLoadingDialog(FaceDetectExpActivity.this);
        }

        // CodeType is dereferenced with equals here and in every upload callback, so callers must
        // always pass it.
        CodeType = getIntent().getStringExtra("CodeType");
        transAmt = getIntent().getStringExtra("transAmt");
        content = getIntent().getStringExtra("content");
        cardId = getIntent().getStringExtra("cardId");
        isTran = getIntent().getStringExtra("isTran");
        isShowTranType = getIntent().getStringExtra("isShowTranType");
        MinTran = getIntent().getStringExtra("MinTran");

        LogUtil.i(TAG, "onCreate: CodeType=" + CodeType + " transAmt=" + transAmt +
                " content=" + content +
                " isTran=" + isTran +
                " isShowTranType=" + isShowTranType +
                " cardId=" + cardId +
                " MinTran=" + MinTran);

        // Payment-flow screens join the group that exitYlPay closes; every other screen joins the
        // group that exitSmrz closes, so a failed upload can tear down the whole flow.
        if (CodeType.equals("100")) {
            BaseApplication.getInstance().addYlActivity(this);
        } else {
            BaseApplication.getInstance().addSmrzActivity(this);
        }

        // 设置活体动作：先眨眼，再从其余动作中随机取三个
        ExampleApplication.livenessList.clear();

        ExampleApplication.livenessList.add(LivenessTypeEnum.Eye);

        List<String> faceStr = new ArrayList<>();
        faceStr.add("Mouth");
        faceStr.add("HeadUp");
        faceStr.add("HeadDown");
        faceStr.add("HeadLeft");
        faceStr.add("HeadRight");
        faceStr.add("HeadLeftOrRight");
        // Each pick is removed before the next draw, so the three actions differ. For example,
        // drawing index 2 takes "HeadDown" and leaves five names for nextInt(5). The result is
        // always four actions with Eye first.
        for (int i = 0; i < 3; i++) {
            String faceStri = faceStr.get((new Random()).nextInt(faceStr.size()));
            faceStr.remove(faceStri);

            addLiven(faceStri);
        }

        LogUtil.i(TAG, "onCreate:当前指定的动作为： " + ExampleApplication.livenessList.toString());

        // 初始化
        FaceSDKManager.getInstance().initialize(getActivity(), Config.licenseID,
                Config.licenseFileName);

        // Must run after the action list is built, because the config copies
        // ExampleApplication.livenessList.
        setFaceConfig();

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置点击关闭按钮可以停止检测，关闭页面
                finish();
                LogUtil.i("mCloseView");
            }
        });

        // A stored location shorter than two characters is replaced by Utils.getCSname; the new
        // value is cached only when it contains "市".
        location = PreferencesUtils.getString(getActivity(), PreferencesUtils.LOCATION);

        if (location.length() < 2) {
            location = Utils.getCSname(getApplicationContext());

            if (location.contains("市")) {
                PreferencesUtils.putString(getActivity(), PreferencesUtils.LOCATION, location);
            }
        }
    }

    /**
     * Maps an action name to its enum and appends it to the shared list. Unknown names are
     * silently ignored, and "Eye" never arrives from onCreate because faceStr lacks it.
     */
    private void addLiven(String faceStri) {
        switch (faceStri) {
            case "Eye":
                ExampleApplication.livenessList.add(LivenessTypeEnum.Eye);//眨眼
                break;
            case "Mouth":
                ExampleApplication.livenessList.add(LivenessTypeEnum.Mouth);//张嘴
                break;
            case "HeadUp":
                ExampleApplication.livenessList.add(LivenessTypeEnum.HeadUp);//抬头
                break;
            case "HeadDown":
                ExampleApplication.livenessList.add(LivenessTypeEnum.HeadDown);//点头
                break;
            case "HeadLeft":
                ExampleApplication.livenessList.add(LivenessTypeEnum.HeadLeft);//向左转头
                break;
            case "HeadRight":
                ExampleApplication.livenessList.add(LivenessTypeEnum.HeadRight);//向右转头
                break;
            case "HeadLeftOrRight":
                ExampleApplication.livenessList.add(LivenessTypeEnum.HeadLeftOrRight);//左右转头
                break;
            default:
                break;
        }
    }

    /**
     * 监听 返回键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen but is still passed on to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Images are saved and uploaded only when the SDK status is OK and the inherited
        // mIsCompletion flag is set. The three timeout statuses show a dialog, and any other
        // status is left to the superclass.
        if (status == FaceStatusEnum.OK && mIsCompletion) {

            LogUtil.i(TAG, "  人脸图像采集  采集成功  onDetectCompletion: " + base64ImageMap);
            LogUtil.i(TAG, "  人脸图像采集  采集成功  onDetectCompletion: " + message);
            LogUtil.i(TAG, "  人脸图像采集  采集成功  onDetectCompletion: " + status);
            saveImage(base64ImageMap);
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            showMessageDialog("提示", "人脸认证超时");
        }
    }

    // 保存人脸活体检测过程中得到的图片
    private void saveImage(HashMap<String, String> image) {

        LogUtil.i(TAG, "活体检测 saveImage: ");
        // Sets the shared static save folder; every path recorded below is this folder plus the
        // generated name and ".png".
        Config.SAVE_REAL_PATH = Config.getPath() + "/FaceLiveness";
        Set<Map.Entry<String, String>> entries = image.entrySet();
        mImageLayout.removeAllViews();
        int size = 0;

        list_picmaibo.clear();

        LogUtil.i(TAG, "imageMap " + image.size());
        for (Map.Entry<String, String> entry : entries) {
            size++;
            LogUtil.i(TAG, "saveImage: size " + size);
            LogUtil.i(TAG, "saveImage: imageMap " + image.size());
            Bitmap bitmap = Config.base64ToBitmap(entry.getValue());

            try {
                // 具体人脸存储地址
                String detect_img_url = "detect_" + System.currentTimeMillis() + "_" + size;
                Config.saveFile(bitmap, getActivity(), detect_img_url);

                String filePath = Config.SAVE_REAL_PATH + "/" + detect_img_url + ".png";

                LogUtil.i(TAG, "活体检测:图片路径 picmaibo：" + filePath);
                list_picmaibo.add(filePath);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Upload starts once and sends every path in the list; when no image was saved, nothing is
        // sent and the screen stays open.
        if (list_picmaibo.size() > 0) {
            doUploadTest(list_picmaibo.get(0));
        }
    }

    //上传图片
    private void doUploadTest(String filepath) {

        progressDialog.show();

        // Registration URL by default; CodeType "300" switches to the update URL.
        String SmrzRegister_url = UrlConstants.getBaiduFaceRegister();

        //人脸识别修改图像，存在CodeType中   300：修改人脸图片
        if (CodeType.equals("300")) {
            SmrzRegister_url = UrlConstants.getBaiduFaceRegisterUpdate();
        }

        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        params2.put("appType", "android");

        // Clearing first keeps files in step with list_picmaibo, one File per saved path.
        files.clear();

        for(int i=0; i< list_picmaibo.size(); i++){
            File filea = new File(list_picmaibo.get(i));
            files.add(filea);
        }

        String token = PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN);
        MultipartRequest multipartRequest = new MultipartRequest(token, SmrzRegister_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        String s = "";
                        LogUtil.i(TAG, "onResponse: 返回成功" + response);
                        // Handles a reply that arrives as an escaped JSON string. Every backslash
                        // is stripped and the first and last characters are dropped. For example,
                        // "{\"respCode\":\"000\"}" wrapped in quotes becomes "{"respCode":"000"}"
                        // and then {"respCode":"000"}.
                        if (response.contains("\\")) {
                            s = response.replace("\\", "");
                            LogUtil.i(TAG, "onResponse: s=" + s);
                            response = s.substring(1, s.length() - 1);
                            LogUtil.i(TAG, "onResponse: response=" + response);
                        }

                        Map<String, Object> map = Utils.parseJsonMap(response);

                        String errMsg = "上传失败";
                        if (map.get("respCode") != null) {

                            // "000" is the only success code. On success, the payment flow goes on
                            // to HuifuFunctionValidation, the update flow closes the exitSmrz
                            // group, and registration simply finishes.
                            if (map.get("respCode").toString().equals("000")) {

                                LogUtil.d("YanZi", "上传成功，开始处理是否是交易时发来的请求--------");

                                //交易时的人脸识别
                                if (CodeType.equals("100")) {
                                    Utils.showToast(getApplicationContext(), "人像采集成功 ");
                                    try {
                                        HuifuFunctionValidation(cardId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (CodeType.equals("300")) {
                                    Utils.showToast(getApplicationContext(), "人像更新成功 ");
                                    BaseApplication.getInstance().exitSmrz();
                                } else {
                                    finish();
                                }
                            } else {

                                // Shows respDesc when present and otherwise "上传失败". It then closes
                                // the group this screen joined in onCreate and finishes.
                                if (map.containsKey("respDesc")) {
                                    errMsg = map.get("respDesc").toString();
                                }

                                showToast(getActivity(), errMsg);

                                if (CodeType.equals("100")) {
                                    BaseApplication.getInstance().exitYlPay();
                                } else {
                                    BaseApplication.getInstance().exitSmrz();
                                }
                                finish();
                            }
                        } else {

                            // A reply without respCode is treated exactly like a failure code.
                            if (map.containsKey("respDesc")) {
                                errMsg = map.get("respDesc").toString();
                            }
                            showToast(getActivity(), errMsg);

                            if (CodeType.equals("100")) {
                                BaseApplication.getInstance().exitYlPay();
                            } else {
                                BaseApplication.getInstance().exitSmrz();
                            }
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // On a network error the user sees the generic error string, and the whole flow
                // group is closed as on failure.
                showToast(getActivity(), getResources().getString(R.string.error_prompt));

                LogUtil.i("YanZi", "error,response = " + error.getMessage());

                if (CodeType.equals("100")) {
                    BaseApplication.getInstance().exitYlPay();
                } else {
                    BaseApplication.getInstance().exitSmrz();
                }
                finish();
            }
        }, "jarFileList", files, params2);

        mSingleQueue.add(multipartRequest);
        // 60000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits up
        // to 60 s.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes every image written by saveImage, whether or not the upload succeeded.
        if (list_picmaibo.size() > 0) {
            for (int a = 0; a < list_picmaibo.size(); a++) {
                Config.DeleteImage(getActivity(), list_picmaibo.get(a));
            }

        }

        files.clear();
    }


    //人像注册
    public void HuifuFunctionValidation(final String cardIds) throws JSONException {

        // Sends merId and the intent's content to the validation URL with the stored token. A
        // "000" reply opens YlPayResultActivity_new, any other code finishes the screen, and a
        // reply without respCode only dismisses the dialog.
        String mUrl = UrlConstants.getValidationTwo();

        progressDialog.show();
        JSONObject params = new JSONObject();
        params.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        params.put("codeInformation", content);

        new HttpRequest(getApplicationContext()) {

            @Override
            public void onResponse(String response) {
                FaceDetectExpActivity.this.progressDialog.dismiss();
                Map<String, Object> map = parseJsonMap(response);

                if (map.get("respCode") != null) {

                    if (map.get("respCode").toString().equals("000")) {

                        // This local content shadows the field, so the field is read through
                        // FaceDetectExpActivity.this. The appip, location and appmess values have
                        // their spaces removed and double quotes turned into single quotes before
                        // the whole query string is URL-encoded.
                        String content = Utils.getUrlEncode(
                                "cardIdPay=" + cardIds +
                                        "&agentIdPay=" + HttpRequest.agentId +
                                        "&merIdPay=" + HttpRequest.merId +
                                        "&appipPay=" + HttpRequest.appip.replaceAll(" ", "").replaceAll("\"", "'") +
                                        "&versionIdPay=" + HttpRequest.versionName +

                                        "&locationPay=" + FaceDetectExpActivity.this.location.replaceAll(" ", "").replaceAll("\"", "'") +
                                        "&appTypePay=" + "android" +
                                        "&content=" + FaceDetectExpActivity.this.content +
                                        "&isTran=" + FaceDetectExpActivity.this.isTran +
                                        "&MinTran=" + FaceDetectExpActivity.this.MinTran +
                                        "&lat=" + PreferencesUtils.getString(FaceDetectExpActivity.this.getActivity(), PreferencesUtils.LATITUDE, "") +
                                        "&lng=" + PreferencesUtils.getString(FaceDetectExpActivity.this.getActivity(), PreferencesUtils.LONGITUDE, "") +
                                        "&appmessPay=" + HttpRequest.appmess.replaceAll(" ", "").replaceAll("\"", "'")
                        );

                        Intent intent = new Intent(FaceDetectExpActivity.this.getActivity(), YlPayResultActivity_new.class);
                        intent.putExtra("content", content);
                        FaceDetectExpActivity.this.startActivity(intent);
                        FaceDetectExpActivity.this.finish();

                    } else {
                        FaceDetectExpActivity.this.finish();
                    }
                }
            }

            @Override
            public void onErrorResponse() {
                // The screen is finished before the toast, which uses the activity's resources and
                // context.
                FaceDetectExpActivity.this.progressDialog.dismiss();
                FaceDetectExpActivity.this.finish();
                FaceDetectExpActivity.this.showToast(FaceDetectExpActivity.this.getActivity(),
                        FaceDetectExpActivity.this.getResources().getString(R.string.error_prompt));
            }
        }.postToken(mUrl, params, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    /**
     * Returns this activity, for calls that need an Activity argument.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * Copies the shared action list and the shared ExampleApplication.isLivenessRandom flag into
     * the SDK config, together with fixed thresholds: 0.5 for blur, occlusion and non-face, 100
     * for brightness, 30 for pitch, roll and yaw, 200 for minimum face size and 400 for the crop
     * value.
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        config.setLivenessTypeList(ExampleApplication.livenessList);
        config.setLivenessRandom(ExampleApplication.isLivenessRandom);
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(100.0f);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(30);
        config.setHeadRollValue(30);
        config.setHeadYawValue(30);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.5f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        config.setSound(true);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    private void showMessageDialog(String title, String message) {
        // The dialog is built only once, so later calls reuse the first title and message. Its
        // confirm button dismisses it and finishes the screen.
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title)
                    .setMessage(message)
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDefaultDialog.dismiss();
                            finish();
                        }
                    });
            mDefaultDialog = builder.create();
            mDefaultDialog.setCancelable(true);
        }
        // Dismissing before showing keeps a second call from stacking the same dialog.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    @Override
    public void finish() {
        files.clear();
        super.finish();
    }

    // 动态申请权限
    public void requestPermissions(int requestCode, String permission) {
        // A null or empty permission name is ignored.
        if (permission == null || permission.length() <= 0) {
            return;
        }
        try {

            // A prompt is made only on API 23 and above, and only for a permission not yet
            // granted. The rationale result is discarded, and any exception is logged and
            // swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    shouldShowRequestPermissionRationale(permission);
                    LogUtil.i(TAG, "requestPermissions: 111");
                    requestPermissions(new String[]{permission}, requestCode);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 动态申请权限的回调函数，均未授予且可再次询问时重新申请相机权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isPermissionSuccess = false;

        // Any single granted permission counts as success. Only when none was granted, the request
        // was not cancelled (empty result) and the user may still be asked is the camera asked for again.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                isPermissionSuccess = true;
            }
        }
        if (!isPermissionSuccess && permissions.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            // Goes back through the helper, which asks only when the camera permission is still
            // not granted.
            requestPermissions(99, Manifest.permission.CAMERA);
        }
    }
}
