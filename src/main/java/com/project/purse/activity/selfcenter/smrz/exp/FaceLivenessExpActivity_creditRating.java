/*
 * Runs the face SDK's liveness check for credit rating capture and hands the captured face images
 * back to the screen that started it. onCreate asks for camera and storage permissions, rebuilds
 * the static action list in ExampleApplication as a blink plus three distinct random actions,
 * starts the SDK and then pushes the config that reads that list. When the SDK reports success,
 * each base64 image is decoded and saved, and the saved paths go back with result code 100 and
 * type "1". A timeout shows a dialog. Close, back, dialog confirm or no saved image return type
 * "0" instead.
 */
package com.project.purse.activity.selfcenter.smrz.exp;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.project.purse.https.LogUtil;
import com.project.purse.util.widget.Config;
import com.project.purse.util.widget.DefaultDialog;
import com.project.purse.util.widget.ExampleApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class FaceLivenessExpActivity_creditRating extends FaceLivenessActivity {
    /**
     * UI
     **/
    private DefaultDialog mDefaultDialog;
    /**
     * Nothing here ever assigns this field, so the cancel result carries an empty string under
     * "content".
     */
    private String content = "";
    private String TAG = "活体检测 评分采集";
    /**
     * Holds the paths saved in the latest completion; saveImage clears it first, so only one run's
     * paths are ever returned.
     */
    private ArrayList<String> list_picmaibo = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls this class's own two-argument helper, not the platform method; both requests use
        // code 99, so the result handler treats them alike.
        requestPermissions(99, Manifest.permission.CAMERA);
        requestPermissions(99, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 如果没有访问sd卡的权限动态申请
        Config.verifyStoragePermissions(FaceLivenessExpActivity_creditRating.this);
        // The list is static and shared, so without this clear a second launch would append its
        // actions to the previous run's.
        ExampleApplication.livenessList.clear();
        // 动作配置（眨眼必须执行，再三个动作中随机）
        ExampleApplication.livenessList.add(LivenessTypeEnum.Eye);
        List<String> strings = new ArrayList<>();
        strings.add("Mouth");
        strings.add("HeadUp");
        strings.add("HeadDown");
        strings.add("HeadLeft");
        strings.add("HeadRight");
        strings.add("HeadLeftOrRight");
        // Each draw removes the chosen name, so the three actions are distinct: drawing index 2
        // takes "HeadDown" and leaves five names for the next draw. The list then has four
        // entries, with Eye first.
        for (int i = 0; i < 3; i++) {
            Random rand = new Random();
            int randNum = rand.nextInt(strings.size());
            String liven = strings.get(randNum);
            strings.remove(liven);
            addLiven(liven);
        }
        LogUtil.i("onCreate:当前指定的动作为： " + ExampleApplication.livenessList.toString());

        // Must run before setFaceConfig, which reads and writes the config of this same singleton.
        FaceSDKManager.getInstance().initialize(getActivity(), Config.licenseID, Config.licenseFileName);
        setFaceConfig();
    }

    /**
     * Appends the enum matching a name; a name outside these six cases adds nothing.
     */
    private void addLiven(String liven) {
        switch (liven) {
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
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume: ");
        // Set on every resume so the close button ends through SetFinish and sends a cancel
        // result.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetFinish();
            }
        });
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Images are saved only when the status is OK and the base-class flag mIsCompletion is
        // set; statuses other than OK and the three timeouts get no handling here.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            LogUtil.i(TAG, "活体检测   检测成功 base64ImageMap: " + base64ImageMap.toString());
            LogUtil.i(TAG, "活体检测   检测成功 message: " + message);
            LogUtil.i(TAG, "活体检测   检测成功 status: " + status);
            LogUtil.i(TAG, "base64ImageMap: " + base64ImageMap.size());
            saveImage(base64ImageMap);
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            showMessageDialog("提示", "人脸认证超时");
        }
    }

    private void saveImage(HashMap<String, String> base64ImageMap) {
        LogUtil.i(TAG, "活体检测 saveImage: ");
        // The path recorded for each image below is built from this folder plus the image name and
        // ".png".
        Config.SAVE_REAL_PATH = Config.getPath() + "/FaceLiveness";
        Set<Map.Entry<String, String>> entrySet = base64ImageMap.entrySet();
        mImageLayout.removeAllViews();
        list_picmaibo.clear();
        LogUtil.i(TAG, "imageMap " + base64ImageMap.size());
        int i = 0;
        for (Map.Entry<String, String> entry : entrySet) {
            i = i + 1;
            LogUtil.i(TAG, "saveImage: size " + i);
            LogUtil.i(TAG, "saveImage: imageMap " + base64ImageMap.size());
            // The image's number keeps two images saved in the same millisecond apart.
            String imgName = "liveness_" + System.currentTimeMillis() + "_" + i;
            Bitmap bitmap = Config.base64ToBitmap(entry.getValue());
            try {
                Config.saveFile(bitmap, getActivity(), imgName);
                String picmaibo = Config.SAVE_REAL_PATH + "/" + imgName + ".png";
                LogUtil.i(TAG, "活体检测:图片路径 picmaibo：" + picmaibo);
                list_picmaibo.add(picmaibo);
            } catch (IOException e) {
                e.printStackTrace();
            } // 获取所采集图片集合系统中的地址
        }
        // For three saved images the result is type "1" with the three paths as a string list
        // under "content", while SetFinish puts a plain string under the same key, so the caller
        // must check "type" first.
        if (list_picmaibo.size() > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();   // 数据集合
            bundle.putString("type", "1");
            bundle.putStringArrayList("content", list_picmaibo);
            intent.putExtras(bundle);
            setResult(100, intent);
            finish(); // 返回到调用的界面
        } else {
            SetFinish();
        }
    }

    private void showMessageDialog(String title, String message) {
        // The dialog is built only once, so a later call's title and message are ignored and the
        // first ones are shown again.
        if (mDefaultDialog == null) {
            DefaultDialog.Builder mBuilder = new DefaultDialog.Builder(FaceLivenessExpActivity_creditRating.this);
            mDefaultDialog = mBuilder.setTitle(title).setMessage(message).setNegativeButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mDefaultDialog.dismiss();
                    SetFinish();

                }
            }).create();
            mDefaultDialog.setCancelable(true);
        }
        // Dismissing before showing re-presents the single dialog when another timeout arrives.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    /**
     * Skips null or empty names and checks only on API 23 and above; any exception is printed and
     * swallowed.
     */
    public void requestPermissions(int requestCode, String permission) {
        // 是否有该权限
        if (permission != null && permission.length() > 0) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    // 申请单个权限
                    int permissionState = checkSelfPermission(permission);
                    if (permissionState != PackageManager.PERMISSION_GRANTED) {
                        // 权限没有授权，弹出授权对话框
                        shouldShowRequestPermissionRationale(permission); // 申请授权
                        // This is the platform's array overload, with one permission per request.
                        requestPermissions(new String[]{permission}, requestCode); // 请求授权
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 只要有一个权限被授予就不再重新申请
        boolean granted = false;
        // granted turns true if any permission in this result was granted, so one grant stops the
        // retry below.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // 用户选择了允许授权该权限；
                granted = true;
            }
        }

        // Asks again for the camera only when nothing was granted and the system still allows a
        // rationale; after a denial with "don't ask again" the rationale check is false and
        // nothing repeats.
        if (!granted && permissions.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            requestPermissions(99, Manifest.permission.CAMERA);
        }
    }

    /**
     * Sets the cancel result, type "0", and closes; used by close, back, the timeout dialog and
     * the no-image case.
     */
    private void SetFinish() {
        LogUtil.i(TAG, "SetFinish: 点击了返回或返回到上个界面");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();   // 数据集合
        bundle.putString("type", "0");
        bundle.putString("content", content);
        intent.putExtras(bundle);
        setResult(100, intent);
        finish(); // 返回到调用的界面
    }

    /**
     * 返回键时结束检测并返回结果
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            SetFinish();
        }
        // After SetFinish the key still passes to the base class, so the base handling also runs
        // for back.
        return super.onKeyDown(keyCode, event);
    }

    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 设置活体动作，通过设置list LivenessTypeEunm.Eye, LivenessTypeEunm.Mouth,
        // LivenessTypeEunm.HeadUp, LivenessTypeEunm.HeadDown,
        // LivenessTypeEunm.HeadLeft, LivenessTypeEunm.HeadRight
        List<LivenessTypeEnum> livenessList = ExampleApplication.livenessList;
        // Passes the static list that onCreate just rebuilt, so onCreate must fill it before this
        // runs.
        config.setLivenessTypeList(livenessList);

        // 设置活体动作是否随机 可以更安全
        config.setLivenessRandom(ExampleApplication.isLivenessRandom);
        // 设置开启提示音
        config.setSound(true);
        // 模糊度范围 (0-1) 推荐小于0.7
        config.setBlurnessValue(0.5F);
        // 光照范围 推荐大于40
        config.setBrightnessValue(100.0F);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸yaw,pitch,row 角度，范围（-45，45），推荐-15-15
        config.setHeadPitchValue(30);
        config.setHeadRollValue(30);
        config.setHeadYawValue(30);
        // 最小人脸检测阈值
        config.setMinFaceSize(200);
        // 非人脸阈值 （0-1）
        config.setNotFaceValue(0.5F);
        // 人脸遮挡范围 （0-1） 推荐小于0.5
        config.setOcclusionValue(0.5F);
        // 是否进行质量检测
        config.setCheckFaceQuality(true);

        config.setFaceDecodeNumberOfThreads(2);

        // Stores the changed config back into the SDK singleton.
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Gives the SDK and Config calls this activity as their context.
     */
    private Activity getActivity() {
        return FaceLivenessExpActivity_creditRating.this;
    }

}
