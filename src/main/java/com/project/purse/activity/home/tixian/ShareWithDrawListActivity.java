/*
 * Shows the merchant's commission withdrawal records in a pull-to-refresh list and opens a detail
 * screen for a tapped record. initView sets up the list and requests the first page. onRefresh
 * resets page to 1 and calls queryRebateOutList, which replaces apk_list and builds a new adapter.
 * onLoadMore advances page and calls queryRebateOutListMore, which appends to the current apk_list
 * and notifies the existing adapter. Both requests post merId, pageNum, pageSize and appType with
 * the stored token, and both stop the list's spinners through onLoad.
 */
package com.project.purse.activity.home.tixian;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mylibrary.view.pulltoRefresh.XListView;
import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.BaseActivity;
import com.project.purse.R;
import com.project.purse.activity.home.jyjl.MessageContentActivity;
import com.project.purse.adapter.ShareWithDrawAdapter;
import com.project.purse.http.HttpRequest;
import com.project.purse.https.LogUtil;
import com.project.purse.util.UrlConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分润提现记录
 *
 */
public class ShareWithDrawListActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Configured in initListView, which initView calls before the adapter and click listener are
     * attached.
     */
    private XListView homelistview;
    private TextView tv_title, tv_right;
    private ImageButton leftButton;
    /**
     * Page number sent as pageNum: 1 after a refresh, raised before each load-more, and lowered
     * again when that load-more fails.
     */
    private int page = 1;
    /**
     * Replaced on each full query but reused by load-more, which needs it to wrap the current
     * apk_list so that appended rows appear after notifyDataSetChanged.
     */
    private ShareWithDrawAdapter adapter;
    /**
     * Backing rows, one map per record as parsed from ordersInfo. The full query swaps in the
     * server's list object, and load-more appends to whichever list is current.
     */
    private List<Map<String, Object>> apk_list = new ArrayList<Map<String, Object>>();

    /**
     * These fields hold the values of the last clicked row. Each click clears them first, so a key
     * the row lacks is sent empty.
     */
    private String cardNo;
    private String bankName;
    private String orderStatus;
    private String orderType;
    private String orderAmt;
    private String orderFee;
    private String createDateTime;
    private String str_ordernum;
    private String strtype;
    private String accType;

    @Override
    public void initLayout() {
        setContentView(R.layout.share_withdrawlist);
    }

    @Override
    public void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // initListView looks up homelistview, so it must run before the adapter setup below uses
        // that field.
        initListView();
        leftButton = (ImageButton) findViewById(R.id.leftButton);
        tv_title.setText("提现记录");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This first adapter wraps the still-empty initial list. The first successful response
        // replaces both the list and the adapter.
        adapter = new ShareWithDrawAdapter(getActivity(), apk_list);
        homelistview.setAdapter(adapter);
        homelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the list header
                cardNo = bankName = orderStatus = orderAmt = orderFee = createDateTime = str_ordernum = "";
                // A field is copied only when its key exists and its value is non-null. A key that
                // is present but holds null also leaves the field empty, because toString is only
                // reached for non-null values.
                if (apk_list.get(position - 1).containsKey("cardNo")) {
                    if (apk_list.get(position - 1).get("cardNo") != null) {
                        cardNo = apk_list.get(position - 1).get("cardNo").toString();
                    }
                }
                if (apk_list.get(position - 1).containsKey("bankName")) {
                    if (apk_list.get(position - 1).get("bankName") != null) {
                        bankName = apk_list.get(position - 1).get("bankName").toString();
                    }
                }
                // "S" becomes 成功 and "F" becomes 失败. Any other non-null code becomes 待处理, and a
                // missing or null status stays empty.
                if (apk_list.get(position - 1).containsKey("orderStatus")) {
                    if (apk_list.get(position - 1).get("orderStatus") != null) {
                        if (apk_list.get(position - 1).get("orderStatus").toString().equals("S")) {
                            orderStatus = "成功";
                        } else {
                            if (apk_list.get(position - 1).get("orderStatus").toString().equals("F")) {
                                orderStatus = "失败";
                            } else {
                                orderStatus = "待处理";
                            }
                        }
                    }
                }
                if (apk_list.get(position - 1).containsKey("orderType")) {
                    if (apk_list.get(position - 1).get("orderType") != null) {
                        strtype = "700";
                        if (strtype.equals("100")) {
                            orderType = "佣金_代理";
                        } else {
                            if (strtype.equals("200")) {
                                orderType = "支付宝_二维码";
                            } else {
                                if (strtype.equals("300")) {
                                    orderType = "微信_二维码";
                                } else {
                                    if (strtype.equals("400")) {
                                        orderType = "NFC";
                                    } else {
                                        if (strtype.equals("500")) {
                                            orderType = "银联在线";
                                        } else {
                                            if (strtype.equals("600")) {
                                                orderType = "卡头 ";
                                            } else {
                                                if (strtype.equals("700")) {
                                                    orderType = "提现_现金";
                                                } else {
                                                    if (strtype.equals("800")) {
                                                        orderType = "转账";
                                                    } else {
                                                        if (strtype.equals("110")) {
                                                            orderType = "佣金_流量";
                                                        } else {
                                                            if (strtype.equals("210")) {
                                                                orderType = "支付宝_扫码";
                                                            } else {
                                                                if (strtype.equals("220")) {
                                                                    orderType = "支付宝_服务窗";
                                                                } else {
                                                                    if (strtype.equals("310")) {
                                                                        orderType = "微信_扫码";
                                                                    } else {
                                                                        if (strtype.equals("320")) {
                                                                            orderType = "微信_公众号";
                                                                        } else {
                                                                            if (strtype.equals("710")) {
                                                                                orderType = "提现_佣金";
                                                                            } else {
                                                                                if (strtype.equals("900")) {
                                                                                    orderType = "京东_二维码";
                                                                                } else {
                                                                                    if (strtype.equals("910")) {
                                                                                        orderType = "京东_扫码";
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (apk_list.get(position - 1).containsKey("orderAmt")) {
                    if (apk_list.get(position - 1).get("orderAmt") != null) {
                        orderAmt = apk_list.get(position - 1).get("orderAmt").toString();
                    }
                }
                // The same orderNum value is sent below as both fullOrderNum and orderId.
                if (apk_list.get(position - 1).containsKey("orderNum")) {
                    if (apk_list.get(position - 1).get("orderNum") != null) {
                        str_ordernum = apk_list.get(position - 1).get("orderNum").toString();
                    }
                }
                if (apk_list.get(position - 1).containsKey("orderFee")) {
                    if (apk_list.get(position - 1).get("orderFee") != null) {
                        orderFee = apk_list.get(position - 1).get("orderFee").toString();
                    }
                }
                if (apk_list.get(position - 1).containsKey("createDateTime")) {
                    if (apk_list.get(position - 1).get("createDateTime") != null) {
                        createDateTime = apk_list.get(position - 1).get("createDateTime").toString();
                    }
                }

                // Opens the shared record detail screen, which takes positional extras str1 to
                // str7 plus named ones. Whatever the row holds, this screen fixes the type label
                // to 佣金_提现, str6 to "2", accType to "0", strtype to "700" and cdType to "-1".
                // Extras it has no data for are sent as empty strings.
                Intent intent = new Intent(getActivity(), MessageContentActivity.class);
                intent.putExtra("str1", cardNo);
                intent.putExtra("str2", bankName);
                intent.putExtra("str3", orderStatus);
                intent.putExtra("str4", "佣金_提现");
                intent.putExtra("str5", orderAmt);
                intent.putExtra("str6", "2");
                intent.putExtra("str7", createDateTime);
                intent.putExtra("withdrawalFee", "");
                intent.putExtra("withdrawalFeeSecurities", "");
                intent.putExtra("fullOrderNum", str_ordernum);
                intent.putExtra("orderId", str_ordernum);
                // String concatenation turns a missing or null remark into the text "null" rather
                // than into an empty string.
                intent.putExtra("remark", "" + apk_list.get(position - 1).get("remark"));
                intent.putExtra("finishStatus", "");
                intent.putExtra("withdrawalFeeReturn", "");
                intent.putExtra("finishErrorInfo", "");
                intent.putExtra("finishDate", "");
                intent.putExtra("couponAmt", "");
                intent.putExtra("couponType", "");
                intent.putExtra("accType", "0");
                intent.putExtra("strtype", "700");
                intent.putExtra("cdType", "-1");
                intent.putExtra("merName", "");
                intent.putExtra("merNameSK", "");
                intent.putExtra("merNameFK", "");
                intent.putExtra("FeeType", "");
                startActivity(intent);
            }
        });
        /**
         * 查询分润提现信息列表
         */
        try {
            // JSONException can only come from building the request params. It is printed and the
            // list keeps its empty initial rows.
            queryRebateOutList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询分润提现信息列表
     */
    public void queryRebateOutList() throws JSONException {
        // The progress dialog is dismissed in both the success and the error callback.
        progressDialog.show();
        String url = UrlConstants.queryRebateOutList();
        JSONObject params = new JSONObject();
        // merId and the token are both read from PreferencesUtils storage each time a request is
        // built.
        params.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        // initView relies on the initial value 1, and onRefresh sets page back to 1 before
        // calling, so this request always asks for the first page.
        params.put("pageNum", page);
        // pageSize goes as the string "10", while pageNum goes as an int.
        params.put("pageSize", "10");
        params.put("appType", "android");
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String data) {
                // onLoad runs before the response is parsed, so the pull-down header stops even
                // when respCode is not a success.
                onLoad();
                progressDialog.dismiss();
                Map<String, Object> mapdata = parseJsonMap(data);
                LogUtil.i(TAG, "onResponse:  mapdata " + mapdata.toString());
                // Only respCode "000" updates the list. Any other code, or no code, leaves the old
                // rows in place with no message.
                if (mapdata.get("respCode") != null) {
                    if (mapdata.get("respCode").toString().equals("000")) {
                        List<Map<String, Object>> list = (List<Map<String, Object>>) mapdata.get("ordersInfo");
                        // A new adapter is built because the old one still wraps the previous list
                        // object. Load-more later appends to this new list and relies on the new
                        // adapter to show it.
                        apk_list = list;
                        adapter = new ShareWithDrawAdapter(getActivity(), apk_list);
                        homelistview.setAdapter(adapter);
                    }
                }
            }

            // On a network failure the current rows stay and a generic error toast is shown.
            // Unlike load-more, page is left unchanged here.
            @Override
            public void onErrorResponse() {
                progressDialog.dismiss();
                onLoad();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        }.postToken(url, params, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));

    }

    /**
     * 初始化刷新列表
     */
    private void initListView() {
        homelistview = (XListView) findViewById(R.id.homelistview);
        // Both pull-down refresh and pull-up load-more are enabled, and setAutoLoadEnable turns on
        // the library's automatic load-more as well.
        homelistview.setPullRefreshEnable(true);
        homelistview.setPullLoadEnable(true);
        homelistview.setAutoLoadEnable(true);
        // Routes the list's refresh and load-more gestures to onRefresh and onLoadMore in this
        // activity.
        homelistview.setXListViewListener(this);
        homelistview.setRefreshTime(getTime());
    }

    /**
     * 查询分润提现信息列表 -加載更多
     *
     * @throws JSONException
     */
    public void queryRebateOutListMore() throws JSONException {
        // Sends the same request as queryRebateOutList, but with the page that onLoadMore has
        // already advanced, and it appends the results instead of replacing them.
        progressDialog.show();
        String url = UrlConstants.queryRebateOutList();
        JSONObject params = new JSONObject();
        params.put("merId", PreferencesUtils.getString(getActivity(), PreferencesUtils.MERID));
        params.put("pageNum", page);
        params.put("pageSize", "10");
        params.put("appType", "android");
        new HttpRequest(getApplicationContext()) {
            @Override
            public void onResponse(String data) {
                progressDialog.dismiss();
                Map<String, Object> mapdata = parseJsonMap(data);
                if (mapdata.get("respCode") != null) {

                    if (mapdata.get("respCode").toString().equals("000")) {
                        List<Map<String, Object>> list = (List<Map<String, Object>>) mapdata.get("ordersInfo");
                        // Rows are appended in server order to the list the current adapter wraps,
                        // so notifyDataSetChanged shows them without a new adapter.
                        for (int i = 0; i < list.size(); i++) {
                            apk_list.add(list.get(i));
                        }

                        adapter.notifyDataSetChanged();
                        onLoad();
                        // On an empty page, page is not rolled back. If page 3 comes back empty,
                        // the next pull-up asks for page 4.
                        if (list.size() == 0) {
                            // 已达最后一页
                            showToast(getActivity(), "暂无数据");
                        }
                    } else {
                        // Every branch calls onLoad, so the footer spinner always stops whatever
                        // the response was. A page that didn't load is asked for again next time.
                        page = page - 1;
                        onLoad();
                    }
                } else {
                    // A response with no respCode is handled like a non-success code: page is
                    // rolled back and no message is shown.
                    page = page - 1;
                    onLoad();
                }
            }

            @Override
            public void onErrorResponse() {
                // Rolling back means the next pull-up retries the same page. For example, after
                // page 2 has loaded, a failed request for page 3 sets page back to 2, and the next
                // pull-up asks for 3 again.
                page = page - 1;
                onLoad();
                progressDialog.dismiss();
                showToast(getActivity(), getResources().getString(R.string.error_prompt));
            }
        }.postToken(url, params, PreferencesUtils.getString(getActivity(), PreferencesUtils.TOKEN));
    }

    private String getTime() {
        // Formats the current time as month-day hour:minute in the CHINA locale, for display as
        // the list's last refresh time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 and replaces the whole list, dropping any pages appended by
        // load-more.
        page = 1;
        /**
         * 查询分润提现信息列表
         */
        try {
            queryRebateOutList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request is sent, and queryRebateOutListMore lowers it again
        // when the load fails.
        page = page + 1;
        /**
         * 查询分润提现信息列表
         */
        try {
            queryRebateOutListMore();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onLoad() {
        // Stops both the refresh header and the load-more footer, since this one method ends
        // either kind of request, then records the current time as the last refresh.
        homelistview.stopRefresh();
        homelistview.stopLoadMore();
        homelistview.setRefreshTime(getTime());
    }
}
