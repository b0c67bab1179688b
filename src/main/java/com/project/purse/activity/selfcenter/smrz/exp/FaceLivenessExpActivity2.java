/*
 * Runs a face liveness check on the face SDK's screen, then uploads the captured frames so the
 * server can confirm the user before a payment or one of two web pages opens. onCreate reads the
 * transaction values from the FaceBean map and the intent, turns the "&"-separated FaceType into
 * the SDK's action list and configures the SDK. A successful check goes through
 * onLivenessCompletion, then saveImage, then doUploadTest. The server's respCode then picks the
 * next step: success, a retry with new actions from getBaiduFaceVerifyType, or a six-digit trade
 * password checked by getVerifyPassword. Saved PNG paths live in list_picmaibo until SetFinish or
 * onDestroy deletes them.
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
import com.project.purse.activity.home.web.XYKtActivity_new;
import com.project.purse.activity.selfcenter.sett.paypwd.ModifyPayPwdStep1Activity;
import com.project.purse.activity.sk.yl.YlPayResultActivity_new;
import com.project.purse.http.HttpRequest;
import com.project.purse.http.MultipartRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.FaceBean;
import com.project.purse.util.UrlConstants;
import com.project.purse.util.UrlConstants_html;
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

public class FaceLivenessExpActivity2 extends FaceLivenessActivity  {
    /**
     * Built only on the first showMessageDialog call and reused after that.
     */
    private DefaultDialog mDefaultDialog;
	
    private String TAG="活体检测 ";
    private String picmaibo="";//图片的路径
    private String CodeType="";//二维码类型
    private String transAmt="";//交易金额
    private String content="";//交易描述
    private String FaceType="";//活体检测动作，多个动作以&分隔
    private String cardId="";//银行卡Id


    /**
     * Index of the saved path that saveImage hands to doUploadTest; it starts at 0.
     */
    private int position=0;
    /**
     * Filled by saveImage with one path per frame that was written. doUploadTest reads it to build
     * files, and SetFinish and onDestroy delete every path in it.
     */
    private List<String> list_picmaibo=new ArrayList<>();//截图路径的List
    private String isTran = "";
    /**
     * 交易最小金额
     */
    private String MinTran = "";
    private String isShowTranType = "";
    /**
     * Rebuilt from list_picmaibo before each upload and sent as the "jarFileList" part of the
     * multipart request.
     */
    private List<File> files=new ArrayList<File>();
    /**
     * Created once in onCreate. Each network call shows it, and each of its callbacks dismisses
     * it.
     */
    private Dialog progressDialog;
    /**
     * The six password cells that setKey fills with "*", one per typed digit.
     */
    private TextView t1, t2, t3, t4, t5, t6;
    /**
     * 密码
     */
    private String key="";
    /**
     * The password dialog from operateDialog. SetFinish and onDestroy dismiss it if it was
     * created.
     */
    private Dialog dialog;
    /**
     * 左侧按钮
     */
    private ImageButton leftButton;
    /**
     * Keypad rows. operateDialog wires each one to showText with its digit, and wires linedel to
     * nuberDel.
     */
    private LinearLayout line1, line2, line3, line4, line5, line6, line7, line8, line9, line0, linedel;
    /**
     * The shared FaceBean map. onCreate and onResume read it, and HuifuFunctionValidation clears
     * it.
     */
    private Map<String, String> map;
    /** 创建队列 */
    private static RequestQueue mSingleQueue;

    /**
     * Sets up the check before the SDK screen starts. It asks for permissions, reads the
     * transaction data, rebuilds the shared action list, initializes the SDK and routes the close
     * button through SetFinish.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each permission is asked for in its own call with request code 99.
        // onRequestPermissionsResult asks for the camera again if it was refused.
        requestPermissions(99, Manifest.permission.CAMERA);
        requestPermissions(99, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Config.verifyStoragePermissions(this);
        //创建单例队列
        if (mSingleQueue == null) {
            mSingleQueue = Volley.newRequestQueue(getApplicationContext());
        }
        if(progressDialog==null){
            progressDialog= Utils.createLoadingDialog(FaceLivenessExpActivity2.this);
        }
        LogUtil.i(TAG, "onCreate: "+savedInstanceState);
        // Amounts, card id and flags come from the shared map. CodeType and FaceType come from the
        // intent extras.
        map = FaceBean.getMap();
        CodeType = getIntent().getStringExtra("CodeType");
        FaceType=getIntent().getStringExtra("FaceType");
        if(map!=null){
            //获取传来的数据
            transAmt=map.get("transAmt");
            content =map.get("content");
            cardId=map.get("cardId");
            isTran = map.get("isTran");
            MinTran = map.get("MinTran");
            isShowTranType = map.get("isShowTranType");
        }
        LogUtil.i(TAG, "onCreate: CodeType="+CodeType+" transAmt="+transAmt+" content="+content+" isTran="+isTran+" isShowTranType="+isShowTranType+" cardId="+cardId+" FaceType="+FaceType+" MinTran="+MinTran);
        // CodeType "100" registers this screen through addYlActivity, and every other value, null
        // included, through addActivity.
        if (CodeType!=null&&CodeType.equals("100")){
            BaseApplication.getInstance().addYlActivity(FaceLivenessExpActivity2.this);
        }else {
            BaseApplication.getInstance().addActivity(FaceLivenessExpActivity2.this);
        }
        // livenessList is a shared static list and addLiven only appends to it. Clearing it first
        // stops actions from an earlier run piling up.
        ExampleApplication.livenessList.clear();
        // FaceType must be present in the intent, because contains is called on it directly.
        if (!FaceType.contains("&")) {
            // 单个动作
            addLiven(FaceType);
        } else {
            // 多个动作
            String[] str_FaceType = FaceType.split("&");
            for (int i = 0; i < str_FaceType.length; i++) {
                LogUtil.i("str_FaceType[i]是多少***:",str_FaceType[i]);
                addLiven(str_FaceType[i]);
            }
        }
        // The SDK is initialized with the license before the action list is set. setFaceConfig
        // then applies the same list again along with the quality thresholds.
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
        FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(ExampleApplication.livenessList);
        setFaceConfig();

        // mCloseView belongs to the SDK screen. Sending it through SetFinish deletes saved frames
        // and returns RESULT_CANCELED with the transaction extras.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetFinish();
                LogUtil.i("mCloseView");
            }
        });
    }

    /**
     * Appends one action enum for an exactly matching, case-sensitive name. Unknown names such as
     * "eye" are dropped, and a repeated name is appended twice.
     */
    private void addLiven(String str){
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

    /**
     * Reloads CodeType, transAmt, content and cardId from the shared map, and FaceType from the
     * intent. From here on CodeType is the map's "CodeType" value, not the intent extra. map must
     * be non-null, since get is called on it directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume: ");
        LogUtil.i(TAG, "onResume:CodeType "+map.get("CodeType"));
        LogUtil.i(TAG, "onResume:cardId "+map.get("cardId"));
        LogUtil.i(TAG, "onResume:transAmt "+map.get("transAmt"));
        LogUtil.i(TAG, "onResume:content "+map.get("content"));
        CodeType=map.get("CodeType") ;
        transAmt=map.get("transAmt");
        content=map.get("content");
        cardId=map.get("cardId");
        FaceType=getIntent().getStringExtra("FaceType");
        LogUtil.i(TAG, "onResume: CodeType="+CodeType+" transAmt="+transAmt+" content="+content+" cardId="+cardId+" FaceType="+FaceType);
    }

    /**
     * 活体检测回调接口
     *
     * @param status 检查结果状态
     * @param message 活体检测结果
     *
     */
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
            HashMap<String, String> base64ImageMap) {
        // The superclass is called first. Frames are saved and uploaded only when the status is OK
        // and the SDK's mIsCompletion flag is set. The three timeout statuses show a dialog that
        // leaves through SetFinish, and any other status is ignored here.
        super.onLivenessCompletion(status, message, base64ImageMap);
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            LogUtil.i(TAG,"活体检测   检测成功 base64ImageMap: " + base64ImageMap.toString());
            LogUtil.i(TAG,"活体检测   检测成功 message: " + message);
            LogUtil.i(TAG,"活体检测   检测成功 status: " + status);
            LogUtil.i(TAG, "base64ImageMap: " + base64ImageMap.size());
            saveImage(base64ImageMap);
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            showMessageDialog("提示", "人脸认证超时");
        }
    }


    /**
     * Decodes each base64 frame to a bitmap, saves it as a PNG named liveness_<millis>_<n> and
     * records its path. A frame whose save throws IOException is skipped, so the path list can be
     * shorter than the map. If no frame was saved, the user sees "认证失败" and the screen closes.
     */
    private void saveImage(HashMap<String, String> base64ImageMap) {
        LogUtil.i(TAG,"活体检测 saveImage: ");
        int size = 0;
        String typeName = null;
        String picture = "";
        // Every recorded path is built from SAVE_REAL_PATH, so it must be set before the loop.
        Config.SAVE_REAL_PATH = Config.getPath() + "/FaceLiveness";
        Set<Map.Entry<String, String>> entries = base64ImageMap.entrySet();
        // Clearing the preview layout and the path list means a second completion uploads only its
        // own frames.
        mImageLayout.removeAllViews();
        list_picmaibo.clear();
        LogUtil.i(TAG, "imageMap " + base64ImageMap.size());
        for (Map.Entry<String, String> entry : entries) {
            // The counter suffix keeps names apart when two frames share a millisecond, for
            // example liveness_<ms>_0 and liveness_<ms>_1.
            typeName = "liveness_" + System.currentTimeMillis() + "_" + size;
            size++;
            LogUtil.i(TAG, "saveImage: size "+size);
            LogUtil.i(TAG, "saveImage: imageMap "+base64ImageMap.size());
            LogUtil.i(TAG, "saveImage: 使用最后获取到图片");
            picture = entry.getValue();
            Bitmap mBitmap = Config.base64ToBitmap(picture);
            try {
                Config.saveFile(mBitmap, FaceLivenessExpActivity2.this, typeName);
                picmaibo = Config.SAVE_REAL_PATH + "/" + typeName + ".png";
                LogUtil.i(TAG, "活体检测:图片路径 picmaibo："+picmaibo);
                // 把对应的路径添加到list中
                list_picmaibo.add(picmaibo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //上传图片路径,进行上传操作
        if(list_picmaibo.size() > 0){
            doUploadTest(list_picmaibo.get(position));
        } else {
            showToast(getActivity(), "认证失败");
            SetFinish();
        }
    }

    /**
     * 提示弹框 （点击确认后退出当前Activity）
     *
     * @param title
     * @param message
     */
    private void showMessageDialog(String title, String message) {
        // Built only on the first call. Later calls reuse the dialog with the title and message it
        // was built with.
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(FaceLivenessExpActivity2.this);
            builder.setTitle(title).setMessage(message);
            builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mDefaultDialog.dismiss();
                    SetFinish();
                }
            });
            mDefaultDialog = builder.create();
            mDefaultDialog.setCancelable(true);
        }
        // Dismissing before show re-displays the single dialog instead of stacking another window.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Asks for one permission, taking the request code first and the name second. A null or empty
     * name is ignored. The request is sent only on API 23 and above when the permission is not
     * already granted, and any exception is printed and swallowed.
     */
    public void requestPermissions(final int requestCode, final String permission) {
        if (permission == null || permission.length() <= 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(permission);
                requestPermissions(new String[] { permission }, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * granted becomes true if any permission in the batch was granted. Each request here carries
     * one permission, so it reflects that one. The camera is asked for again only when nothing was
     * granted and the system says a rationale should be shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        boolean granted = false;
        for (int i = 0; i < permissions.length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        }
        if (!granted && permissions.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            requestPermissions(99, Manifest.permission.CAMERA);
        }
    }

    /**
     * Sends every saved frame, not only the path given, as a multipart request with merId, appType
     * and the stored token. The response's respCode then decides between continuing, retrying,
     * offering the password or closing the screen.
     */
    private void doUploadTest(String path){
        String url = UrlConstants.getBaiduFaceVerifyTwo();
        //创建map
        Map<String,String> map = new HashMap<>();
        map.put("merId", PreferencesUtils.getString(FaceLivenessExpActivity2.this, PreferencesUtils.MERID));
        map.put("appType","android");
        //创建file集合
        files.clear();
        for (int i = 0; i < list_picmaibo.size(); i++) {
            File file = new File(list_picmaibo.get(i));
            files.add(file);
        }
        progressDialog.show();
        String token = PreferencesUtils.getString(FaceLivenessExpActivity2.this, PreferencesUtils.TOKEN);
        MultipartRequest request = new MultipartRequest(token,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                LogUtil.i(TAG, "onResponse: 返回成功"+s);
                // A body with backslashes is treated as a quoted, escaped JSON string. For
                // example, "{\"respCode\":\"000\"}" loses its backslashes, then its outer quotes,
                // and becomes {"respCode":"000"}.
                if (s.contains("\\")) {
                    s = s.replace("\\", "");
                    LogUtil.i(TAG, "onResponse: s=" + s);
                    s = s.substring(1, s.length() - 1);
                    LogUtil.i(TAG, "onResponse: response=" + s);
                }
                Map<String,Object> ack_shop_list = Utils.parseJsonMap(s);
                // "000" means the face was accepted. "1005" and "1004" both open the options
                // dialog, and only 1005 shows the password choice. "1001" fetches new actions and
                // restarts. Any other code shows respDesc and closes.
                if(ack_shop_list.get("respCode") != null){
                    if(ack_shop_list.get("respCode").toString().equals("000")){
                        LogUtil.d("Tracer", "上传成功，开始处理是否是交易时发来的请求--------");
                        showToast(getActivity(),"认证成功");
                        // CodeType must be non-null here. "401" and "400" open XYKtActivity_new
                        // with two different page urls, and any other value continues to the
                        // payment through HuifuFunctionValidation.
                        if(CodeType.equals("401")){
                            Intent intent = new Intent(getActivity(), XYKtActivity_new.class);
                            intent.putExtra("content",new UrlConstants_html(getActivity()).getUrl_cancel_app());
                            startActivity(intent);
                        }else if(CodeType.equals("400")){
                            Intent intent = new Intent(getActivity(),XYKtActivity_new.class);
                            intent.putExtra("content",new UrlConstants_html(getActivity()).getUrl_cancel_info());
                            startActivity(intent);
                        }else {
                            try {
                                HuifuFunctionValidation(cardId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        if(ack_shop_list.get("respCode").toString().equals("1005")){
                            String respDesc ="验证失败";
                            if (ack_shop_list.containsKey("respDesc")){
                                respDesc = ack_shop_list.get("respDesc").toString();
                            }
                            showToast(getActivity(), respDesc);
                            showExpDialog(cardId,0);
                        }else if(ack_shop_list.get("respCode").toString().equals("1004")){
                            String respDesc ="验证失败";
                            if (ack_shop_list.containsKey("respDesc")){
                                respDesc = ack_shop_list.get("respDesc").toString();
                            }
                            showToast(getActivity(), respDesc);
                            showExpDialog(cardId,1);
                        }else if(ack_shop_list.get("respCode").toString().equals("1001")){
                            try {
                                //重新获取FaceType,重新更新当前的zaction数据
                                getBaiduFaceVerifyType();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            String respDesc ="认证失败";
                            if (ack_shop_list.containsKey("respDesc")){
                                respDesc = ack_shop_list.get("respDesc").toString();
                            }
                            showToast(getActivity(), respDesc);
                            SetFinish();
                        }
                    }
                } else {
                    showToast(getActivity(), "请求失败!");
                    SetFinish();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                showToast(getActivity(),"认证失败");
                // Any network or server error closes the screen through SetFinish, so the saved
                // frames are deleted.
                LogUtil.i("Tracer", "error,response = " + volleyError.getMessage());
                SetFinish();
            }
        },"jarFileList",files,map);
        mSingleQueue.add(request);
        // The timeout is 60000 ms with one retry. A backoff multiplier of 1.0 adds 100% of the
        // timeout, so the retry waits 120000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60000,1,1.0f));
    }



    /**
     * The title text retries with freshly fetched actions, determine cancels through SetFinish,
     * and mima switches to the trade password dialog for cardId. type 1 hides mima and its
     * divider. This dialog is a local, not the dialog field, so each button dismisses it itself.
     */
    public void showExpDialog(String cardId,int type){
        final Dialog dialog = new Dialog(getActivity(), R.style.flashbuyDialog);
        View view = getLayoutInflater().inflate(R.layout.custom_dailog_06, null);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView determine = (TextView) view.findViewById(R.id.determine);
        TextView mima = view.findViewById(R.id.mima);
        View mimaview = view.findViewById(R.id.mimaview);
        if(type==1){
            mima.setVisibility(View.GONE);
            mimaview.setVisibility(View.GONE);
        }else{
            mima.setVisibility(View.VISIBLE);
            mimaview.setVisibility(View.VISIBLE);
        }
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重试验证
                //重新获取FaceType,重新更新当前的zaction数据
                LogUtil.i(TAG,"onClick: 点击了重试");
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
            public void onClick(View view) {
                //取消验证
                SetFinish();
                dialog.dismiss();
            }
        });
        mima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //改用交易密码验证
                operateDialog(cardId);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The common exit. It returns RESULT_CANCELED with CodeType, transAmt, content and cardId,
     * dismisses the password dialog, deletes every saved frame, clears files and finishes.
     */
    private void SetFinish() {
        LogUtil.i(TAG,"SetFinish: 点击了返回或返回到上个界面");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("CodeType",CodeType);
        bundle.putString("transAmt",transAmt );
        bundle.putString("content",content);
        bundle.putString("cardId",cardId);
        intent.putExtras(bundle);
        setResult(RESULT_CANCELED, intent);
        if(dialog!=null){
            dialog.dismiss();
        }
        //关闭界面处理
        if (list_picmaibo.size() > 0) {
            for (int i = 0; i < list_picmaibo.size(); i++) {
                Config.DeleteImage(FaceLivenessExpActivity2.this, list_picmaibo.get(i));
            }
        }
        files.clear();
        finish();
    }

    /**
     * For the back key, SetFinish runs first so the result is set and the frames are deleted
     * before the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            SetFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the payment result screen. It builds a query string of card, agent, merchant, app,
     * location, content, isTran, MinTran and coordinates, URL-encodes it through
     * Utils.getUrlEncode and passes it as "content". The values are joined raw, so encoding
     * happens once on the whole string.
     */
    public void HuifuFunctionValidation(String bankid) throws JSONException {
        String city = PreferencesUtils.getString(getActivity(), PreferencesUtils.LOCATION);
        // A stored location shorter than two characters is looked up again. The new value is saved
        // only if it contains "市", but it is used either way.
        if (city.length() < 2) {
            city = Utils.getCSname(getApplicationContext());
            if (city.contains("市")) {
                PreferencesUtils.putString(getActivity(), PreferencesUtils.LOCATION, city);
            }
        }
        String url = "cardIdPay=" + bankid
                + "&agentIdPay=" + HttpRequest.agentId
                + "&merIdPay=" + HttpRequest.merId
                + "&appipPay=" + HttpRequest.appip
                + "&versionIdPay=" + HttpRequest.versionName
                + "&commodityInfoPay="+ "商品"
                + "&locationPay=" + city
                + "&appTypePay=" + "android"
                + "&content=" + content
                + "&isTran=" + isTran
                + "&MinTran=" + MinTran
                + "&lat=" + PreferencesUtils.getString(getActivity(), PreferencesUtils.LATITUDE,"")
                + "&lng=" + PreferencesUtils.getString(getActivity(),PreferencesUtils.LONGITUDE,"")
                + "&appmessPay="+ HttpRequest.appmess;
        String UTF8_Url = Utils.getUrlEncode(url);
        Intent intent = new Intent(getActivity(), YlPayResultActivity_new.class);
        intent.putExtra("content", UTF8_Url);
        startActivity(intent);
        // finish only schedules teardown, so the shared map is still cleared on the lines after
        // it.
        finish();
        FaceBean.cleaMap();
        if (map != null) {
            map.clear();
        }
    }

    /**
     * 密码弹框
     *
     */
    private void operateDialog(final String cardId) {
        dialog = new Dialog(getActivity(), R.style.flashbuyDialog);
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.input_paypwd3, null);
        LinearLayout line_inputpaypwd = (LinearLayout) view
                .findViewById(R.id.line_inputpaypwd);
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
        TextView tv_tixianmoney = (TextView) view
                .findViewById(R.id.tv_tixianmoney);
        // For example, transAmt "100.00" shows as 交易金额100.00元.
        tv_tixianmoney.setText("交易金额"+transAmt+"元");
        // 忘记密码
        title_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 跳转设置交易密码界面
                Intent intent = new Intent(getActivity(),
                        ModifyPayPwdStep1Activity.class);
                FaceLivenessExpActivity2.this.startActivity(intent);
                FaceLivenessExpActivity2.this.finish();
                BaseApplication.getInstance().exitYlPay();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        // 计算屏幕宽度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line_inputpaypwd.getLayoutParams();
        int with = Utils.getScreenWidth(getActivity()); // 获取手机屏幕宽度
        lp.width = with; // 宽度
        line_inputpaypwd.setLayoutParams(lp);

        t1 = (TextView) view.findViewById(R.id.set_trade_passw_1);
        t2 = (TextView) view.findViewById(R.id.set_trade_passw_2);
        t3 = (TextView) view.findViewById(R.id.set_trade_passw_3);
        t4 = (TextView) view.findViewById(R.id.set_trade_passw_4);
        t5 = (TextView) view.findViewById(R.id.set_trade_passw_5);
        t6 = (TextView) view.findViewById(R.id.set_trade_passw_6);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i(TAG,"SetFinish: 点击了返回或返回到上个界面");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("CodeType",CodeType);
                bundle.putString("transAmt",transAmt );
                bundle.putString("content",content);
                bundle.putString("cardId",cardId);
                intent.putExtras(bundle);
                setResult(RESULT_CANCELED, intent);
                dialog.dismiss();
                finish();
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
     * Adds one digit and redraws the cells. For example, "12345" plus "6" gives "123456", which
     * starts the check. key is reset only after getVerifyPassword, because that call hashes key.
     */
    public void showText(String text) {
        key += text;
        setKey();
        if (key.length() == 6) {
            try {
                getVerifyPassword(cardId);
                key = "";
            } catch (JSONException e) {
                e.printStackTrace();
                key = "";
            }
            dialog.dismiss();
        }

    }

    /**
     * Does nothing on an empty key. Otherwise it drops the last digit, for example "1234" becomes
     * "123", and redraws.
     */
    private void nuberDel() {
        if (key.equals("")) {

        } else {
            key = key.substring(0, key.length() - 1);
            setKey();
        }

    }

    /**
     * Blanks all six cells, then stars the first key.length of them. For example, "12" stars t1
     * and t2, and digits past six are not drawn.
     */
    void setKey() {
        char[] c = key.toCharArray();
        t1.setText("");
        t2.setText("");
        t3.setText("");
        t4.setText("");
        t5.setText("");
        t6.setText("");

        for (int i = 0; i < c.length; i++) {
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
     * Deletes any remaining saved frames and dismisses the password dialog when the activity is
     * torn down, including exits that skip SetFinish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list_picmaibo.size() > 0) {
            for (int i = 0; i < list_picmaibo.size(); i++) {
                Config.DeleteImage(FaceLivenessExpActivity2.this, list_picmaibo.get(i));
            }
        }
        files.clear();
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    /**
     * <验证交易密码>
     *
     * @throws JSONException
     */
    public void getVerifyPassword(final String bankId) throws JSONException {
        // Posts merId and the MD5 of the six digits with the stored token. "000" continues to the
        // payment for bankId, and any other or missing code closes the screen. A network error
        // closes it and shows error_prompt.
        String url = UrlConstants.getVerifyPassword();
        progressDialog.show();
        JSONObject js = new JSONObject();
        js.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        js.put("transPwd", MD5Util.md5(key));
        HttpRequest re = new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Map<String, Object> parseJsonMap = parseJsonMap(response);
                if (null != parseJsonMap.get("respCode")){
                    if (parseJsonMap.get("respCode").toString().equals("000")) {
                        try {
                            HuifuFunctionValidation(bankId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                finish();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        };
        re.postToken(url, js,PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    /**
     * <获取百度人脸验证方式>
     *
     */
    public void getBaiduFaceVerifyType() throws JSONException {
        // Asks the server for a new action set. On "000" it restarts this screen with the same
        // intent and the new FaceType, so onCreate rebuilds the action list. Any other code shows
        // respDesc and closes through SetFinish, and "1003" is handled the same way. With no
        // respCode only the progress dialog is dismissed.
        progressDialog.show();
        String url = UrlConstants.getBaiduFaceVerifyType();
        JSONObject js = new JSONObject();
        js.put("merId", PreferencesUtils.getString(getActivity(),PreferencesUtils.MERID));
        HttpRequest re = new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                LogUtil.i(TAG, "onResponse: "+response);
                Map<String, Object> parseJsonMap = parseJsonMap(response);
                if (null != parseJsonMap.get("respCode")){
                    if (parseJsonMap.get("respCode").toString().equals("000")) {
                        if(parseJsonMap.containsKey("baiduTime")&&parseJsonMap.get("baiduTime")!=null){
                            // baiduTime is in seconds and both SDK timeouts take milliseconds. For
                            // example, 20 becomes 20000, set before the new instance starts.
                            FaceEnvironment.TIME_DETECT_MODULE=Long.valueOf(parseJsonMap.get("baiduTime").toString())*1000;
                            //活体检测超时时间
                            FaceEnvironment.TIME_LIVENESS_MODULE=Long.valueOf(parseJsonMap.get("baiduTime").toString())*1000;
                        }
                        // FaceType must be present in a "000" response, since toString is called
                        // on it.
                        String faceType = parseJsonMap.get("FaceType").toString();
                        LogUtil.i(TAG,"onClick: 点击了重试之后再次获取动作");
                        Intent intent = getIntent();
                        // Reusing getIntent keeps CodeType and the other extras; only FaceType is
                        // replaced.
                        finish();
                        //给FaceType尽心赋值
                        intent.putExtra("FaceType",faceType);
                        startActivity(intent);
                    } else {
                        if(parseJsonMap.get("respCode").toString().equals("1003")){
                            //不重新调用人脸，直接关闭人脸界面
                            String respDesc ="认证失败";
                            if (parseJsonMap.containsKey("respDesc")){
                                respDesc=parseJsonMap.get("respDesc").toString();
                            }
                            showToast(getActivity(), respDesc);
                            SetFinish();
                        }else {
                            //不重新调用人脸，直接关闭人脸界面
                            String respDesc ="认证失败";
                            if (parseJsonMap.containsKey("respDesc")){
                                respDesc=parseJsonMap.get("respDesc").toString();
                            }
                            showToast(getActivity(), respDesc);
                            SetFinish();
                        }
                    }
                }
            }
            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                showToast(getActivity(), "获取信息失败");
                SetFinish();
            }
        };
        re.postToken(url, js,PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    /**
     * Writes the action list, the random-order flag and the quality thresholds into the SDK's
     * config and sets it back. It must run after initialize and after livenessList is filled.
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(ExampleApplication.livenessList);
        config.setLivenessRandom(ExampleApplication.isLivenessRandom);
        // 模糊度
        config.setBlurnessValue(0.5F);
        // 光照
        config.setBrightnessValue(100.0F);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸yaw,pitch,row 角度
        config.setHeadPitchValue(30);
        config.setHeadRollValue(30);
        config.setHeadYawValue(30);
        // 最小检测人脸
        config.setMinFaceSize(200);
        // 非人脸阈值
        config.setNotFaceValue(0.5F);
        // 人脸遮挡范围
        config.setOcclusionValue(0.5F);
        // 是否进行质量检测
        config.setCheckFaceQuality(true);
        // 人脸检测使用线程数
        config.setFaceDecodeNumberOfThreads(2);
        // 是否开启提示音
        config.setSound(true);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Gives the anonymous listeners and request callbacks this activity as a Context, where a bare
     * this would be the listener.
     */
    private Activity getActivity() {
        return FaceLivenessExpActivity2.this;
    }

}
