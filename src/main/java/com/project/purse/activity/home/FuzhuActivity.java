/*
 * Drives a home screen that reloads its data on every resume. It first reads the merchant id and
 * hide flag from preferences, then asks for user info, a banner, notice text and a list of menu
 * tiles. The callbacks fill a banner image, a scrolling notice line and a grid of tiles. The
 * notice text is built through the handler, so the view update runs on the activity's looper.
 * Banner and tile callbacks install click listeners that choose between web pages, payment
 * screens, and either a WeChat share or a QR scanner. Three fixed rows (collect, pay, scan) check
 * user state and preference flags before opening their targets, and a three-step spotlight tour
 * repeats on each resume until a preference marks it finished.
 */
package com.project.purse.activity.home;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.mylibrary.view.bean.GetBanner;
import com.mylibrary.view.util.PerEvent;
import com.mylibrary.view.util.PreferencesUtils;
import com.mylibrary.view.util.PromptEvent;
import com.mylibrary.view.view.GuideView;
import com.mylibrary.view.view.MyGuideView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.purse.BaseActivity;
import com.project.purse.R;
import com.project.purse.activity.home.fk.FkCodeActivity;
import com.project.purse.activity.home.jyjl.TransactActivity;
import com.project.purse.activity.home.sk.SK_Setting_AmtActivity2;
import com.project.purse.activity.home.web.XYKtActivity;
import com.project.purse.activity.home.web.XYKtActivity_new;
import com.project.purse.http.HttpRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.qr.QrActivity;
import com.project.purse.util.AuthUtils;
import com.project.purse.util.ImageLoadOptions;
import com.project.purse.util.UrlConstants;
import com.project.purse.util.UrlConstants_html;
import com.project.purse.util.Utils;
import com.project.purse.util.WeixinShareManager;
import com.project.purse.util.url.getUserInfo;
import com.project.purse.util.url.getUserState;
import com.project.purse.wxUtils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the three fixed rows and the notice line; the banner image
 * gets a separate listener once banner data arrives.
 */
public class FuzhuActivity extends BaseActivity implements View.OnClickListener
{
    //商户号
    private String merId = "2";
    //隐藏开关
    private String hide = "1";
    //定义menu的List
    private List<Map<String, Object>> mapdatas = new ArrayList<Map<String, Object>>();
    /**
     * 九宫格
     */
    // 九宫格适配器
    private MenuGridAdapter menuGridAdapter;
    // 九宫格容器
    private com.mylibrary.view.view.MyGuideView gridview;
    //banner数据（新版）
    private ArrayList<GetBanner> mBannerList = new ArrayList<GetBanner>();
    /**
     * Registered in initLayout; the tile share path reads its supported API level and may replace
     * it with a freshly created instance.
     */
    private IWXAPI api;

    /**
     * 扫一扫需要申请权限
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA};


    /**
     * Filled from preferences just before the scanner opens, and only logged.
     */
    private String location = "";

    /**
     * Same value as the message code that setGD_text sends and handleCon checks.
     */
    private final int HOME_AD_RESULT = 1;

    /**
     * Built while the activity is constructed on its thread, so messages sent from network
     * callbacks are handled on that thread's looper; every message goes to handleCon.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            handleCon(msg);
        }
    };


    /**
     * Must run before the grid draws, because the adapter inflates tiles with the layoutInflater
     * set here; the WeChat API is registered with the app id from resources.
     */
    @Override
    public void initLayout()
    {
        Utils.SetHide(getActivity());
        setContentView(R.layout.activity_fz);
        mLocationClient.start();
        layoutInflater = LayoutInflater.from(getActivity());
        api = WXAPIFactory.createWXAPI(getActivity(), getResources().getString(R.string.WXAppId), false);
        api.registerApp(getResources().getString(R.string.WXAppId));
    }

