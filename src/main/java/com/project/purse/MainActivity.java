/*
 * Runs the wallet app's main screen: a tab host with three child activities switched by custom
 * bottom buttons. It also registers push tags with JPush, checks for an app update and shows login
 * notices once the window gains focus. It shows a coupon badge, asks for camera permission when an
 * event-bus event arrives, and exits after a double back press. Push tag and alias calls are
 * routed through mHandler, whose callbacks retry with a delay. Preferences are shared state: tab
 * clicks, resume, exit and the update dialog all read or write them.
 */
package com.project.purse;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.mylibrary.view.util.DownLoadManager;
import com.mylibrary.view.util.PerEvent;
import com.mylibrary.view.util.PreferencesUtils;
import com.mylibrary.view.util.PromptEvent;
import com.project.purse.activity.home.FuzhuActivity;
import com.project.purse.activity.selfcenter.SelfCenterActivity;
import com.project.purse.activity.share.ShareActivity;
import com.project.purse.http.HttpRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.AuthUtils;
import com.project.purse.util.ExampleUtil;
import com.project.purse.util.UrlConstants;
import com.project.purse.util.Utils;
import com.project.purse.util.down.DownloadDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each tab's content is a separate activity. The bottom layouts track selection themselves, so the
 * tab indicators are left blank.
 */
public class MainActivity extends TabActivity {

