/*
 * Runs a face liveness check and then reports the outcome to a server, as a subclass of the face
 * platform's FaceLivenessActivity. onCreate turns the '&'-separated FaceType extra into a list of
 * localized action names and hands it to CDPDataApi, which starts its own capture screen and
 * returns through onActivityResult. The captured bitmap is saved as a PNG and uploaded with
 * doUploadTest, whose respCode decides what comes next: the follow-up post in getSkAddnRecevie, a
 * retry/exit dialog, a six-digit password keypad, or a fresh set of actions with a restart of this
 * screen. Most failure paths end in SetFinish, which returns result code 105 with FaceType and
 * content so the caller can start again.
 */
package com.project.purse.activity.selfcenter.smrz.exp;

import android.app.Activity;
import android.app.Dialog;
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
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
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
import com.project.purse.util.widget.ExampleApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.cdpdata.com.cdplibrary.CDPDataApi;
import library.cdpdata.com.cdplibrary.util.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceLivenessSJBActivity_fk extends FaceLivenessActivity {
    private Dialog progressDialog;
    /**
     * Log tag passed to LogUtil throughout this class.
     */
    private String TAG="活体检测  付款码";
    /**
     * Absolute path of the saved PNG, set in onActivityResult just before the upload.
     */
    private String picmaibo="";
    /**
     * Static, so one Volley queue is shared by every instance in the process; it is built lazily
     * from the application context in onCreate.
     */
    private static RequestQueue mSingleQueue;
    /**
     * '&'-separated action codes from the intent; read again in onResume and sent back to the
     * caller by SetFinish.
     */
    private String FaceType="";
    /**
     * Raw JSON string from the intent; parsed in onResume, returned by SetFinish and passed on
     * when getBaiduFaceVerifyType restarts this screen.
     */
    private String content="";
    /**
     * Taken from content in onResume, "000" when the key is absent; it is the value
     * getSkAddnRecevie posts.
     */
    private String valideData="";
    /**
     * Taken from content in onResume, "0.00" when absent; only used for the amount label in the
     * password dialog.
     */
    private String txnAmt="";
    /**
     * Space-separated action names built in onCreate and handed to CDPDataApi as the detect list.
     */
    private StringBuffer mStringBuffer = new StringBuffer();

    /**
     * The six masked cells of the password dialog; assigned in operateDialog, so setKey can only
     * run after that dialog is built.
     */
    private TextView t1, t2, t3, t4, t5, t6;
    /**
     * The password dialog; SetFinish, onDestroy and showText dismiss it when it is not null.
     */
    private Dialog dialog;
    private ImageButton leftButton;
    private LinearLayout line1, line2, line3, line4, line5, line6,
            line7, line8, line9,line0, linedel;
    /**
     * Raw list of localized action strings filled by addLiven; cleared once the detect string has
     * been built.
     */
    private List list;
    /**
     * Read from preferences in onResume; only the value "1" makes the close button ask before
     * leaving.
     */
    private String passType="";
    /**
     * Files for the multipart upload; doUploadTest clears it first so a request carries only the
     * one new image.
     */
    private List<File> files=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the helper defined below, not the platform array form; both requests use code 99
        // and the answer arrives in onRequestPermissionsResult.
        requestPermissions(99,android.Manifest.permission.CAMERA);
        requestPermissions(99,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Config.verifyStoragePermissions(this);
        if (mSingleQueue == null) {
            mSingleQueue = Volley.newRequestQueue(getApplicationContext());
        }
        if(progressDialog==null){
            progressDialog =  Utils.createLoadingDialog(this);
        }
        // Registers this screen with the application's FK group; the confirm button in BackDialog
        // later calls exitFK on the same application instance.
        BaseApplication.getInstance().addFKActivity(this);
        // Voice prompts and difficulty are set on the CDPDataApi singleton before the detect list
        // and the start call below.
        CDPDataApi.getInstance().setVoiceOpen(true);
        CDPDataApi.getInstance().setDifficulty("Normal");
        // Empties the shared static list that setFaceConfig passes to the face SDK config.
        ExampleApplication.livenessList.clear();
        list = new ArrayList<>();
        // FaceType must be present in the intent, because contains is called on it next.
        FaceType = getIntent().getStringExtra("FaceType");

        // Example: "YAW&BLINK" splits into "YAW" and "BLINK" and adds two names; a value without
        // '&' is treated as a single code.
        if (FaceType.contains("&")) {
            String[] str_FaceType = FaceType.split("&");
            for (int i = 0; i < str_FaceType.length; i++) {
                LogUtil.i("str_FaceType[i]是多少***:" , str_FaceType[i]);
                addLiven(str_FaceType[i]);
            }
        } else {
            addLiven(FaceType);
        }

        LogUtil.i("initLayout:数据库当前指定的动作为： " + list.toString());
        // Each name is followed by a space, so two names give "name1 name2 " with a trailing
        // space.
        for (int i = 0; i < list.size(); i++) {
            mStringBuffer.append((list.get(i)).toString());
            mStringBuffer.append(' ');
        }
        // The detect list has to be set before startInteractiveActivity; the capture result comes
        // back to onActivityResult of this activity.
        CDPDataApi.getInstance().setDetectList(mStringBuffer.toString());
        CDPDataApi.getInstance().startInteractiveActivity(getActivity(), getApplicationContext());
        list.clear();
        mStringBuffer.reverse();

    }


    /**
     * Maps one code to its localized string; the match is case-sensitive, unknown codes add
     * nothing, and a repeated code is added twice in order.
     */
    private void addLiven(String liven) {
        switch (liven) {
            case "YAW":
                list.add(getResources().getString(R.string.yaw));
                break;
            case "MOUTH":
                list.add(getResources().getString(R.string.mouth));
                break;
            case "BLINK":
                list.add(getResources().getString(R.string.blink));
                break;
            case "NOD":
                list.add(getResources().getString(R.string.nod));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("数据宝，resultCode== "+resultCode);
        if (resultCode == RESULT_OK) {
            LogUtil.i("数据宝，这里是获得到的回调");

            // The image is fetched through IntentUtils instead of from the returned data intent.
            Bitmap finalBitmap = IntentUtils.getBimmapFromPath();

            try {
                // Sets the shared static save directory before Config.saveFile runs; picmaibo is
                // rebuilt from this directory plus the file name and ".png", so both must agree
                // with where saveFile writes.
                Config.SAVE_REAL_PATH=Config.getPath()+File.separator+"FaceLiveness";
                // The millisecond timestamp keeps each capture under its own name, such as "Face_"
                // followed by 13 digits.
                String fileName="Face_"+System.currentTimeMillis();
                Config.saveFile(finalBitmap,getActivity(),fileName);
                picmaibo=Config.SAVE_REAL_PATH+File.separator+fileName+".png";
                LogUtil.i(TAG, "活体检测:图片路径 picmaibo："+picmaibo);
                doUploadTest(picmaibo);
            } catch (IOException e) {
                e.printStackTrace();
                showToast(getActivity(), "请求失败,请重试！");
                SetFinish();

            }


        } else {
            showToast(getActivity(), "请求失败,请重试！");
            SetFinish();
        }

    }

    @Override
    public void onResume() {
        // Runs on every resume, so the values below are refreshed each time the screen returns to
        // the foreground.
        super.onResume();
        LogUtil.i(TAG, "onResume: ");
        passType = PreferencesUtils.getString(getActivity(), PreferencesUtils.PASSTYPE);

        content=getIntent().getStringExtra("content");
        LogUtil.i("content:"+content);
        // Example: content {"valideData":"ab","txnAmt":"12.50"} gives valideData "ab" and txnAmt
        // "12.50"; without those keys they fall back to "000" and "0.00".
        Map map= HttpRequest.parseJsonMap(HttpRequest.setUtf(content));
        valideData=map.containsKey("valideData")?map.get("valideData").toString():"000";
        txnAmt=map.containsKey("txnAmt")?map.get("txnAmt").toString():"0.00";
        FaceType=getIntent().getStringExtra("FaceType");

        LogUtil.i(TAG," FaceType="+FaceType+" valideData="+valideData+" txnAmt="+txnAmt);

        // mCloseView comes from the parent activity; its listener is attached again on every
        // resume.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(passType.equals("1")){
                    BackDialog();
                }else{
                    SetFinish();
                }
            }
        });
    }


    /**
     * Asks for confirmation before leaving; "stay" only closes the dialog, while "exit" finishes
     * without calling setResult, unlike SetFinish, and then calls exitFK on the application.
     */
    private void BackDialog() {
        final Dialog dialogs = new Dialog(getActivity(), R.style.flashbuyDialog);
        View views = getLayoutInflater().inflate(R.layout.new_prompt_dialog, null);
        TextView txtTitle = (TextView) views.findViewById(R.id.txt_title);
        txtTitle.setText("确认退出支付？");
        TextView bt_bind = (TextView) views.findViewById(R.id.bt_bind);
        bt_bind.setText("再想想");
        bt_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();

            }
        });

        TextView bt_nobind = (TextView) views.findViewById(R.id.bt_nobind);
        bt_nobind.setText("确认退出");
        bt_nobind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
                finish();
                BaseApplication.getInstance().exitFK();
            }
        });
        dialogs.setContentView(views);
        dialogs.show();
    }


    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
    }

    /**
     * Overload taking one permission: it does nothing for null or empty input or below API 23,
     * asks only when the permission is not yet granted, and prints any exception instead of
     * passing it on.
     */
    public void requestPermissions(int requestCode, String permission) {
        if (permission != null && permission.length() > 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    int permissionState = checkSelfPermission(permission);
                    if (permissionState != PackageManager.PERMISSION_GRANTED) {
                        shouldShowRequestPermissionRationale(permission);
                        // Calls the platform array form; the answer is delivered to
                        // onRequestPermissionsResult with the same code.
                        requestPermissions(new String[] {permission},
                                requestCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        boolean isHasPermission = false;
        switch (requestCode) {
            default:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isHasPermission = true;
                    }
                }

                break;
        }
        // Asks for the camera again only when nothing was granted and the system still wants a
        // rationale shown; once the user has chosen not to be asked again, the rationale check
        // returns false and the loop stops.
        if (!isHasPermission && permissions.length > 0 && shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
            requestPermissions(99,android.Manifest.permission.CAMERA);
        }
    }

    /**
     * Uploads the image at uris as a multipart request under the field name "jarFileList", with
     * merId and appType as form fields and the stored token passed to MultipartRequest.
     */
    private void doUploadTest(final String uris) {
        String url= UrlConstants.getBaiduFaceVerifyTwo();
        Map<String, String> params=new HashMap<>();
        params.put("merId",PreferencesUtils.getString(getActivity(),PreferencesUtils.MERID));
        params.put("appType","android");

        files.clear();
        files.add(new File(uris));
        progressDialog.show();
        String token= PreferencesUtils.getString(getActivity(),PreferencesUtils.TOKEN);
        MultipartRequest multipartRequest = new MultipartRequest(token,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                files.clear();
                progressDialog.dismiss();
                // The local image is deleted on both the success and the error path, so it never
                // outlives the request.
                Config.DeleteImage(getActivity(),uris);//删除图片
                LogUtil.i(TAG, "onResponse: 返回成功"+s);
                // Handles a reply that arrives as an escaped JSON string: a body of
                // "{\"respCode\":\"000\"}" in quotes loses its backslashes and then its first and
                // last characters, leaving {"respCode":"000"}.
                if(s.contains("\\")){
                    s=s.replace("\\","");
                    LogUtil.i(TAG,"onResponse: s="+s);
                    s=s.substring(1,s.length()-1);
                    LogUtil.i(TAG,"onResponse: response="+s);
                }
                Map map = Utils.parseJsonMap(s);
                // Outcomes by respCode: "000" runs getSkAddnRecevie, "1005" and "1004" open the
                // retry dialog, "1001" fetches new actions, and "1003", any other code or no code
                // ends with SetFinish.
                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {//上传成功

                        LogUtil.d("YanZi","上传成功，开始处理是否是交易时发来的请求--------");
                        showToast(getActivity(),"认证成功");
                        try {
                            getSkAddnRecevie();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (map.get("respCode").toString().equals("1005")) {
                        showToast(getActivity(), map.containsKey("respDesc")?map.get("respDesc").toString():"验证失败");
                        showExpDialog(0);

                    } else if (map.get("respCode").toString().equals("1004")) {
                        showToast(getActivity(), map.containsKey("respDesc")?map.get("respDesc").toString():"验证失败");
                        showExpDialog(1);

                    } else if (map.get("respCode").toString().equals("1003")) {
                        showToast(getActivity(), map.containsKey("respDesc")?map.get("respDesc").toString():"认证失败，重试中");
                       SetFinish();
                    } else if (map.get("respCode").toString().equals("1001")) {//动作变换
                        try {
                            getBaiduFaceVerifyType();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        showToast(getActivity(), map.containsKey("respDesc")?map.get("respDesc").toString():"认证失败");
                       SetFinish();
                    }

                } else {
                    showToast(getActivity(),"请求失败!");
                    SetFinish();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                showToast(getActivity(),"认证失败");
                Config.DeleteImage(getActivity(),uris);//删除图片
                LogUtil.i("YanZi", "error,response = " + volleyError.getMessage());
                SetFinish();
            }
        }, "jarFileList", files, params);

        mSingleQueue.add(multipartRequest);
        // Sets a 60000 ms timeout with Volley's default retry count and backoff multiplier.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Retry/exit dialog: tapping the title fetches new actions, determine leaves through
     * SetFinish, and mima opens the password keypad; only i == 1 hides mima and its divider.
     */
    public void showExpDialog(int i) {
        final Dialog dialog = new Dialog(getActivity(), R.style.flashbuyDialog);
        View view = getLayoutInflater().inflate(R.layout.custom_dailog_06, null);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView determine = (TextView) view.findViewById(R.id.determine);
        TextView mima = (TextView) view.findViewById(R.id.mima);
        View mimaview = view.findViewById(R.id.mimaview);

        if (i == 1) {
            mima.setVisibility(View.GONE);
            mimaview.setVisibility(View.GONE);
        } else {
            mima.setVisibility(View.VISIBLE);
            mimaview.setVisibility(View.VISIBLE);
        }


        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重试
                LogUtil.i(TAG, "onClick: 点击了重试");
                try {
                    getBaiduFaceVerifyType();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出
                SetFinish();
                dialog.dismiss();

            }
        });

        mima.setOnClickListener(new View.OnClickListener() {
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
     * Shared exit path: result code 105 carries FaceType and content back to the caller, then any
     * password dialog is dismissed and the upload list cleared before finish.
     */
    private void SetFinish() {
        LogUtil.i(TAG, "SetFinish: 点击了返回或返回到上个界面");
        Intent returnIntent = new Intent();
        Bundle extra = new Bundle();
        extra.putString("FaceType", FaceType );
        extra.putString("content", content );
        returnIntent.putExtras(extra);
        setResult(105, returnIntent);
        if(dialog !=null){
            dialog.dismiss();
        }
        files.clear();
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (KeyEvent.KEYCODE_BACK == keyCode ) {
            SetFinish();
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * 活体检测成功，上传给服务器，保存数据库到结果
     * @throws JSONException
     */

    public void getSkAddnRecevie() throws JSONException {
        String url = UrlConstants.getSkAddnRecevie();
        LogUtil.i(TAG, "getSkAddnRecevie: ");
        progressDialog.show();
        JSONObject obj = new JSONObject();
        obj.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        obj.put("valideData", valideData);
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Map map = parseJsonMap(response);
                Object printData = map.get("respCode");
                if (printData != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        showToast(getActivity(),  map.containsKey("respDesc")?map.get("respDesc").toString():"上传失败");
                        SetFinish();

                    } else {
                        showToast(getActivity(),  map.containsKey("respDesc")?map.get("respDesc").toString():"上传失败");
                        SetFinish();

                    }
                } else {
                    showToast(getActivity(),"上传失败");
                    SetFinish();
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                SetFinish();
                showToast(getActivity(),getResources().getString(R.string.error_prompt));
            }
        }.postToken(url, obj, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG,"onDestroy");
        if(dialog !=null){
            dialog.dismiss();
        }

        super.onDestroy();
    }


    /**
     * Builds the bottom-aligned, full-width, non-cancelable keypad dialog and assigns the shared
     * view fields that setKey and the listeners use; the leftButton leaves through SetFinish.
     */
    private void operateDialog() {
        dialog = new Dialog(getActivity(), R.style.flashbuyDialog);
        View dialogView2 = getActivity().getLayoutInflater().inflate(R.layout.input_paypwd3, null);
        LinearLayout paypwd = (LinearLayout) dialogView2.findViewById(R.id.line_inputpaypwd);
        leftButton = (ImageButton) dialogView2.findViewById(R.id.leftButton);
        line1 = (LinearLayout) dialogView2.findViewById(R.id.line1);
        line2 = (LinearLayout) dialogView2.findViewById(R.id.line2);
        line3 = (LinearLayout) dialogView2.findViewById(R.id.line3);
        line4 = (LinearLayout) dialogView2.findViewById(R.id.line4);
        line5 = (LinearLayout) dialogView2.findViewById(R.id.line5);
        line6 = (LinearLayout) dialogView2.findViewById(R.id.line6);
        line7 = (LinearLayout) dialogView2.findViewById(R.id.line7);
        line8 = (LinearLayout) dialogView2.findViewById(R.id.line8);
        line9 = (LinearLayout) dialogView2.findViewById(R.id.line9);
        line0 = (LinearLayout) dialogView2.findViewById(R.id.line0);
        linedel = (LinearLayout) dialogView2.findViewById(R.id.linedel);
        TextView t7 = (TextView) dialogView2.findViewById(R.id.title_tips);

        TextView tv_tixianmoney= (TextView) dialogView2.findViewById(R.id.tv_tixianmoney);
        // With txnAmt "12.50" the label shows that amount between the fixed prefix and suffix.
        tv_tixianmoney.setText("交易金额"+txnAmt+"元");
        // The tips text opens the pay-password change screen and calls exitYlPay on the
        // application.
        t7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getActivity(), ModifyPayPwdStep1Activity.class);
                startActivity(newIntent);
                BaseApplication.getInstance().exitYlPay();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Stretches the keypad container to the full screen width, since the dialog window only
        // fixes its gravity.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) paypwd.getLayoutParams();
        ll.width = Utils.getScreenWidth(getActivity());
        paypwd.setLayoutParams(ll);
        t1 = (TextView) dialogView2.findViewById(R.id.set_trade_passw_1);
        t2 = (TextView) dialogView2.findViewById(R.id.set_trade_passw_2);
        t3 = (TextView) dialogView2.findViewById(R.id.set_trade_passw_3);
        t4 = (TextView) dialogView2.findViewById(R.id.set_trade_passw_4);
        t5 = (TextView) dialogView2.findViewById(R.id.set_trade_passw_5);
        t6 = (TextView) dialogView2.findViewById(R.id.set_trade_passw_6);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetFinish();
            }
        });

        // Each key row appends its digit through showText; linedel removes one through nuberDel.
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
        dialog.setContentView(dialogView2);
        dialog.show();
    }


    /**
     * Digits typed so far, kept as plain text until six are collected and then reset.
     */
    private String key = "";

    /**
     * The parameter shadows the field, hence this.key. Example: "12345" plus "6" reaches length 6,
     * so getVerifyPassword hashes the key while building its request, and only then is the key
     * reset and the dialog closed.
     */
    public void showText(String key) {

        this.key += key;
        setKey();
        if (this.key.length() == 6) {
            try {
                getVerifyPassword();
                this.key = "";
            } catch (JSONException e) {
                e.printStackTrace();
                this.key = "";
            }

            dialog.dismiss();
        }
    }

    /**
     * Drops the last digit, so "123" becomes "12"; an empty key is left as it is.
     */
    private void nuberDel() {
        if (!this.key.equals("")) {
            String substring = this.key.substring(0, key.length() - 1);
            this.key = substring;
            setKey();
        }
    }

    /**
     * Blanks all six cells, then puts a star in the first n cells for a key of n digits, so three
     * digits show three stars.
     */
    void setKey() {
        char[] keyArr = key.toCharArray();

        t1.setText("");
        t2.setText("");
        t3.setText("");
        t4.setText("");
        t5.setText("");
        t6.setText("");

        for (int i = 0; i < keyArr.length; i++) {
            if (i == 0) {
                t1.setText("*");
            } else if (i == 1) {
                t2.setText("*");
            } else if (i == 2) {
                t3.setText("*");
            } else if (i == 3) {
                t4.setText("*");
            } else if (i == 4) {
                t5.setText("*");
            } else if (i == 5) {
                t6.setText("*");
            }
        }
    }

    /**
     * Posts merId and the MD5 of the six digits with the stored token; "000" moves on to
     * getSkAddnRecevie, while any other code, a missing code or a network error ends in SetFinish.
     */
    public void getVerifyPassword() throws JSONException {
        String url = UrlConstants.getVerifyPassword();
        progressDialog.show();
        JSONObject obj = new JSONObject();
        obj.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        obj.put("transPwd", MD5Util.md5(key));
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Map map = parseJsonMap(response);
                Object printData = map.get("respCode");
                if (printData != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        //密码正确
                        try {
                            getSkAddnRecevie();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast(getActivity(),  map.containsKey("respDesc")?map.get("respDesc").toString():"上传失败");
                        SetFinish();

                    }
                } else {
                    showToast(getActivity(),"上传失败");
                    SetFinish();
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                SetFinish();
                showToast(getActivity(),getResources().getString(R.string.error_prompt));
            }
        }.postToken(url, obj, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    //重新获取动作
    public void getBaiduFaceVerifyType() throws JSONException {
        progressDialog.show();
        String url = UrlConstants.getBaiduFaceVerifyType();
        JSONObject obj = new JSONObject();
        obj.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                LogUtil.i(TAG, "onResponse: "+s);
                Map map = parseJsonMap(s);
                if (map.get("respCode") != null) {
                    if (map.get("respCode").toString().equals("000")) {
                        //获取动作成功后  再次重新活体检测
                        String FaceType=map.get("FaceType").toString();
                        LogUtil.i(TAG, "onClick: 点击了重试之后再次获取动作");
                        Intent intent =getIntent();
                        finish();
                        intent.putExtra("FaceType",FaceType);
                        intent.putExtra("content",content);
                        startActivity(intent);

                    } else {
                        //验证失败
                        showToast(getActivity(),  map.containsKey("respDesc")?map.get("respDesc").toString():"认证失败");
                        SetFinish();
                    }
                } else {
                    //请求失败
                    SetFinish();
                }
            }

            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                showToast(getActivity(), "获取信息失败");
               SetFinish();
            }
        }.postToken(url, obj, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }


    private void setFaceConfig() {
        // Writes these thresholds into the face SDK's singleton config: blur 0.5, brightness 100,
        // crop 400, pitch, roll and yaw 30, minimum face 200, not-face and occlusion 0.5, two
        // decode threads, and quality check and sound turned on.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // SDK初始化已经设置完默认参数（推荐参数），也可以根据实际需求进行数值调整

        config.setLivenessTypeList(ExampleApplication.livenessList);
        config.setLivenessRandom(ExampleApplication.isLivenessRandom);
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(100);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(30);
        config.setHeadRollValue(30);
        config.setHeadYawValue(30);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.5f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true); // 质量检测开关
        config.setFaceDecodeNumberOfThreads(2);

        config.setSound(true); // 开启声音提示

        FaceSDKManager.getInstance().setFaceConfig(config);
    }
    /**
     * Gives the listeners and request callbacks a name for this activity, since this inside an
     * anonymous class refers to that class.
     */
    private Activity getActivity(){
        return FaceLivenessSJBActivity_fk.this;
    }


 }