    /**
     * 页面初始化和变量注册
     */
    @Override
    public void initView()
    {
        // Private preference file holding the tour flag (versionShow), the protocol flag
        // (ProtocolShow) and the member-dialog flag (memberShow).
        sp = getSharedPreferences("self", MODE_PRIVATE);
        gridview = findViewById(R.id.GridView);
        mFuzhuMain = findViewById(R.id.mFuzhuMain);
        mIma_upgrade = findViewById(R.id.mIma_upgrade);

        mIma_sk = findViewById(R.id.mIma_sk);
        mIma_sys = findViewById(R.id.mIma_sys);
        mIma_fk = findViewById(R.id.mIma_fk);

        tv_notice = findViewById(R.id.tv_notice);

        sy_mLine_sk = findViewById(R.id.sy_mLine_sk);
        sy_mLine_fk = findViewById(R.id.sy_mLine_fk);
        sy_mLine_sys = findViewById(R.id.sy_mLine_sys);
        // Defaults to "1" when unset, which hides the pay row here; onResume later sets the same
        // row from the payment-type preference instead.
        hide = PreferencesUtils.getString(getActivity(), PreferencesUtils.HIDE, "1");
        if (hide.equals("1"))
            sy_mLine_fk.setVisibility(View.GONE);

        //收款
        sy_mLine_sk.setOnClickListener(this);
        //付款
        sy_mLine_fk.setOnClickListener(this);
        //扫一扫
        sy_mLine_sys.setOnClickListener(this);
        //黄色大图
        mIma_upgrade.setOnClickListener(this);
        // The upgrade image starts with the activity as its listener, but onClick has no case for
        // its id, so taps do nothing until setGD_banner installs its own listener.
        tv_notice.setOnClickListener(this);

    }

    /**
     * Reads merId and hide first, because the request builders and setGD_banner use them, then
     * starts the four data loads, then sets the pay row and decides on the guide tour.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.SetHide(getActivity());
        Boolean isInBackground = Utils.isAppIsInBackground(getActivity());
        LogUtil.i(TAG, "onResume: isAppIsInBackground " + isInBackground);
        hide = PreferencesUtils.getString(getActivity(), PreferencesUtils.HIDE, "1");
        LogUtil.i("hide：" + hide);
        try
        {
            // Must come before getBanner and getUser_text, which both put merId into their request
            // bodies.
            merId = PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID);
            //获取商户信息
            getUserInfo instance = getUserInfo.getInstance(getActivity(), progressDialog);
            // The listener is attached after the request is issued; its callback posts a
            // PromptEvent on the default EventBus for whichever subscriber handles it.
            instance.geturlinfo();
            instance.setHttpUtilsListener(new getUserInfo.UserInfoListener()
            {
                @Override
                public void getDataSuccess()
                {
                    LogUtil.i("getUserInfo 回调");
                    // When the protocol flag is "1", ProtocolShow is reset to "0" before the event
                    // goes out.
                    if (PreferencesUtils.getString(getActivity(), PreferencesUtils.ISPROTOCOL).equals("1"))//判断是否签署协议
                        sp.edit().putString("ProtocolShow", "0").commit();
                    LogUtil.i("ProtocolShow:" + sp.getString("ProtocolShow", "0"));
                    EventBus.getDefault().post(new PromptEvent());
                }
            });
            //获取banner
            getBanner();
            //获取主页文字
            getUser_text();

            //按钮显示
            menuGridAdapter = new MenuGridAdapter();
            // A fresh adapter is attached now so the grid shows the current mapdatas until
            // getDisplaySwitch swaps the list and attaches the adapter again.
            gridview.setAdapter(menuGridAdapter);
            //获取按钮
            getDisplaySwitch();

        } catch (JSONException e)
        {
            // Only the request-body builders declare JSONException; if one throws, the loads after
            // it in this block are skipped, but the rest of onResume still runs.
            e.printStackTrace();
        }

        // Overrides the hide-based choice made in initView: the pay row is visible exactly when
        // PAYMENTTYPE is "1", and setGuideView reads this visibility to decide whether the third
        // tour step appears.
        if (PreferencesUtils.getString(getActivity(), PreferencesUtils.PAYMENTTYPE).equals("1"))
            sy_mLine_fk.setVisibility(View.VISIBLE);
        else
            sy_mLine_fk.setVisibility(View.GONE);

        mLocationClient.start();

        LogUtil.i("显示蒙层", "初始判断");
        LogUtil.i("显示蒙层", "versionShow " + sp.getString("versionShow", ""));
        LogUtil.i("显示蒙层", "versionName " + sp.getString("versionName", ""));

        // versionShow stays "0" until the last tour step is clicked, so an unfinished tour
        // restarts from its first step on every resume.
        if (sp.getString("versionShow", "0").equals("0")) {
            LogUtil.i("显示蒙层", "显示");
            setGuideView();
        }
    }

    /**
     * Kept as fields so each click callback can hide its own overlay and show the next, and so
     * onPause can hide whichever one is open.
     */
    private GuideView guideView;
    private GuideView guideView2;
    private GuideView guideViewfk;