	private static final String TAG = "MainActivity";
	/**
	 * These tags are used both to build the tabs and to switch between them, so each click handler
	 * must pass one of these exact values.
	 */
	private static final String syHome = "syHome";
	private static final String fxHome = "fxHome";
	private static final String grHome = "grHome";
	private TabHost mTabHost;
	private Intent grIntent, syIntent, fxIntent, skIntent;
	private LinearLayout line_bottom1, line_bottom2, line_bottom3;
	private RelativeLayout line_bottom4;
	private RelativeLayout mRela_main;
	private ImageView mIma_red;
	/**
	 * Static, so other classes can read it without a reference to this activity. It is true from
	 * onResume until onPause.
	 */
	public static boolean isForeground = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.mInstance.addAllActivity(this);
		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.maintabs_activity);
		// The stored merchant id is split on commas into push tags. Registration happens
		// asynchronously through mHandler.
		setTag(PreferencesUtils.getString(getActivity(),PreferencesUtils.MERID));
		LogUtil.e(TAG,"这是包名: " + getPackageName());
		// initView must run first, because initData adds tabs and listeners to the fields it
		// assigns.
		initView();
		initData();
		registerMessageReceiver();

		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		int largeMemorySize = am.getMemoryClass();// 该函数返回应用程序的最大可用内存
		// The guard avoids registering twice. If the check throws NoClassDefFoundError, the error
		// is logged and registration is tried again without the check.
		try {
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		} catch (NoClassDefFoundError ex) {
			LogUtil.i(ex);
			EventBus.getDefault().register(this);
		}

	}

	/**
	 * Request code that onRequestPermissionsResult matches to recognise the camera result.
	 */
	private static int CAMERA = 10;
	private static String[] permissions = { Manifest.permission.CAMERA, };

	/**
	 * Below API 23 permissions are granted at install, so the runtime check is skipped there. On
	 * newer versions the request goes through showPermissions only when the camera is not yet
	 * granted.
	 */
	public void ifPermissions() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(getActivity(),
					permissions[0]) != PackageManager.PERMISSION_GRANTED) {
				showPermissions(2);
			}
		}
	}

	private static int ACCESS_FINE_LOCATION = 20;
	private String[] permissions2 = { Manifest.permission.ACCESS_FINE_LOCATION };
	/**
	 * EventBus delivers onEventMainThread on the UI thread, so the permission dialog can be shown
	 * directly. A posted PerEvent is what starts the camera check.
	 */
	public void onEventMainThread(PerEvent event) {
		LogUtil.e("event event event");
		ifPermissions();
	}
	/**
	 * The badge shows only when COUPONSTATUS is "1" and COUPONPROMPT is anything but "0". Both
	 * default to "0", so missing keys hide it. onResume applies the same rule.
	 */
	public void onEventMainThread(PromptEvent event) {
		LogUtil.e("PromptEvent COUPONSTATUS ：" + PreferencesUtils.getString(getActivity(), PreferencesUtils.COUPONSTATUS, "0"));
		LogUtil.e("PromptEvent COUPONPROMPT：" + PreferencesUtils.getString(getActivity(), PreferencesUtils.COUPONPROMPT, "0"));
		if (PreferencesUtils.getString(getActivity(),PreferencesUtils.COUPONSTATUS, "0").equals("1")) {
			if (PreferencesUtils.getString(getActivity(), PreferencesUtils.COUPONPROMPT, "0").equals("0")){
				mIma_red.setVisibility(View.GONE);
			}else {
				mIma_red.setVisibility(View.VISIBLE);
			}
		}else {
			mIma_red.setVisibility(View.GONE);
		}
	}

	private void initView() {
		mTabHost = getTabHost();
		syIntent = new Intent(this, FuzhuActivity.class);

		fxIntent = new Intent(this, ShareActivity.class);
		grIntent = new Intent(this, SelfCenterActivity.class);

		line_bottom2 = findViewById(R.id.line_bottom2);
		line_bottom3 = findViewById(R.id.line_bottom3);
		line_bottom4 = findViewById(R.id.line_bottom4);
		mRela_main = findViewById(R.id.mRela_main);
		mIma_red = findViewById(R.id.mIma_red);

	}
	public void setMainBg(int num) {
		if (num ==0) {
			Bitmap bitmap = Bitmap.createBitmap(mRela_main.getWidth(), mRela_main.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.shadow));
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
		}
	}

	/**
	 * Adds the three tabs in order (home, share, self centre) and selects home, then wires each
	 * bottom button to select its tab and clear the other two.
	 */
	private void initData() {
		mTabHost.addTab(buildTabSpec(syHome, syIntent));
		mTabHost.addTab(buildTabSpec(fxHome, fxIntent));
		mTabHost.addTab(buildTabSpec(grHome, grIntent));
		mTabHost.setCurrentTabByTag(syHome);
		// 默认选中首页
		line_bottom2.setSelected(true);
		line_bottom2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tab click sets the PAUSE flag in preferences before switching.
				PreferencesUtils.putBoolean(getActivity(), PreferencesUtils.PAUSE, true);
				// currintIndex is 1 for home, 2 for share and 3 for self centre. Until a tab is
				// clicked it keeps the static default of 0.
				currintIndex = 1;
				mTabHost.setCurrentTabByTag(syHome);
				line_bottom2.setSelected(true);
				line_bottom3.setSelected(false);
				line_bottom4.setSelected(false);
			}
		});

		line_bottom3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferencesUtils.putBoolean(getActivity(), PreferencesUtils.PAUSE, true);
				currintIndex = 2;
				mTabHost.setCurrentTabByTag(fxHome);
				line_bottom2.setSelected(false);
				line_bottom3.setSelected(true);
				line_bottom4.setSelected(false);
			}
		});

		line_bottom4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferencesUtils.putBoolean(getActivity(), PreferencesUtils.PAUSE, true);
				currintIndex = 3;
				mTabHost.setCurrentTabByTag(grHome);
				line_bottom2.setSelected(false);
				line_bottom3.setSelected(false);
				line_bottom4.setSelected(true);
			}
		});

		// The update check starts as soon as the tabs are built. A JSONException from building its
		// parameters is only printed.
		try {
			sendAppVersionRequest();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static and public, so the selected tab number is readable from other screens.
	 */
	public static int currintIndex;

	private TabSpec buildTabSpec(String tag, Intent intent) {
		TabSpec oTabSpec = mTabHost.newTabSpec(tag);
		// An empty indicator leaves the tab widget unlabeled, since the custom bottom layouts act
		// as the visible selector.
		oTabSpec.setContent(intent).setIndicator("");
		return oTabSpec;
	}


	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always counts as "first".
	 */
	private long firstTime;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events drive the exit logic. Up events and all other keys fall through to
		// the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			// do nothing.
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// Example: a press at t=10000 ms shows the toast and stores 10000. A second press at
			// 11200 is 1200 ms later, which is within 1500, so the app exits. A press at 12000
			// would only show the toast again.
			if (secondTime - firstTime > 1500) {
				Utils.showToast(getApplicationContext(), "再按一次退出程序");
				firstTime = secondTime;
				return true;
			} else {
				try {
					// Both the "spdata" preferences file and the PreferencesUtils store are wiped
					// before exit. Any failure is ignored, so the exit still happens.
					getApplicationContext().getSharedPreferences("spdata", Context.MODE_PRIVATE).edit().clear().commit();
					PreferencesUtils.clear(getActivity());
				} catch (Exception e) {
				}
				getActivity().finish();
				System.exit(0);

			}

		}

		return super.dispatchKeyEvent(event);
	}


	@Override
	protected void onResume() {
		// The flag is raised before super.onResume, so it is already true while the resume runs.
		isForeground = true;
		super.onResume();
		Utils.SetHide(getActivity());
		// The four date range keys are reset to empty each time this screen returns to the
		// foreground.
		PreferencesUtils.putString(getActivity(),PreferencesUtils.STARTDATA,"");
		PreferencesUtils.putString(getActivity(),PreferencesUtils.ENDDATA,"");
		PreferencesUtils.putString(getActivity(),PreferencesUtils.STARTDATA1,"");
		PreferencesUtils.putString(getActivity(),PreferencesUtils.ENDDATA1,"");
		LogUtil.e("MAIN onResume COUPONSTATUS ：" + PreferencesUtils.getString(getActivity(), PreferencesUtils.COUPONSTATUS, "0"));
		LogUtil.e("MAIN onResume COUPONPROMPT：" + PreferencesUtils.getString(getActivity(), PreferencesUtils.COUPONPROMPT, "0"));
		if (PreferencesUtils.getString(getActivity(),PreferencesUtils.COUPONSTATUS, "0").equals("1")) {
			if (PreferencesUtils.getString(getActivity(), PreferencesUtils.COUPONPROMPT, "0").equals("0")){
				mIma_red.setVisibility(View.GONE);
			}else {
				mIma_red.setVisibility(View.VISIBLE);
			}
		}else {
			mIma_red.setVisibility(View.GONE);
		}

	}

	/**
	 * A what of 1 does nothing. Any other value either sends the user to app settings, when an
	 * earlier request was denied, or starts a new request.
	 */
	public void showPermissions(int what) {
		switch (what) {
			case 1:
				break;

			default:
				if (isPermission1) {//已经申请过，被拒绝拉黑了
					AuthUtils.showToAppSettingDialog(getActivity(), what);
				} else {
					startRequestPermission(what);
				}

				break;


		}
	}

	/**
	 * Set after the camera permission is denied and cleared when it is granted. showPermissions
	 * reads it to choose between a new request and the settings dialog.
	 */
	private boolean isPermission1 = false;

	/**
	 * The what argument is not used here. The camera permission is always the one requested, with
	 * the CAMERA request code.
	 */
	private void startRequestPermission(int what) {
		LogUtil.i(TAG, "startRequestPermission: 111");
		//相机
		ActivityCompat.requestPermissions(getActivity(), permissions, CAMERA);
	}

	/**
	 * Results are matched by request code. Camera and location each read only the first grant
	 * result, since one permission is requested per code.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LogUtil.i(TAG, "onRequestPermissionsResult: " + requestCode);
		if (requestCode == CAMERA) {//拍照
			if (Build.VERSION.SDK_INT >= 23) {
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					LogUtil.i(TAG, "onRequestPermissionsResult:CAMERA 权限获取失败");
					isPermission1 = true;
					AuthUtils.showToAppSettingDialog(getActivity(), 2);//第一次申请相机权限拒绝了
				} else {
					LogUtil.i(TAG, "onRequestPermissionsResult: CAMERA权限获取成功 ");
					isPermission1 = false;

				}
			}
		}
		if (requestCode == ACCESS_FINE_LOCATION) {//定位
			if (Build.VERSION.SDK_INT >= 23) {
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					LogUtil.i(TAG, "onRequestPermissionsResult:位置 权限获取失败");
					Utils.showToast(getActivity(), "“定位”权限可能被禁止，请手动赋予“定位”权限");
				} else {
					// A stored location shorter than two characters counts as missing, for example
					// an empty string. It is then looked up again and saved only if the result
					// contains the character 市.
					location = PreferencesUtils.getString(getActivity(), PreferencesUtils.LOCATION);
					if (location.length() < 2) {
						location = Utils.getCSname(getApplicationContext());
						if (location.contains("市")) {
							PreferencesUtils.putString(getActivity(), PreferencesUtils.LOCATION, location);
						}
					}
					LogUtil.i(TAG, "onRequestPermissionsResult:位置 权限获取成功" + location);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// The flag is cleared before super.onPause, the mirror image of onResume.
		isForeground = false;
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate, so events stop reaching this activity once
		// it is destroyed.
		EventBus.getDefault().unregister(this);//取消事件注册
	}

	private MessageReceiver mMessageReceiver;
	/**
	 * The action and extra keys that MessageReceiver reads from incoming broadcasts.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only affects the order of ordered broadcasts among receivers for this action.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// only the app's own broadcasts; Android 14 requires saying so
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mMessageReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMessageReceiver, filter);
		}
	}

	/**
	 * It acts only on MESSAGE_RECEIVED_ACTION. It reads the message and extras extras and builds a
	 * text from them, adding the extras line only when extras is non-empty.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}

			}
		}
	}

	/**
	 * Empty or null input sends nothing to JPush.
	 */
	private void setTag(String merid) {
		if (TextUtils.isEmpty(merid)) {
			return;
		}
		String[] sArray = merid.split(",");
		// The LinkedHashSet drops duplicates but keeps their order: "a,b,a" becomes {a, b}.
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			// A single invalid item aborts the whole call, so no tags are sent, not even the valid
			// ones.
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				return;
			}
			tagSet.add(sTagItme);
		}
		//调用JPush API设置Tag
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}

	private void setAlias(String alias) {
		if (TextUtils.isEmpty(alias)) {
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			return;
		}
		//调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * Message codes for mHandler. The callbacks reuse them to schedule retries.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * Code 0 is success. For 6002, which the log treats as a timeout, the same alias is reposted
	 * after 60000 ms, but only if a network is connected. Other codes are just logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					LogUtil.i(TAG, "TagAliasCallback 设置标记和别名成功");
					break;
				case 6002:
					LogUtil.i(TAG, "由于超时未能设置别名和标记。60秒后再试一次。");
					if (ExampleUtil.isConnected(getApplicationContext())) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					} else {
						LogUtil.i(TAG, "无网络");
					}
					break;
				default:
					LogUtil.e(TAG, "失败,错误代码 = " + code);
					break;
			}
		}
	};
	/**
	 * On success it logs the registration id and starts the coupon push query. In this file that
	 * is the only place getSendCouponInfo is called.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					LogUtil.i(TAG, "TagAliasCallback 设置标记和别名成功");
					LogUtil.i("极光：getRegistrationID ："+JPushInterface.getRegistrationID(getActivity()));
					// 自动推送
					try {
						getSendCouponInfo();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 6002:
					LogUtil.i(TAG, "由于超时未能设置别名和标记。60秒后再试一次。");
					if (ExampleUtil.isConnected(getApplicationContext())) {
						// The retry resends the same tag set that JPush reported back, 60 seconds
						// later and only while a network is connected.
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
					} else {
						LogUtil.i(TAG, "无网络");
					}
					break;
				default:
					LogUtil.e(TAG, "失败,错误代码 = " + code);
					break;
			}
		}
	};

	/**
	 * The handler is created with the activity, on the main thread, so its messages run there.
	 * Alias messages carry a String and tag messages a Set of strings; each is passed to JPush
	 * with the other argument null.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					try {
						LogUtil.d(TAG, "在处理程序中设置ALIAS。");
						JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null,
								mAliasCallback);
					} catch (IllegalStateException ex) {

					}
					break;
				case MSG_SET_TAGS:
					try {
						LogUtil.d(TAG, "在处理程序中设置TAGS。");
						JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj,
								mTagsCallback);
					} catch (IllegalStateException ex) {

					}
					break;
				default:
					LogUtil.i(TAG, "未处理  - " + msg.what);
					break;
			}
		}
	};

	/**
	 * 是否自动推送
	 * @throws JSONException
	 */

	public void getSendCouponInfo() throws JSONException {
		// Posts an empty JSON body with the stored token. The parsed reply is only logged.
		String url = UrlConstants.getSendCouponInfo();
		JSONObject params = new JSONObject();
		new HttpRequest(getApplicationContext()) {

			@Override
			public void onResponse(String response) {
				Map<String, Object> initMap2 = parseJsonMap(response);
				LogUtil.i("是否推送消息返回：" + initMap2.toString());
			}

			@Override
			public void onErrorResponse() {

			}

		}.postToken(url, params, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
	}

	/**
	 * Sends the agent id, the platform name and the installed version name, authenticated with the
	 * stored token. A failed request does nothing.
	 */
	public void sendAppVersionRequest() throws JSONException {
		String url = UrlConstants.appVersion();
		JSONObject params = new JSONObject();
		params.put("agentId", PreferencesUtils.getString(getActivity(), PreferencesUtils.AGENTID));
		params.put("appType", "android");
		params.put("versionId", Utils.getVersionName(getActivity()));

		new HttpRequest(getApplicationContext()) {

			@Override
			public void onResponse(String response) {
				LogUtil.i("MainActivity", "onResponse: 主界面  ：" + response);
				Map<String, Object> initMap3 = parseJsonMap(response);
				// An update dialog needs respCode "000", a non-null isUpdate, and isUpdate equal
				// to "Y".
				if (initMap3.get("respCode") != null && initMap3.get("respCode").toString().equals("000")) {
					if (initMap3.get("isUpdate") != null) {
						String isUpdate = initMap3.get("isUpdate").toString();
						String updateContent = initMap3.get("updateContent").toString();
						String appUrl = initMap3.get("appUrl").toString();
						// String concatenation turns a missing isForce into the text "null". The
						// cancel button treats any value but "0" as forced, so a missing flag
						// makes cancel close the app.
						String mIsForce = initMap3.get("isForce") + "";
						if (isUpdate.equals("Y")) {
							showDialogVersion(appUrl, updateContent, mIsForce);
						}
					}
				}
			}

			@Override
			public void onErrorResponse() {

			}

		}.postToken(url, params, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
	}

	/**
	 * 走浏览器下载更新版本
	 *
	 * @param path
	 * @param vationmessage
	 * @param type          是否强制更新标识码
	 */
	public void showDialogVersion(String path, String vationmessage, String type) {
		// Not cancelable, so back and outside taps cannot dismiss it. Only the two buttons close
		// it.
		final Dialog dialogs = new Dialog(getActivity(), R.style.flashbuyDialog);
		dialogs.setCancelable(false);
		View v6 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_dailog_02_new, null);
		Button mBut_determine = (Button) v6
				.findViewById(R.id.dailog_new_determine);
		TextView mTex_title = (TextView) v6
				.findViewById(R.id.dailog_new_title);
		mTex_title.setText("升级提示");
		mBut_determine.setText("升级");
		mBut_determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogs.dismiss();

				// Every branch opens the update link in whatever app handles ACTION_VIEW, usually
				// a browser. The host substring only picks which branch runs.
				if (path.contains("travel-updates.example")){
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(path);
					intent.setData(content_url);
					startActivity(intent);
				}else if (path.contains("wallet-updates.example")){
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(path);
						intent.setData(content_url);
						startActivity(intent);
					} else {                                        //走浏览器
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(path);
						intent.setData(content_url);
						startActivity(intent);
					}
				} else {

					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(path);
					intent.setData(content_url);
					startActivity(intent);
				}
			}
		});
		Button mBut_cancle = (Button) v6
				.findViewById(R.id.dailog_new_cancel);
		mBut_cancle.setVisibility(View.VISIBLE);
		v6.findViewById(R.id.dailog_new_splitline)
				.setVisibility(View.VISIBLE);
		mBut_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogs.dismiss();
				//不升级取消的注意
                 /*2.日常的更新升级，用户如果点取消，则不强制升级。dailog隐藏掉，不强制更新时，可以使用app；
                 3.强制更新时，用户点取消，请关闭App。*/
				// 更新
				if (!type.equals("0")) {
					// For a forced update, cancelling finishes this activity, clears the
					// preferences and ends the process. With type "0" the user keeps using the
					// app.
					getActivity().finish();
					PreferencesUtils.clear(getActivity());
					System.exit(0);
				}
			}
		});
		TextView mTex_message = (TextView) v6
				.findViewById(R.id.dailog_new_message);
		// An empty update text falls back to a fixed default message.
		if (vationmessage.equals("")) {
			mTex_message.setText("版本更新");
		} else {
			mTex_message.setText(vationmessage);
		}

		dialogs.setContentView(v6);
		dialogs.show();
	}

	private DownloadManager downloadManager;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Enqueues the APK download with the system DownloadManager, then polls its status. On success
	 * it sends a local broadcast with the download id and starts the install.
	 */
	private void showDiwnLiadDialog(String path) {

		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(path);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 设置请求头请求的网络类型  WIFI  ，移动网络 ，默认的全部类型网络都使用。
		// 设置可以运行在移动网络下
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		// 设置请求头类型为 apk
		request.setMimeType("application/vnd,android,package-archive");
		// 设置通知在下载中和下载完成后都显示。
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// 设置通知栏的名词。
		request.setTitle("宝贝支付更新下载");
		// 设置通知栏的描述
		request.setDescription("正在下载中....");
		request.setVisibleInDownloadsUi(true);
		// The file name here must match the one in filePath below, because install opens that path
		// once the download finishes.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "宝贝支付.apk");
		//保存路径
		String  filePath =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+File.separator+"宝贝支付.apk";
		// 漫游状态下不允许下载
		request.setAllowedOverRoaming(false);
		// This id filters the status query and travels in the local broadcast under
		// EXTENDED_DATA_STATUS.
		long downloadID = downloadManager.enqueue(request);
		Intent intent = new Intent(BROADCAST_ACTION);
		intent.putExtra(EXTENDED_DATA_STATUS,downloadID);

		DownloadManager.Query download = new DownloadManager.Query();
		download.setFilterById(downloadID);
		boolean status = true;
		// The loop ends on STATUS_SUCCESSFUL or on any exception. No other status ends it.
		while (status) {
			try {
				Cursor c = downloadManager.query(download);
				if (c != null && c.moveToFirst()) {
					int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
					switch (c.getInt(columnIndex)) {
						case DownloadManager.STATUS_SUCCESSFUL:
							mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
							mLocalBroadcastManager.sendBroadcast(intent);
							install(filePath);
							status = false;
							break;
					}
				}
				if (c != null) {
					c.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				break;
			}
		}
	}
	// 安装apk
	private void install(String filePath){
		File file = new File(filePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		//判断是否是AndroidN以及更高的版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android N, handing another app a file URI throws an exception, so a
			// FileProvider content URI with a read grant is used. The authority must match a
			// provider in the manifest, or getUriForFile throws.
			Uri contentUri = FileProvider.getUriForFile(this, "com.hm.retrofitrxjavademo.fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		startActivity(intent);
	}


	// 意图广播地址
	public final static String BROADCAST_ACTION = "com.example.android.threadsample.BROADCAST";

	/**
	 * The extra key that carries the download id in the BROADCAST_ACTION intent.
	 */
	public final static String EXTENDED_DATA_STATUS =
			"com.example.android.threadsample.STATUS";

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The noticesShown guard keeps focus changes from showing the notices again for this
			// activity instance.
			if (noticesShown == 0) {
				if (getIntent().getExtras() != null) {
					LogUtil.d(TAG,"主界面收到登陆时传过来的content 值 ： "+getIntent().getExtras().getString("news"));
					LogUtil.d(TAG,"主界面收到登陆时传过来的title 值 ： "+getIntent().getExtras().getString("title"));
					String contents = getIntent().getExtras().getString("news");
					String title = getIntent().getExtras().getString("title");
					// The news and title extras hold several notices joined by "@". Pieces are
					// paired by index, so the title string needs at least as many pieces as the
					// news string. Example: news "A@@B" with title "T1@@T2" shows two dialogs, A
					// and B, and skips the blank middle piece.
					String[] str = contents.split("@");// 循环显示弹窗
					String[] str2 = title.split("@");// 循环显示弹窗
					for (int i = 0; i < str.length; i++) {
						LogUtil.d("strr[i]是多少***", str[i]);
						LogUtil.d("strr2[i]是多少***", str2[i]);
						if (! str[i].trim().equals("")) {
							// The &ldquo; and &rdquo; entities in the text are turned into real
							// curly quotes before display.
							String	content = str[i].replace("&ldquo;", "“");
							String	titles = str2[i].replace("&ldquo;", "“");
							String	contents1 = content.replace("&rdquo;", "”");
							String	titles2 = titles.replace("&rdquo;", "”");
							AuthUtils.showDialogNotice_new(getActivity(), titles2, contents1);
						}
					}
					// The flag is set only when extras were present. CONTENTFLG records in
					// preferences that the notices were shown.
					noticesShown = 1;
					PreferencesUtils.putString(getActivity(), PreferencesUtils.CONTENTFLG, "1");
				}
			}

		}
	}
	/**
	 * 0 until the login notices have been shown, then 1.
	 */
	private int noticesShown = 0;

	public Dialog progressDialog;
	/**
	 * Creates the download dialog on first use and shows it if it is not already visible, so
	 * repeated progress messages reuse one dialog.
	 */
	private void showDialog(){
		if (downloadDialog == null){
			downloadDialog = new DownloadDialog(MainActivity.this);
		}
		if (!downloadDialog.isShowing()){
			downloadDialog.show();
		}
	}
	private void canceledDialog() {
		if (downloadDialog != null && downloadDialog.isShowing()){
			downloadDialog.dismiss();
		}
	}
	//下载
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 1 shows the dialog, 2 sets the progress from an Integer in msg.obj, 8
			// sets 100 then dismisses, and 16 dismisses. Any other code is ignored.
			switch (msg.what) {
				case 1:
					showDialog();
					break;
				case 2:
					showDialog();
					downloadDialog.setProgress((int) msg.obj);
					break;
				case 8:
					showDialog();
					downloadDialog.setProgress(100);
					canceledDialog();
					break;
				case 16:
					canceledDialog();
					break;
			}
		}
	};

	private DownloadDialog downloadDialog;
	private String location = "";
	ProgressDialog pro;
	/**
	 * The progress dialog is shown on the UI thread before the worker starts. The fetch and the
	 * install run on a new thread.
	 */
	private void downLoadApk(final String apkUrl) {
		pro = new ProgressDialog(getActivity());
		pro.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条的形式为水平进度条
		pro.setMessage("正在下载");
		pro.setCancelable(false);
		pro.show();
		new Thread() {
			public void run() {
				try {
					File file = DownLoadManager.getFileFromServer(apkUrl, pro);
					pro.dismiss();
					// The one-second pause comes between dismissing the progress dialog and
					// starting the installer.
					sleep(1000);
					installApk(file);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block dismisses the dialog and clears pro whether the download
					// succeeded or threw.
					if (pro != null) {
						pro.dismiss();
						pro = null;
					}
				}
			}
		}.start();
	}
	// 安装apk
	protected void installApk(File file) {
		// NEW_TASK is added because this is called from the download worker thread rather than
		// from a UI callback. The file URI is used on every API level.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Returns this activity. It serves throughout as the Context for preferences, dialogs, toasts
	 * and permission calls.
	 */
	protected Activity getActivity() {
		return this;
	}

}
