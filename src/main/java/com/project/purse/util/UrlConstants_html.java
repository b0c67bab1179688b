/*
 * Builds full addresses for the app's HTML pages. Static methods join a fixed page base with a
 * query that holds only the agent id, fixed once when the class loads. Instance methods join
 * UrlConstants.SERVER_WEB_IP, a page path and a query made per instance from the merchant id and
 * token in preferences, plus the agent id and app type. Because that query is built once in the
 * constructor, an instance carries the merchant id and token stored when it was created, and a new
 * instance is needed to pick up later values.
 */
package com.project.purse.util;

import android.app.Activity;

import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.http.HttpRequest;

public class UrlConstants_html {
    /**
     * This base ends with a slash, so the page names below are appended without one.
     */
    public static String SERVER_WEB_IP_STATIC = "https://web.purse.example:8443/flypay/bbpuser/";
    /**
     * Evaluated once at class initialization, so a later change to HttpRequest.agentId does not
     * reach the static URLs.
     */
    private static String Static_Parameter = "?agentId=" + HttpRequest.agentId;
    private Activity mContext;
    /**
     * Query string that every instance getter appends; it starts with '?', so the page paths must
     * carry no query of their own.
     */
    private String Parameter = "";

    public UrlConstants_html(Activity context) {
        mContext = context;
        // Reads the merchant id and token at construction; for example, merId M1 and token T give
        // "?merId=M1&token=T&agentId=...&appType=android".
        Parameter = "?merId=" + PreferencesUtils.getString(mContext, PreferencesUtils.MERID) + "&token=" + PreferencesUtils.getString(mContext, PreferencesUtils.TOKEN) + "&agentId=" + HttpRequest.agentId + "&appType=android";
    }

    public UrlConstants_html(Activity context, String id) {
        mContext = context;
        // id is appended right after appType=android with no separator, so it should start with
        // '&'; for example, "&type=1" adds a new parameter, while "1" would turn the app type into
        // "android1".
        Parameter = "?merId=" + PreferencesUtils.getString(mContext, PreferencesUtils.MERID) + "&token=" + PreferencesUtils.getString(mContext, PreferencesUtils.TOKEN) + "&agentId=" + HttpRequest.agentId + "&appType=android" + id;
    }

    /*******************静态连接-start****************************/
    /**
     * 拼装 静态界面html 地址
     */
    public static String getUrl_static_agreement() {
        // Static pages carry only the agent id query, not the merchant id or token.
        return SERVER_WEB_IP_STATIC + "agreement.html" + Static_Parameter;//服务协议
    }


    public static String getUrl_static_privacy() {
        return SERVER_WEB_IP_STATIC + "privacy.html" + Static_Parameter;//隐私声明
    }

    public static String getUrl_static_agreement_nick() {
        return SERVER_WEB_IP_STATIC + "agreement_nick.html" + Static_Parameter;//台帐信息授权使用协议

    }

    public static String getUrl_static_explain() {
        return SERVER_WEB_IP_STATIC + "explain.html" + Static_Parameter;
    }

    public static String getUrl_static_authInfo() {
        return SERVER_WEB_IP_STATIC + "authInfo.html" + Static_Parameter;
    }

    public static String getUrl_static_bankInfo() {
        return SERVER_WEB_IP_STATIC + "bankInfo.html" + Static_Parameter;
    }

    public static String getUrl_static_babypayinfo() {
        return SERVER_WEB_IP_STATIC + "babypayinfo.html" + Static_Parameter;
    }

    public static String getUrl_static_instructions() {
        return SERVER_WEB_IP_STATIC + "instructions.html" + Static_Parameter;
    }

    public static String getUrl_static_SharebackImg() {
        // The share background image is a plain file, so no query is appended.
        return SERVER_WEB_IP_STATIC + "img/65a6e0eabd26fa8fcd5caf5be983d5ec.png";
    }

    public static String getUrl_static_quartet() {
        return SERVER_WEB_IP_STATIC + "quartet.html" + Static_Parameter;//四要素
    }


    /*****************静态连接-end*****************************/

