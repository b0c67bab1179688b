/*
 * Receives the WeChat SDK's payment callback. initView creates the API with the app id string and
 * passes the launching intent to it, and onNewIntent does the same for later intents, so results
 * reach onResp here. On a success code, sendGetOrder posts the stored merId and token to the order
 * query endpoint. From the returned trade_state it opens XYKtActivity on a result web page. Error
 * and cancel codes, failed responses and network errors show a toast and close the activity.
 */
package com.project.purse.wxapi;

import android.content.Intent;

import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.BaseActivity;
import com.project.purse.R;
import com.project.purse.activity.home.web.XYKtActivity;
import com.project.purse.http.HttpRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.UrlConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * Set in initView and reused by onNewIntent, so initView must have run before a new intent
	 * arrives.
	 */
	private IWXAPI api;

	@Override
	public void initLayout() {
		setContentView(R.layout.pay_result);
	}
	@Override
	public void initView(){
		api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.WXAppId));
		// handleIntent dispatches to onReq or onResp on this handler when the intent carries an
		// SDK message.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest callback intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.d("resp.errCode = " + resp.errCode);
		LogUtil.d("resp.getType() = " + resp.getType());
		LogUtil.d("ConstantsAPI.COMMAND_PAY_BY_WX = 5");
		LogUtil.i(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
		// In the WeChat SDK, errCode 0 is success, -1 is error and -2 is user cancel; only success
		// goes on to query the server.
		if (resp.errCode == 0) {
			// 支付成功
			LogUtil.i("支付成功");
			// 获取支付结果
			try {
				// The client-side success is then checked against the order state reported by the
				// server.
				sendGetOrder();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (resp.errCode == -1) {
			LogUtil.i("支付错误");
			showToast("支付错误");
			finish();
		} else if (resp.errCode == -2) {
			LogUtil.i("用户取消");
			showToast("用户取消");
			finish();
		}
	}

	/**
	 * 获取支付结果
	 */
	public void sendGetOrder() throws JSONException {
		progressDialog.show();
		String url = UrlConstants.getGetOrder();
		JSONObject jsonObject = new JSONObject();
		// The body carries only the merId saved in preferences; the token is passed separately to
		// postToken.
		jsonObject.put("merId",PreferencesUtils.getString(getActivity(),PreferencesUtils.MERID));
		HttpRequest httpRequest = new HttpRequest(
				getApplicationContext()) {
			@Override
			public void onResponse(String s) {
				// Dismissed first so every response branch below closes the dialog.
				progressDialog.dismiss();
				Map<String, Object> map = parseJsonMap(s);
				LogUtil.i(map.toString());
				// Stays empty when the response has no trade_state key, which then falls to the
				// default case.
				String trade_state = "";
				if (map.get("respCode") != null) {
					// "000" counts as success here; any other respCode shows respDesc and closes.
					if (map.get("respCode").toString().equals("000")){
						if (map.containsKey("trade_state")){
							trade_state = map.get("trade_state").toString();
						}
						LogUtil.i("trade_state:" + trade_state);

						Intent intent = new Intent(getActivity(), XYKtActivity.class);
						intent.putExtra("text", "查询结果");
						// Each listed state shows a toast and points the page at payResult2.html,
						// with type=0 for SUCCESS and type=1 plus a reason for the rest; the
						// default case leaves only the "text" extra.
						switch (trade_state) {
							case "SUCCESS":
								showToast(getActivity(), "支付成功");
								intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "" +
										"/flypay/html/ceshi/pay/payResult2.html?type=0&agentId=" + HttpRequest.agentId);
								break;
							case "REFUND":
								showToast(getActivity(), "转入退款");
								intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "" +
										"/flypay/html/ceshi/pay/payResult2.html?type=1&reason=转入退款&agentId=" + HttpRequest.agentId);
								break;
							case "NOTPAY":
								showToast(getActivity(), "未支付");
								intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "" +
										"/flypay/html/ceshi/pay/payResult2.html?type=1&reason=未支付&agentId=" + HttpRequest.agentId);
								break;
							case "CLOSED":
								showToast(getActivity(), "已关闭");
								intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "" +
										"/flypay/html/ceshi/pay/payResult2.html?type=1&reason=已关闭&agentId=" + HttpRequest.agentId);
								break;
							case "REVOKED":
								showToast(getActivity(), "已撤销（刷卡支付）");
								intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "" +
										"/flypay/html/ceshi/pay/payResult2.html?type=1&reason=已撤销（刷卡支付）&agentId=" + HttpRequest.agentId);
								break;
							case "USERPAYING":
								showToast(getActivity(), "用户支付中");
								intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "" +
										"/flypay/html/ceshi/pay/payResult2.html?type=1&reason=用户支付中&agentId=" + HttpRequest.agentId);
								break;
							case "PAYERROR":
								showToast(getActivity(), "支付失败(其他原因，如银行返回失败)");
								intent.putExtra("content", UrlConstants.SERVER_WEB_IP + "" +
										"/flypay/html/ceshi/pay/payResult2.html?type=1&reason=支付失败(其他原因，如银行返回失败)&agentId=" + HttpRequest.agentId);
								break;
							default:
								break;
						}
						// The result page opens for every trade_state, then this activity closes.
						startActivity(intent);
						WXPayEntryActivity.this.finish();
					}else {
						LogUtil.d("PAY_GET", "返回错误" + map.get("respDesc"));
						showToast(getActivity(), "返回错误" + (map.get("respDesc") != null ? map.get("respDesc").toString() : ""));
						finish();
					}
				} else {
					// A missing respCode is treated as a server error, and the toast falls back to
					// trade_state, which is still empty at this point.
					LogUtil.d("PAY_GET", "服务器请求错误");
					finish();
					showToast(getActivity(),map.containsKey("respDesc") ? map.get("respDesc").toString() : trade_state);
				}
			}

			@Override
			public void onErrorResponse() {
				// On a network failure, a generic error prompt is shown and the activity closes.
				progressDialog.dismiss();
				showToast(getActivity(), getResources().getString(R.string.error_prompt));
				finish();
			}
		};
		// Posts the JSON with the stored token; the callbacks above run when the request
		// completes.
		httpRequest.postToken(url, jsonObject, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
	}
}