    /**
     * Builds three spotlight overlays on the collect, scan and pay icons, each with a circular
     * cutout of radius 180 and a custom image below it, and shows only the first; each later step
     * is shown from the previous step's click callback.
     */
    private void setGuideView()
    {
        ImageView ima1 = new ImageView(this);//图片
        ima1.setImageResource(R.drawable.ceshi1);
        ima1.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView ima2 = new ImageView(this);//图片
        ima2.setImageResource(R.drawable.ceshi2);
        ima2.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView ima3 = new ImageView(this);//图片
        ima3.setImageResource(R.drawable.ceshi3);
        ima3.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));


        mIma_sk = findViewById(R.id.mIma_sk);
        mIma_sys = findViewById(R.id.mIma_sys);
        mIma_fk = findViewById(R.id.mIma_fk);

        guideView = GuideView.Builder.newInstance(this)
                .setTargetView(mIma_sk)//设置目标
                .setCustomGuideView(ima1)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR)// 设置圆形显示区域，
                .setRadius(180)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // guideView2 is assigned after this builder finishes, but the callback
                        // reads the field only when clicked, by which time all three overlays
                        // exist.
                        guideView.hide();
                        guideView2.show();
                    }
                })
                .build();

        guideView2 = GuideView.Builder.newInstance(this)
                .setTargetView(mIma_sys)//设置目标
                .setCustomGuideView(ima2)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR)// 设置圆形显示区域，
                .setRadius(180)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // The pay step is offered only when the pay row is visible; otherwise the
                        // tour ends at this step and is marked finished.
                        LogUtil.i(sy_mLine_fk.getVisibility() == View.VISIBLE);
                        guideView2.hide();
                        if (sy_mLine_fk.getVisibility() == View.VISIBLE)
                        {
                            guideViewfk.show();
                        } else
                            sp.edit().putString("versionShow", "1").commit();
                    }
                })
                .build();

        guideViewfk = GuideView.Builder.newInstance(this)
                .setTargetView(mIma_fk)//设置目标
                .setCustomGuideView(ima3)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR)// 设置圆形显示区域，
                .setRadius(180)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideViewfk.hide();
                        // Marks the tour finished, so onResume stops calling setGuideView.
                        sp.edit().putString("versionShow", "1").commit();
                    }
                })
                .build();

        guideView.show();
    }

    private LayoutInflater layoutInflater;
    private ArrayList<String> mAdvertisements = new ArrayList<>();//滚动公告
    private LinearLayout mFuzhuMain;
    private ImageView mIma_upgrade;//黄色图片
    private TextView tv_notice;
    private ImageView mIma_sk;
    private ImageView mIma_sys;
    private ImageView mIma_fk;
    private SharedPreferences sp;
    private LinearLayout sy_mLine_sk;
    private LinearLayout sy_mLine_fk;
    private LinearLayout sy_mLine_sys;

    /**
     * Hides any open overlay so none stays attached while paused; the null checks cover resumes
     * where setGuideView never ran. The page is also reported as gone to the analytics page
     * tracker.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if (guideView != null)
            guideView.hide();
        if (guideView2 != null)
            guideView2.hide();
        if (guideViewfk != null)
            guideViewfk.hide();
        MANServiceProvider.getService().getMANPageHitHelper().pageDisAppear(this);
    }

    @Override
    public void onClick(View v)
    {
        // Each row first needs the getUserState checks to pass; when any returns false, nothing
        // further happens here.
        switch (v.getId())
        {
            //公告点击事件
            case R.id.tv_notice:
                // Index 0 exists once handleCon has run, because an empty notice list is filled
                // with two fallback entries; a tap before the first response arrives does nothing.
                if (!mAdvertisements.isEmpty())
                    AuthUtils.showDialogNotice_new(getActivity(), "快报", mAdvertisements.get(0).toString());
                break;

            //收款
            case R.id.sy_mLine_sk:
                if (getUserState.getInstance(getActivity()).UserAuthState() && getUserState.getInstance(getActivity()).UserBankState())
                {
                    // ISALLY is parsed as a float with default "0", and a non-numeric value throws
                    // NumberFormatException. With ISALLY "0" and MEMBERSTATUS "1", the member
                    // dialog is shown while memberShow is still empty; every other case opens the
                    // collect-amount screen. ShowText uses the same test for the tile red dot.
                    if(Float.valueOf(PreferencesUtils.getString(getActivity(),PreferencesUtils.ISALLY,"0"))<1 && PreferencesUtils.getString(getActivity(),PreferencesUtils.MEMBERSTATUS,"0").equals("1"))
                        if (sp.getString("memberShow","").equals("")) {
                            AuthUtils.showMemberDialog(getActivity());
                        }else
                            startActivity(new Intent(this, SK_Setting_AmtActivity2.class));
                    else
                        startActivity(new Intent(this, SK_Setting_AmtActivity2.class));
                }
                break;

            //扫一扫
            case R.id.sy_mLine_sys:
                if (getUserState.getInstance(getActivity()).UserAuthState() && getUserState.getInstance(getActivity()).UserBankState() && getUserState.getInstance(getActivity()).UserLiveTestState())
                {
                // Below API 23 permissions are granted at install time, so the scanner opens
                // without a runtime check.
                if (Build.VERSION.SDK_INT >= 23)
                {
                    if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED)
                    {
                        // Without camera permission it only posts a PerEvent and opens nothing.
                        EventBus.getDefault().post(new PerEvent());
                    } else
                    {
                        location = PreferencesUtils.getString(getActivity(), PreferencesUtils.LOCATION);
                        LogUtil.i("location", location);
                        Intent to_shouxin = new Intent(getActivity(), QrActivity.class);
                        to_shouxin.putExtra("title", "扫一扫");
                        to_shouxin.putExtra("text", "将二维码放入框内，即可自动扫描");
                        startActivity(to_shouxin);
                    }

                } else
                {
                    Intent to_shouxin = new Intent(getActivity(), QrActivity.class);
                    to_shouxin.putExtra("title", "扫一扫");
                    to_shouxin.putExtra("text", "将二维码放入框内，即可自动扫描");
                    startActivity(to_shouxin);
                }
                }
                break;

            case R.id.sy_mLine_fk:
                if (getUserState.getInstance(getActivity()).UserAuthState() && getUserState.getInstance(getActivity()).UserBankState() && getUserState.getInstance(getActivity()).UserLiveTestState())
                {
                    // CREDITRATINGTYPE "1" opens the pay-code screen; any other value shows the
                    // credit dialog instead.
                    if (PreferencesUtils.getString(getActivity(), PreferencesUtils.CREDITRATINGTYPE).equals("1"))
                    {
                        Intent intent = new Intent(this, FkCodeActivity.class);
                        startActivity(intent);
                    } else
                        AuthUtils.showXinYongDialog2(getActivity());
                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取主页文本
     */
    public void getUser_text() throws JSONException
    {
        // Requests the notice lines (type "1") for the current merId with the stored token. Both
        // callbacks end in setGD_text, so the notice is always redrawn, with fallback text when
        // nothing was collected.
        final String url = UrlConstants.getTextList();
        final JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("merId", merId);
        jsonRequest.put("type", "1");
        new HttpRequest(getApplicationContext())
        {
            @Override
            public void onResponse(String response)
            {
                Map<String, Object> map = parseJsonMap(response);
                LogUtil.i(TAG, "onResponse: " + map.toString());
                // Cleared before parsing, so a reply with a code other than "000" leaves the list
                // empty and handleCon fills in the fallback entries.
                mAdvertisements.clear();
                if (map.get("respCode") != null)
                {
                    if (map.get("respCode").toString().equals("000"))
                    {
                        @SuppressWarnings("unchecked")
                        List<Map<String, Object>> mlist = (List<Map<String, Object>>) map.get("channelInfo");
                        if (mlist.size() > 0)
                        {
                            for (Map<String, Object> map_mList : mlist)
                            {
                                // Each entry adds its text1 value in server order; handleCon joins
                                // them into one scrolling line.
                                mAdvertisements.add(map_mList.get("text1").toString());
                            }

                        }
                    }

                }
                setGD_text();

            }

            @Override
            public void onErrorResponse()
            {
                setGD_text();
            }

        }.postToken(url, jsonRequest, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }


    /**
     * 获取大按钮的内置图片及文字
     */
    public void getDisplaySwitch() throws JSONException
    {
        // Fetches the tile list with an empty request body and shows a loading dialog that either
        // callback dismisses; the dialog is created once and reused.
        if (progressDialog == null)
        {
            progressDialog = Utils.createLoadingDialog2(this);
        }
        progressDialog.show();
        final String url = UrlConstants.getDisplaySwitch();
        final JSONObject jsonRequest = new JSONObject();
        new HttpRequest(getApplicationContext())
        {
            @Override
            public void onResponse(String response)
            {
                Map<String, Object> map = parseJsonMap(response);
                LogUtil.i(TAG, "onResponse: " + map.toString());
                progressDialog.dismiss();
                // This endpoint counts "9999" or "0000" as success, unlike the "000" checked by
                // getBanner and getUser_text; any other code leaves the previous tiles in place.
                if (map.get("respCode") != null && (map.get("respCode").toString().equals("9999") || map.get("respCode").toString().equals("0000")))
                {
                    //获取菜单内容
                    mapdatas.clear();
                    // The field is replaced, not filled. Because the adapter reads mapdatas on
                    // every call, attaching it again below makes the grid rebuild from the new
                    // list. The clear above empties the old list object first.
                    mapdatas = (List<Map<String, Object>>) map.get("list");
                    LogUtil.i(mapdatas.toString());
                    gridview.setAdapter(menuGridAdapter);

                }

            }

            @Override
            public void onErrorResponse()
            {
                progressDialog.dismiss();
                // A network failure leaves the tiles unchanged and shows the generic error toast.
                FuzhuActivity.this.showToast(FuzhuActivity.this.getActivity(), FuzhuActivity.this.getResources().getString(R.string.error_prompt));
            }

        }.postToken(url, jsonRequest, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    /**
     * 构建唯一标识
     *
     * @param type 类型
     * @return 一个String
     */
    private String buildTransaction(final String type)
    {
        // Appends the current time in milliseconds to the type, e.g. "webpage" at 12345 ms gives
        // "webpage12345"; a null type yields just the number. ShowText uses it as the WeChat
        // request transaction id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 获取新闻banner
     */
    public void getBanner() throws JSONException
    {
        // Loads banners for merId and ends with exactly one setGD_banner call: 0 when at least one
        // banner was parsed, and 1 for an empty list, a code other than "000", a missing code or a
        // network error.
        final String url = UrlConstants.getBannerInfoData();
        final JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("merId", merId);
        new HttpRequest(getApplicationContext())
        {
            @Override
            public void onResponse(String response)
            {
                Map<String, Object> map = parseJsonMap(response);
                LogUtil.i(TAG, "getBanner onResponse: " + map.toString());
                // Cleared first, so setGD_banner(0) reads index 0 from this response only.
                mBannerList.clear();
                if (map.get("respCode") != null)
                {
                    if (map.get("respCode").toString().equals("000"))
                    {
                        @SuppressWarnings("unchecked")
                        List<Map<String, Object>> mlist = (List<Map<String, Object>>) map.get("banners");
                        if (mlist.size() > 0)
                        {
                            for (Map<String, Object> map_mList : mlist)
                            {
                                // Each entry must carry imgUrl, actionUrl and name; all entries
                                // are kept, though setGD_banner uses only the first.
                                GetBanner banner = new GetBanner(map_mList.get("imgUrl").
                                        toString(), map_mList.get("actionUrl").toString(), map_mList.get("name").toString());
                                mBannerList.add(banner);
                            }
                            LogUtil.i(TAG, "onResponse: mBannerList " + mBannerList.toString());
                            setGD_banner(0);
                        } else
                        {
                            setGD_banner(1);
                        }
                    } else
                    {
                        setGD_banner(1);
                    }
                }
                else
                {
                    setGD_banner(1);
                }

            }

            @Override
            public void onErrorResponse()
            {
                setGD_banner(1);
            }

        }.postToken(url, jsonRequest, PreferencesUtils.getString(getActivity(),PreferencesUtils.TOKEN));
    }

    /**
     * 设置看banner内容
     */
    private void setGD_banner(int flag)
    {
        // Flag 0 means at least one banner was parsed, and only the first is used; any other flag
        // means no banner and installs the fallback click action when hide is "0", else no action.
        if (flag == 0)
        {
            // The image is requested from SERVER_IP + "/getImage/" + imgUrl, so imgUrl is appended
            // as a path segment.
            LogUtil.i(TAG, "setGD_banner: " + flag);
            //该方式会自动去内存/文件缓存中读取
            ImageLoader.getInstance().displayImage(UrlConstants.SERVER_IP + "/getImage/" + mBannerList.get(0).getImgUrl(), mIma_upgrade, ImageLoadOptions.getOptionsTwo());
            // Replaces the listener set in initView. When UrlConstants.IF_SERVER_IP is set, a tap
            // opens the fixed photo page whatever the banner says. Otherwise it needs the auth
            // check and a non-empty actionUrl; e.g. actionUrl "a/b" with agentId 7 becomes
            // "a/b?agentId=7".
            mIma_upgrade.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (UrlConstants.IF_SERVER_IP)
                    {
                        Intent intent = new Intent(getActivity(), XYKtActivity_new.class);
                        intent.putExtra("content", new UrlConstants_html(getActivity()).getUrl_mandatory_photos());
                        startActivity(intent);
                    }else {
                        if (getUserState.getInstance(getActivity()).UserAuthState() ) {
                            if(mBannerList.get(0).getActionUrl().length()>0) {
                                Intent intent = new Intent(getActivity(), XYKtActivity.class);
                                intent.putExtra("content", mBannerList.get(0).getActionUrl() + "?agentId="+HttpRequest.agentId);
                                intent.putExtra("text", mBannerList.get(0).getName());
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        } else
        {
            // hide is the value read in the latest onResume. The fallback follows the banner
            // branch but opens a fixed static page with a fixed title and skips the non-empty
            // check.
            if (hide.equals("0"))
            {
                mIma_upgrade.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (UrlConstants.IF_SERVER_IP)
                        {
                            Intent intent = new Intent(getActivity(), XYKtActivity_new.class);
                            intent.putExtra("content", new UrlConstants_html(getActivity()).getUrl_mandatory_photos());
                            startActivity(intent);
                        }else {
                            if (getUserState.getInstance(getActivity()).UserAuthState()) {
                                Intent intent = new Intent(getActivity(), XYKtActivity.class);
                                intent.putExtra("content", UrlConstants_html.getUrl_static_quartet());
                                intent.putExtra("text", "免费赠险");
                                startActivity(intent);
                            }
                        }
                    }
                });
            } else
            {
                mIma_upgrade.setOnClickListener(null);
            }
        }
    }

    /**
     * Called from network callbacks; posting message 1 moves the notice rebuild onto the handler's
     * looper instead of touching the view here.
     */
    private void setGD_text()
    {
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Only message 1 is acted on; any other code leaves the notice unchanged.
     */
    private void handleCon(android.os.Message msg)
    {
        if (msg.what == 1)
        {
            // An empty list gets two identical fallback entries, so the line still has text to
            // scroll and onClick has an entry 0 to show.
            if (mAdvertisements.size() < 1)
            {
                mAdvertisements.add("澳门行政官对话马云，功能打造智慧澳门");
                mAdvertisements.add("澳门行政官对话马云，功能打造智慧澳门");
            }
            String text = "";
            // Each entry is followed by the same run of spaces, e.g. ["A", "B"] gives "A", gap,
            // "B", gap, so the line keeps a gap after its last entry too.
            for (int i = 0; i < mAdvertisements.size(); i++)
            {
                text = text + mAdvertisements.get(i).toString() + "           ";
            }
            LogUtil.i(TAG, "handleMessage: text " + text);

            //准备特殊符号
            String specialText1 = "&ldquo;";
            String specialText2 = "&rdquo;";

            // Server text may contain the HTML entities for curly quotes; they are swapped for the
            // literal characters because setText shows them verbatim.
            String des = text.replace(specialText1, "“").replace(specialText2, "”");

            tv_notice.setText(des);
            // A TextView marquee scrolls only while the view is focused or selected, which is why
            // focus is enabled before the repeat limit is set.
            tv_notice.setFocusable(true);

            // 无限循环滚动
            tv_notice.setMarqueeRepeatLimit(-1);

        }

    }


    /*
        九宫格的适配器
     */
    private class MenuGridAdapter extends BaseAdapter
    {

        /**
         * The count follows the current mapdatas reference, including after getDisplaySwitch swaps
         * it.
         */
        @Override
        public int getCount()
        {
            return mapdatas.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mapdatas.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are just positions, so they are not stable across list swaps.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            View view;

            // A new tile is inflated once and its child views are cached in a ViewHolder on the
            // tag; a recycled view reuses that holder. ShowText must therefore set every field,
            // including the red-dot visibility in every branch.
            if (convertView == null)
            {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.jiugongge, parent, false);
                holder.mIma_withdr_jgg_red = (ImageView) view.findViewById(R.id.mIma_withdr_jgg_red);
                holder.mIma_jyzd = (ImageView) view.findViewById(R.id.mIma_jyzd);
                holder.mText_text = (TextView) view.findViewById(R.id.mText_text);
                holder.mLin = (LinearLayout) view.findViewById(R.id.mLin);

                view.setTag(holder);
            } else
            {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Heights are only logged; nothing here sizes the tiles.
            LogUtil.i("gridview," + gridview.getHeight());
            LogUtil.i("gridview," + holder.mLin.getHeight());

            ShowText(position, holder);

            return view;
        }

        /**
         * Fills one tile from its map and installs a click listener that captures position, so the
         * listener is rebuilt on each bind and always reads that tile's current entry.
         */
        private void ShowText(final int position, ViewHolder holder)
        {
            //根据参数设置图片及说明文字
            //该方式会自动去内存/文件缓存中读取
            ImageLoader.getInstance().displayImage(
                    mapdatas.get(position).containsKey("img") ? mapdatas.get(position).get("img").toString() : "", holder.mIma_jyzd, ImageLoadOptions.getOptions());
            // A missing img loads an empty URI, and a missing name shows a fixed placeholder
            // label; the label text is also what the red-dot test below checks.
            holder.mText_text.setText(mapdatas.get(position).containsKey("name") ? mapdatas.get(position).get("name").toString() : "无");

            // Example: a tile whose label contains the member keyword, with ISALLY "0" and
            // MEMBERSTATUS "1", shows the dot; ISALLY "1" fails 1 < 1 and hides it.
            if(holder.mText_text.getText().toString().contains("会员"))
            {
                if(Float.valueOf(PreferencesUtils.getString(getActivity(),PreferencesUtils.ISALLY,"0"))<1 && PreferencesUtils.getString(getActivity(),PreferencesUtils.MEMBERSTATUS,"0").equals("1"))
                {
                    holder.mIma_withdr_jgg_red.setVisibility(View.VISIBLE);
                }else {
                    holder.mIma_withdr_jgg_red.setVisibility(View.GONE);
                }
            }else {
                holder.mIma_withdr_jgg_red.setVisibility(View.GONE);
            }
            holder.mLin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    LogUtil.i(TAG, "mLin_Use: position=" + position);
                    LogUtil.i(mapdatas.get(position).get("type"));
                    LogUtil.i(mapdatas.get(position).get("img"));
                    LogUtil.i(mapdatas.get(position).get("name"));
                    LogUtil.i(mapdatas.get(position).get("webUrl"));
                    // type must be present and parse as an integer; type 2 marks a web tile, and
                    // every other type is routed by keywords in the name.
                    if (Integer.valueOf(mapdatas.get(position).get("type").toString()) == 2)//type为2的时候
                    {
                        // Names containing the official-account keyword are shared to WeChat
                        // instead of opened in a page.
                        if (mapdatas.get(position).get("name").toString().contains("公众号"))
                        {
                            final String url = mapdatas.get(position).get("webUrl").toString();
                            LogUtil.i("进入分享功能");
                            // requireNonNull in the next statement turns a null manager into a
                            // NullPointerException before any share is tried; the manager's
                            // returned flag then decides whether the direct SDK path runs.
                            WeixinShareManager mWeixinShareManager = WeixinShareManager.getInstance(getActivity());
                            //以链接的方式分享
                            boolean shared = mWeixinShareManager.shareByWeixin(Objects.requireNonNull(mWeixinShareManager).new ShareContentWebpage(mapdatas.get(position).get("name").toString(),
                                    mapdatas.get(position).get("name").toString(), mapdatas.get(position).get("webUrl").toString(), R.drawable.ic_launcher512), 0);
                            //分享功能代码，分享管理器未发出时才直接发送
                            if (!shared && api.getWXAppSupportAPI() >= 570425345)
                            {
                                // Reached only when the manager did not send and the installed
                                // WeChat reports an API level at or above the fixed threshold. It
                                // creates and registers a fresh API instance, then sends a webpage
                                // message to a chat session.
                                api = WXAPIFactory.createWXAPI(getActivity(), getResources().getString(R.string.WXAppId));
                                api.registerApp(getResources().getString(R.string.WXAppId));

                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = url;

                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                msg.title = mapdatas.get(position).get("name").toString();
                                msg.description = mapdatas.get(position).get("name").toString();
                                // The launcher icon is encoded as the message thumbnail.
                                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                                msg.thumbData = Util.bmpToByteArray(thumb, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                api.sendReq(req);
                                LogUtil.i("手机内已安装微信");
                            }
                        } else
                        {
                            // Other web tiles open in the in-app page with agentId appended after
                            // "?", the same way as the banner link, and with the tile name as the
                            // title.
                            Intent intent_h5 = new Intent(getActivity(), XYKtActivity.class);
                            intent_h5.putExtra("content", mapdatas.get(position).get("webUrl").toString() + "?agentId=" + HttpRequest.agentId);
                            intent_h5.putExtra("text", mapdatas.get(position).get("name").toString());
                            startActivity(intent_h5);
                        }
                    } else
                    {
                        // Keyword checks run in order, so a name containing both the bill keyword
                        // and the member keyword opens the bill screen; a name matching none of
                        // them does nothing.
                        if (mapdatas.get(position).get("name").toString().contains("账单"))
                        {
                            if (getUserState.getInstance(getActivity()).UserAuthState())
                                startActivity(new Intent(getActivity(), TransactActivity.class));
                        } else if (mapdatas.get(position).get("name").toString().contains("会员"))
                        {
                            // The member page needs MEMBERSTATUS "1" (default "0") and a passing
                            // auth check.
                            if (PreferencesUtils.getString(getActivity(), PreferencesUtils.MEMBERSTATUS, "0").equals("1"))
                                if (getUserState.getInstance(getActivity()).UserAuthState()) {
                                    Intent intent = new Intent(getActivity(), XYKtActivity_new.class);
                                    intent.putExtra("content", new UrlConstants_html(getActivity()).getUrl_member());
                                    startActivity(intent);

                                }

                        } else if (mapdatas.get(position).get("name").toString().contains("小额交易"))//APP交易
                        {
                            if (getUserState.getInstance(getActivity()).UserAuthState() && getUserState.getInstance(getActivity()).UserBankState())
                            {
                                Intent intent = new Intent(getActivity(), SK_Setting_AmtActivity2.class);
                                // Opens the same amount screen as the collect row, but with
                                // MinTran "1" added.
                                intent.putExtra("MinTran", "1");
                                startActivity(intent);
                            }
                        }
                    }
                }
            });

        }


        /**
         * Caches the tile's container, icon, red dot and label so recycled views skip
         * findViewById.
         */
        private class ViewHolder
        {
            private LinearLayout mLin;
            private ImageView mIma_jyzd,mIma_withdr_jgg_red;
            private TextView mText_text;
        }
    }


}
