/*
 * Runs a face liveness check inside a payment flow and then acts on the server's verdict: it
 * completes the payment, retries with new actions, or falls back to a six-digit payment password.
 * onCreate turns the "&"-separated FaceType extra into the shared liveness action list and
 * configures the face SDK. When the SDK reports success, onLivenessCompletion saves the captured
 * images as PNG files and doUploadTest posts them as one multipart request. A "000" reply leads to
 * getSkAddnRecevie, while codes 1004 and 1005 open a dialog offering a retry or, for 1005,
 * password entry through showText, getVerifyPassword and again getSkAddnRecevie. Most exits go
 * through SetFinish, which returns result code 105 with the original extras and deletes the saved
 * images.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.mylibrary.view.util.MD5Util;
import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.BaseApplication;
import com.project.purse.R;
import com.project.purse.activity.selfcenter.sett.paypwd.ModifyPayPwdStep1Activity;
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
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceLivenessExpActivity_fk extends FaceLivenessActivity {
    /**
     * Used only as the log tag for this screen.
     */
    private String TAG = "活体检测  付款码";
    private String FaceType ="";
    private String content ="";
    private String valideData ="";
    private String txnAmt ="";
    private  ImageButton leftButton ;
    private    LinearLayout line0,line1, line2, line3, line4, line5, line6, line7, line8, line9;
    private   LinearLayout linedel;
    private   Dialog dialog;
    private TextView t1, t2, t3, t4, t5, t6;//密码显示框
    /**
     * Static, so every instance of this screen shares one Volley queue; it is created on the first
     * onCreate with the application context so the queue does not hold on to an activity.
     */
    private static RequestQueue mSingleQueue;
    private DefaultDialog mDefaultDialog;
    private Dialog progressDialog;

    /**
     * Read from preferences on each onResume; only the value "1" makes the close button ask for
     * confirmation instead of returning to the caller through SetFinish.
     */
    private String passType = ""; //是否可以返回到付款码 界面

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both requests use code 99; the helper below does nothing below API 23 or when the
        // permission is already granted.
        requestPermissions(99, Manifest.permission.CAMERA);
        requestPermissions(99, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Config.verifyStoragePermissions(this);

        if (mSingleQueue == null) {
            mSingleQueue = Volley.newRequestQueue(getApplicationContext());
        }

        if (progressDialog == null) {
            progressDialog = Utils.createLoadingDialog(FaceLivenessExpActivity_fk.this);
        }
        // Registering here lets BaseApplication.exitFK close this screen together with the rest of
        // its group, which the exit confirmation in BackDialog relies on.
        BaseApplication.getInstance().addFKActivity(this);

        // livenessList is a shared static list and addLiven only appends, so it is cleared first
        // to keep actions from an earlier launch from piling up.
        ExampleApplication.livenessList.clear();
        FaceType = getIntent().getStringExtra("FaceType");

         // The FaceType extra is required here. For example, "Eye&Mouth" splits into "Eye" and
         // "Mouth" and gives the list [Eye, Mouth], and a value with no "&" is mapped as a single
         // action.
         if (FaceType.contains("&")) {
            String []str_FaceType = FaceType.split("&");
            for (int i = 0; i < str_FaceType.length; i++) {
                LogUtil.i("str_FaceType[i]是多少***:",str_FaceType[i]);
                addLiven(str_FaceType[i]);
             }
        }  else {
            addLiven(FaceType);
        }

        // 应用上下文
        // 申请License取得的APPID
        // assets目录下License文件名
        FaceSDKManager.getInstance().initialize(getActivity(), Config.licenseID, Config.licenseFileName);

        // setFaceConfig sets the same list again along with the quality thresholds, so both calls
        // must read the list after it has been filled.
        FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(ExampleApplication.livenessList);
        setFaceConfig();
    }

    /**
     * Maps one action name to its SDK enum and appends it. Matching is case-sensitive and unknown
     * names are skipped without error, so a FaceType made only of unknown names leaves the list
     * empty.
     */
    private void addLiven(String face_type ) {
        switch (face_type) {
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
        LogUtil.i(TAG, "onResume: ");
        passType = PreferencesUtils.getString(getActivity(), PreferencesUtils.PASSTYPE);

        // content is a JSON string from the caller. It is parsed on every resume and forwarded
        // unchanged both by SetFinish and when the screen relaunches itself with new actions.
        content = getIntent().getStringExtra("content");
        LogUtil.i("content:"+content);
        Map map = HttpRequest.parseJsonMap(HttpRequest.setUtf(content));
        // Missing keys fall back to "000" and "0.00". valideData is later sent by
        // getSkAddnRecevie, and txnAmt is only shown in the password dialog.
        valideData =  map.containsKey("valideData") ?  map.get("valideData").toString(): "000";
        txnAmt =  map.containsKey("txnAmt") ?  map.get("txnAmt").toString(): "0.00";//交易金额

        FaceType = getIntent().getStringExtra("FaceType");
        LogUtil.i(TAG, " FaceType=" + FaceType + " valideData="+valideData + " txnAmt=" + txnAmt);
        // The listener is attached here rather than in onCreate so that it sees the passType value
        // just read from preferences.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (passType.equals("1")){//判断类型是否是付款码返回
                    BackDialog();
                } else {
                    SetFinish();
                }
            }
        });

    }
    /**
     * "再想想" only closes the dialog. "确认退出" finishes this screen and calls exitFK to close the
     * registered group, and it sets none of the result data that SetFinish would set.
     */
    private void BackDialog() {
        final Dialog dialogs = new Dialog(getActivity(), R.style.flashbuyDialog);
        View view = getLayoutInflater().inflate(
                R.layout.new_prompt_dialog, null);
        TextView tv_type_name = (TextView) view.findViewById(R.id.txt_title);
        tv_type_name.setText("确认退出支付？");
        TextView not = (TextView) view.findViewById(R.id.bt_bind);
        not.setText("再想想");
        not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        TextView toset = (TextView) view.findViewById(R.id.bt_nobind);
        toset.setText("确认退出");
        toset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
                finish();//关闭当前界面
                BaseApplication.getInstance().exitFK();
            }
        });
        dialogs.setContentView(view);
        dialogs.show();
    }
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Images are handled only when the status is OK and the superclass flag mIsCompletion is
        // set. The three timeout statuses show a dialog whose button runs SetFinish, and any other
        // status is ignored here.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            LogUtil.i(TAG, "活体检测   检测成功 base64ImageMap: "+base64ImageMap.toString());
            LogUtil.i(TAG, "活体检测   检测成功 message: "+message);
            LogUtil.i(TAG, "活体检测   检测成功 status: "+status);
            LogUtil.i(TAG, "base64ImageMap: "+base64ImageMap.size());
            saveImage(base64ImageMap);
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            showMessageDialog("提示", "人脸认证超时");
        }
    }
    //图片保存在本地
    private void saveImage(HashMap<String, String> base64ImageMap) {
        // Each base64 image from the SDK is decoded to a bitmap and written as a PNG, and its path
        // is recorded in list_picmaibo for the upload.
        LogUtil.i(TAG, "活体检测 saveImage: ");
        int size = 0;
        // The paths built below are composed from this shared static value, so it is assigned
        // before any file is saved.
        Config.SAVE_REAL_PATH = Config.getPath() + "/FaceLiveness";
        Set<Map.Entry<String, String>> entrys = base64ImageMap.entrySet();

        // 移除所有View
        mImageLayout.removeAllViews();
        // Clearing the list keeps paths from an earlier attempt out of this upload.
        list_picmaibo.clear();
        LogUtil.i(TAG, "imageMap " + base64ImageMap.size());
        for (Map.Entry<String, String> entry : entrys) {
            // The counter keeps names distinct within one call even when the millisecond
            // timestamps are equal, for example liveness_<ms>_0 and liveness_<ms>_1.
            String fileName = "liveness_" + System.currentTimeMillis() + "_" + size;
            size = size + 1;
            LogUtil.i(TAG, "saveImage: size "+size);
            LogUtil.i(TAG, "saveImage: imageMap "+base64ImageMap.size());
            LogUtil.i(TAG, "saveImage: 使用最后获取到图片");
            Bitmap bitmap = Config.base64ToBitmap(entry.getValue());
            // If saving one image throws, that image is left out of the path list and the loop
            // carries on with the rest.
            try {
                Config.saveFile(bitmap, getActivity(), fileName);
                picmaibo = Config.SAVE_REAL_PATH + "/" + fileName + ".png";
                LogUtil.i(TAG, "活体检测:图片路径 picmaibo："+picmaibo);
                list_picmaibo.add(picmaibo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // position is only set where it is declared, so the path at index 0 is passed, but
        // doUploadTest rebuilds its body from every path in the list. With no saved image, the
        // attempt ends through SetFinish.
        if (list_picmaibo.size()>0){
            doUploadTest(list_picmaibo.get(position));
        } else {
            showToast(getActivity(), "认证失败");
            SetFinish();
        }
    }
    private int position =0 ;
    private String picmaibo ="";
    private List<String> list_picmaibo = new ArrayList<>();

    /**
     * The dialog is built only on the first call and then shown again on later calls, so only the
     * first call's title and message are displayed. Its button always leads to SetFinish.
     */
    private void showMessageDialog(String title, String message) {
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title).setMessage(message)
                    .setNegativeButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    mDefaultDialog.dismiss();
                                    SetFinish();
                                }
                            });
            mDefaultDialog = builder.create();
            mDefaultDialog.setCancelable(true);
        }
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }
    /**
     * Takes a single permission and returns early on null or empty. Any exception is printed and
     * swallowed, and the result of the rationale check is discarded.
     */
    public void requestPermissions(int requestCode, String permission) {
        if (permission == null || permission.length() == 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 23
                    && this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                this.shouldShowRequestPermissionRationale(permission);
                this.requestPermissions(new String[]{permission}, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Any one granted permission counts as success. The camera is asked for again only when
        // nothing was granted and the system would show a rationale for the camera.
        boolean hasPermission = false;
        for (int r = 0; r < permissions.length; r++) {
            if (grantResults[r] == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        }
        if (!hasPermission && permissions.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            requestPermissions(99, Manifest.permission.CAMERA);
        }
    }

    private List<File> files = new ArrayList<>();

    /**
     * Sends merId and appType as form fields and every saved image under the part name
     * "jarFileList", with the token from preferences passed to MultipartRequest.
     */
    private void doUploadTest( final String fileName) {
        String url = UrlConstants.getBaiduFaceVerifyTwo();
        //设置可变参数params
        Map<String, String> params = new HashMap<String, String>();
        params.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        params.put("appType", "android");
        // The files list is rebuilt from all recorded paths on each call, so a retry does not
        // append duplicates.
        files.clear();
        for (int i = 0; i < list_picmaibo.size(); i++) {
            files.add(new File(list_picmaibo.get(i)));
        }
        progressDialog.show();
        String token = PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN);

        MultipartRequest multipartRequest = new MultipartRequest(token, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                LogUtil.i(TAG, "onResponse: 返回成功"  + response);

                // The body can arrive as an escaped JSON string inside quotes. Removing every
                // backslash and then the first and last characters turns "{\"a\":1}", quotes
                // included, into {"a":1}.
                if (response.contains("\\")) {
                    String s =response.replace("\\","");
                    LogUtil.i(TAG, "onResponse: s=" +s );
                    response =  s.substring(1,s.length()-1);
                    LogUtil.i(TAG, "onResponse: response="+response);
                }
                Map map = Utils.parseJsonMap(response);
                // "000" moves on to getSkAddnRecevie. "1005" opens the retry dialog with the
                // password option, "1004" opens it without that option, and "1001" fetches a new
                // action set and relaunches. "1003", any other code, or a missing respCode ends
                // through SetFinish.
                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        LogUtil.d("FaceUpload", "上传成功，开始处理是否是交易时发来的请求--------");
                        showToast(getActivity(), "认证成功");
                        try {
                            getSkAddnRecevie();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (map.get("respCode").toString().equals
                            ("1005")) {
                        showToast(getActivity(), map.containsKey("respDesc") ? map.get("respDesc").toString() : "验证失败");
                        showExpDialog(0);
                    } else if (map.get("respCode").toString().equals
                            ("1004")) {
                        showToast(getActivity(), map.containsKey("respDesc") ? map.get("respDesc").toString() : "验证失败");
                        showExpDialog(1);
                    } else if (map.get("respCode").toString().equals
                            ("1003")) {
                        showToast(getActivity(), map.containsKey("respDesc") ? map.get("respDesc").toString() : "认证失败，重试中");
                        SetFinish();
                    } else if (map.get("respCode").toString().equals("1001")) {//重新获取动作
                        try {
                            getBaiduFaceVerifyType();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast(getActivity(), map.containsKey("respDesc") ? map.get("respDesc").toString() : "认证失败");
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

                showToast(getActivity(), "认证失败");
                LogUtil.i("FaceUpload", "error,response = " + error.getMessage());
                SetFinish();
            }
        }, "jarFileList", files, params);
        mSingleQueue.add(multipartRequest);
        // The timeout is set to 60,000 ms, with Volley's default retry count and backoff
        // multiplier.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * A type of 1 (used for code 1004) hides the password option, and any other value (0, used for
     * code 1005) shows it. Touching outside the dialog does not close it.
     */
    public void showExpDialog( int type) {

        final Dialog dialog = new Dialog(getActivity(), R.style.flashbuyDialog);
        View view = getLayoutInflater().inflate(R.layout.custom_dailog_06, null);
        dialog.setCanceledOnTouchOutside(false);
        TextView exp_tv1 = (TextView) view.findViewById(R.id.title);
        TextView exp_tv2 = (TextView) view.findViewById(R.id.determine);
        TextView exp_mima = (TextView) view.findViewById(R.id.mima);
        View view_mimaview = view.findViewById(R.id.mimaview);
        if (type == 1){
            exp_mima.setVisibility(View.GONE);
            view_mimaview.setVisibility(View.GONE);
        } else {
            exp_mima.setVisibility(View.VISIBLE);
            view_mimaview.setVisibility(View.VISIBLE);
        }
        // The title view works as the retry button. It fetches a new action set, and on success
        // getBaiduFaceVerifyType restarts this screen.
        exp_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新获取动作
                LogUtil.i(TAG, "onClick: 点击了重试");
                try {
                    getBaiduFaceVerifyType();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }
        });
        exp_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetFinish();
                //关闭当前界面
                dialog.dismiss();
            }
        });
        // Opens the password keypad. operateDialog assigns it to the field dialog, which SetFinish
        // and onDestroy later dismiss.
        exp_mima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateDialog();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Returns result code 105 with the FaceType and content extras, so the caller gets back what
     * it passed in. It then dismisses the password dialog, deletes every saved image and finishes.
     */
    private  void SetFinish(){
        LogUtil.i(TAG, "SetFinish: 点击了返回或返回到上个界面");
        Intent it = new Intent();
        Bundle b = new Bundle();
        b.putString("FaceType", FaceType);
        b.putString("content", content);
        it.putExtras(b);
        setResult(105, it);
        if (dialog != null) {
            dialog.dismiss();
        }
        files.clear();
        if (list_picmaibo.size()>0){
            for (int i =0;i<list_picmaibo.size();i++){
                Config.DeleteImage(getActivity(),list_picmaibo.get(i));
            }
        }
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // SetFinish runs first so the 105 result is set before the default back-key handling takes
        // place.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            SetFinish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Posts merId and valideData with the stored token. Every outcome ends through SetFinish, with
     * a toast showing respDesc when the server sends one, so a "000" reply and a failure leave
     * this screen the same way.
     */
    public void getSkAddnRecevie() throws JSONException {
        String url = UrlConstants.getSkAddnRecevie();
        LogUtil.i(TAG, "getSkAddnRecevie: ");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        jsonObject.put("valideData", valideData);
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Map map = parseJsonMap(response);
                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        showToast(getActivity(), map.containsKey("respDesc") ? map.get("respDesc").toString() : "上传失败");
                        SetFinish();
                    } else {
                        showToast(getActivity(), map.containsKey("respDesc") ? map.get("respDesc").toString() : "上传失败");
                        SetFinish();
                    }
                } else {
                    showToast(getActivity(), "上传失败");
                    SetFinish();
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                SetFinish();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        }.postToken(url, jsonObject, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    /**
     * Builds the bottom-aligned keypad dialog. Its views are kept in fields so that showText and
     * setKey can update the six masked boxes, and because it cannot be cancelled, the user leaves
     * through leftButton (SetFinish) or by entering six digits.
     */
    private void operateDialog() {

        dialog = new Dialog(getActivity(), R.style.flashbuyDialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.input_paypwd3, null);
        LinearLayout line_inputpaypwd = (LinearLayout) view.findViewById(R.id.line_inputpaypwd);
        leftButton = (ImageButton) view.findViewById(R.id.leftButton);
        line1 = (LinearLayout) view.findViewById(R.id.line1);
        line2 = (LinearLayout) view.findViewById(R.id.line2);
        line3 = (LinearLayout) view.findViewById(R.id.line3);
        line4 = (LinearLayout) view.findViewById(R.id.line4);
        line5 = (LinearLayout) view.findViewById(R.id.line5);
        line6 = (LinearLayout) view.findViewById(R.id.line6);
        line7 = (LinearLayout) view.findViewById(R.id.line7);
        line8 = (LinearLayout) view.findViewById(R.id.line8);
        line9 = (LinearLayout) view.findViewById(R.id.line9);
        line0 = (LinearLayout) view.findViewById(R.id.line0);
        linedel = (LinearLayout) view.findViewById(R.id.linedel);


        TextView title_tips = (TextView) view.findViewById(R.id.title_tips);
        TextView tv_tixianmoney = (TextView) view.findViewById(R.id.tv_tixianmoney);
        tv_tixianmoney.setText("交易金额"+txnAmt+"元");
        // The tip text opens the password-change screen and calls exitYlPay on the application.
        title_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ModifyPayPwdStep1Activity.class);
                startActivity(intent);
                BaseApplication.getInstance().exitYlPay();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        // The cast requires the keypad container to sit inside a LinearLayout. Setting its width
        // to the screen width makes the bottom sheet span the whole display.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) line_inputpaypwd.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = Utils.getScreenWidth(getActivity());
        line_inputpaypwd.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上


        t1 = (TextView) view.findViewById(R.id.set_trade_passw_1);
        t2 = (TextView) view.findViewById(R.id.set_trade_passw_2);
        t3 = (TextView) view.findViewById(R.id.set_trade_passw_3);
        t4 = (TextView) view.findViewById(R.id.set_trade_passw_4);
        t5 = (TextView) view.findViewById(R.id.set_trade_passw_5);
        t6 = (TextView) view.findViewById(R.id.set_trade_passw_6);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetFinish();
            }
        });

        line0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText("0");
            }
        });
        line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText("1");
            }
        });
        line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText("2");
            }
        });
        line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText("3");
            }
        });
        line4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText("4");
            }
        });
        line5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText("5");
            }
        });
        line6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText("6");
            }
        });
        line7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText("7");
            }
        });
        line8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText("8");
            }
        });


        line8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText("8");
            }
        });


        line9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText("9");
            }
        });

        linedel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuberDel();
            }
        });

        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Holds the digits typed so far as plain text. It is reset to empty as soon as six digits have
     * been collected.
     */
    private String key = "";

    /**
     * 键盘输入密码监听
     */
    public void showText(String key1) {
        // Appends the digit and redraws the masks. At six digits getVerifyPassword builds its
        // request from the MD5 of key before returning, so clearing key afterwards does not change
        // what is sent. key is cleared even if building the request throws.
        key = key + key1;
        setKey();
        if (key.length() == 6) {
            try {
                getVerifyPassword();
                key = "";
            } catch (JSONException e) {
                e.printStackTrace();
                key = "";
            }
            dialog.dismiss();
        }
    }
    /**
     * Removes the last digit, for example "123" becomes "12". It does nothing when no digit has
     * been entered.
     */
    private void nuberDel() {
        if (!key.equals("")) {
            key = key.substring(0, key.length() - 1);//输入最后的清除，光标往前移动一位
            setKey();
        }
    }
    /**
     * Blanks all six boxes and then draws one "*" per character, so a key of "123" stars t1 to t3.
     * Any index above 5 would be ignored.
     */
    void setKey() {
        char[] arrChar = key.toCharArray();//把字符串转换为字符数组
        t1.setText("");
        t2.setText("");
        t3.setText("");
        t4.setText("");
        t5.setText("");
        t6.setText("");
        for (int i = 0; i < arrChar.length; i++) // 输出数组
        {
            if (i == 0)
                t1.setText("*");
            else if (i == 1)
                t2.setText("*");
            else if (i == 2)
                t3.setText("*");
            else if (i == 3)
                t4.setText("*");
            else if (i == 4)
                t5.setText("*");
            else if (i == 5)
                t6.setText("*");
        }
    }

    /**
     * Dismisses the keypad dialog and deletes the saved images, so the cleanup also runs for exits
     * that skip SetFinish, such as the exit confirmation or a relaunch.
     */
    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        if (dialog != null) {
            dialog.dismiss();
        }
        if (list_picmaibo.size()>0){
            for (int i =0;i<list_picmaibo.size();i++){
                Config.DeleteImage(getActivity(),list_picmaibo.get(i));
            }
        }
        files.clear();
        super.onDestroy();
    }
    /**
     * Sends merId and the key hashed by MD5Util.md5. On "000" it goes on to getSkAddnRecevie
     * without closing, and any other reply or a network error ends through SetFinish.
     */
    public void getVerifyPassword() throws JSONException {
        String url = UrlConstants.getVerifyPassword();
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        jsonObject.put("transPwd", MD5Util.md5(key));
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                Map map = parseJsonMap(response);
                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        try {
                            getSkAddnRecevie();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else {
                        showToast(getActivity(), map.containsKey("respDesc") ? map.get("respDesc").toString() : "上传失败");
                        SetFinish();
                    }
                } else {
                    showToast(getActivity(), "上传失败");
                    SetFinish();
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                SetFinish();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        }.postToken(url, jsonObject, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    /**
     * Asks the server for a new action set, for example after code 1001 or a retry. On "000" it
     * relaunches this screen with the returned FaceType, and any other result ends through
     * SetFinish.
     */
    public void getBaiduFaceVerifyType() throws JSONException {
        progressDialog.show();
        String url = UrlConstants.getBaiduFaceVerifyType();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                LogUtil.i(TAG, "onResponse: "+response);
                Map map = parseJsonMap(response);

                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        // baiduTime is treated as a count of seconds and must be an integer
                        // string. For example, "15" sets both SDK timeouts to 15 × 1000 = 15,000
                        // ms, and these static values also apply to later runs.
                        if (map.containsKey("baiduTime") &&null != map.get("baiduTime")){
                            int baiduTime = 1000;
                            FaceEnvironment.TIME_DETECT_MODULE = Long.valueOf(map.get("baiduTime").toString())*baiduTime;
                            FaceEnvironment.TIME_LIVENESS_MODULE = Long.valueOf(map.get("baiduTime").toString())*baiduTime;
                        }

                        // A success reply must carry FaceType, because toString is called on it
                        // directly.
                        String str4 = map.get("FaceType").toString();

                        LogUtil.i(TAG, "onClick: 点击了重试之后再次获取动作");
                        // Reusing the current intent keeps every other extra and replaces FaceType
                        // and content. The new instance runs onCreate again, which clears and
                        // rebuilds the shared action list.
                        Intent intent = getIntent();
                        finish();
                        intent.putExtra("FaceType", str4);
                        intent.putExtra("content", content);
                        startActivity(intent);

                    } else  {
                        showToast(getActivity(), map.containsKey("respDesc") ? map.get("respDesc").toString() : "认证失败");
                        SetFinish();//关闭当前界面
                    }

                } else {
                    SetFinish();//关闭当前界面
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                showToast(getActivity(),"获取信息失败");
                SetFinish();//关闭当前界面

            }
        }.postToken(url, jsonObject, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }
    /**
     * Writes the shared action list, the random-order flag from ExampleApplication and fixed
     * quality thresholds into the SDK's config. The values cover blur, occlusion and non-face
     * limits of 0.5, a brightness of 100, head angles of 30, a minimum face size of 200 and a face
     * crop of 400.
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(ExampleApplication.livenessList);
        config.setLivenessRandom(ExampleApplication.isLivenessRandom);
        config.setBlurnessValue(0.5F);
        config.setBrightnessValue(100.0F);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(30);
        config.setHeadRollValue(30);
        config.setHeadYawValue(30);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.5F);
        config.setOcclusionValue(0.5F);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        config.setSound(true);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Lets code inside the anonymous listeners refer to this activity without writing the outer
     * class name.
     */
    private Activity getActivity() {
        return this;
    }
}
