/*
 * Lets the user attach a short remark to one order and submit it to the server. initLayout reads
 * orderId from the launching Intent, and the confirm button validates the trimmed text.
 * sendAddOrderRemark then posts orderId and the remark with the stored token, shows the server's
 * message as a toast and closes the screen.
 */
package com.project.purse.activity.home.jyjl;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mylibrary.view.util.PreferencesUtils;
import com.mylibrary.view.view.CleanableEditText;
import com.project.purse.BaseActivity;
import com.project.purse.R;
import com.project.purse.http.HttpRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.UrlConstants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 设置备注提交页面
 */
public class Setting_Remarks_Activity extends BaseActivity {
    private Button bt_Determine;
    private ImageButton leftButton;//返回
    private CleanableEditText mEditText_setting_remarks;//编辑框
    private String orderId;
    private TextView tv_title;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_setting_remarks);
        orderId = getIntent().getExtras().getString("orderId");
        LogUtil.i("orderId= "+orderId);
    }

    @Override
    public void initView() {
        tv_title = findViewById(R.id.tv_title);
        mEditText_setting_remarks = findViewById(R.id.mEditText_setting_remarks);
        tv_title.setText("添加备注");
        leftButton = (ImageButton) findViewById(R.id.leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_Determine = (Button) findViewById(R.id.bt_Determine);
        bt_Determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked on the trimmed text in Java chars, so blank input is rejected
                // and up to 10 characters, such as ten Chinese characters, are accepted. Leading
                // and trailing spaces do not count toward the limit.
                if (mEditText_setting_remarks.getText().toString().trim().length()==0){
                    showToast("请输入备注信息");
                } else if(mEditText_setting_remarks.getText().toString().trim().length()>10){
                    showToast("备注信息不超过10个字符");
                }else {
                    try {
                        sendAddOrderRemark();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; the screen finishes and the event is still passed
        // on to the superclass.
        if (4 == keyCode) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 提交订单备注
     * @throws JSONException
     */
    public void sendAddOrderRemark() throws JSONException {
        // The progress dialog shown here is dismissed in both callbacks, before any toast appears.
        progressDialog.show();
        String url = UrlConstants.getAddOrderRemark();
        JSONObject param = new JSONObject();
        param.put("orderId", orderId);
        // The remark is trimmed again here, so the text sent matches the text that was validated.
        param.put("remark", mEditText_setting_remarks.getText().toString().trim());//备注信息

        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String result) {
                LogUtil.i(BaseActivity.TAG,"result: "+result);
                progressDialog.dismiss();
                Map map = parseJsonMap(result);
                // Only a reply carrying respCode closes the screen. A respCode of 000 counts as
                // success, and the server's respDesc, when present, is shown in place of the fixed
                // success or failure text.
                if (map.get("respCode") != null) {

                    if (map.get("respCode").toString().equals("000")) {

                        if (map.get("respDesc") != null) {
                            showToast(map.get("respDesc").toString());
                        }else{
                            showToast("提交成功！");
                        }
                    } else {
                        //操作失败
                        if (map.get("respDesc") != null) {
                            showToast(map.get("respDesc").toString());
                        }else{
                            showToast("提交失败！");
                        }
                    }
                    finish();
                }
            }

            @Override
            public void onErrorResponse() {
                // On a failed request, the error_prompt string resource is shown and the screen
                // closes without retrying.
                progressDialog.dismiss();
                showToast(getActivity(),getResources().getString(R.string.error_prompt));
                finish();
            }
        }.postToken(url,param, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }
}