    /**
     * 拼装 常规使用界面html 地址
     */
    public String getUrl_license() {
        // Instance getters read SERVER_WEB_IP on every call, so a change to that base at run time
        // takes effect here, unlike the agent id baked into the static query.
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/merchants/smrz/license/license.html" + Parameter;
    }

    public String getUrl_fastlicense() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/merchants/smrz/fastlicense/fastlicense.html" + Parameter;
    }

    public String getUrl_bank() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/merchants/smrz/bank/bank.html" + Parameter;
    }

    /**
     * Pages under the derivative and merchants folders use the same server base and query; only
     * the path differs.
     */
    public String getUrl_member() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/home/member/member.html" + Parameter;
    }

    public String getUrl_quotaexplain() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/alone/quotaexplain.html" + Parameter;
    }

    public String getUrl_contractrate() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/merchants/selfcenter/contractrate/contractrate.html" + Parameter;
    }

    public String getUrl_merchantuser() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/merchants/selfcenter/merinfo/merchantuser.html" + Parameter;
    }
    public String getUrl_auto() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/smrz/auto/auto.html" + Parameter;
    }

    public String getUrl_ren() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/smrz/ren/ren2.html" + Parameter;
    }

    public String getUrl_mandatory_photos() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/smrz/mandatory/mandatory_photos.html" + Parameter;
    }


    public String getUrl_SettingReal() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/merchants/selfcenter/setting/SettingReal.html" + Parameter;
    }


    public String getUrl_SettingBell() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/merchants/selfcenter/setting/SettingBell.html" + Parameter;
    }

    public String getUrl_administrator() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/administrator/administrator.html" + Parameter;
    }

    public String getUrl_business() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/business/business.html" + Parameter;
    }

    public String getUrl_suggest() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/suggest/suggest.html" + Parameter;
    }

    public String getUrl_SettingSecret() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/setting/SettingSecret.html" + Parameter;
    }

    /**
     * The _law pages sit in the same folder as their main page; for example,
     * SettingSelect_bill.html and SettingSelect_bill_info_law.html are both under
     * selfcenter/setting.
     */
    public String getUrl_SettingSelect_bill() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/setting/SettingSelect_bill.html" + Parameter;
    }

    public String getUrl_SettingSelect_bill_info_law() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/setting/SettingSelect_bill_info_law.html" + Parameter;
    }
    public String getUrl_SettingPrivacy() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/setting/SettingPrivacy.html" + Parameter;
    }


    public String getUrl_tranbill() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/home/tranbill/tranbill.html" + Parameter;
    }

    public String getUrl_standby() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/standby/standby.html" + Parameter;
    }

    public String getUrl_creditRating() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/credit_rating/creditRating.html" + Parameter;
    }

    public String getUrl_creditRatingShow() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/credit_rating/creditRatingShow.html" + Parameter;
    }

    public String getUrl_coupon_info() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/coupon/coupon_info.html" + Parameter;
    }

    public String getUrl_coupon_info_law() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/coupon/coupon_info_law.html" + Parameter;
    }

    public String getUrl_withdr_info() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/withdr/withdr_info.html" + Parameter;
    }

    public String getUrl_withdr_info_law() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/withdr/withdr_info_law.html" + Parameter;
    }

    /**
     * amt_info lives under withdrawal, a different folder from the withdr folder used by the two
     * getters above.
     */
    public String getUrl_amt_info() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/withdrawal/amt_info.html" + Parameter;
    }

    /**
     * my_rate sits in the coupon folder alongside coupon_info.
     */
    public String getUrl_my_rate() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/coupon/my_rate.html" + Parameter;
    }

    public String getUrl_jf_shop() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/shop/jf_shop.html" + Parameter;
    }

    public String getUrljf_shop_law() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/shop/jf_shop_law.html" + Parameter;
    }

    public String getUrl_cancel_info() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/cancel_info/cancel_info.html" + Parameter;
    }

    public String getUrl_cancel_app() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/cancel_app/cancel_app.html" + Parameter;
    }

    /**
     * minTran_law is in the withdr folder, next to withdr_info_law.
     */
    public String getUrl_minTran_law() {
        return UrlConstants.SERVER_WEB_IP + "/flypay/html/derivative/selfcenter/withdr/minTran_law.html" + Parameter;
    }
}
