/*
 * Key names and thin wrappers over one private SharedPreferences file named by PREFERENCE_NAME.
 * Each accessor opens that file through sp. The put methods commit synchronously and return
 * whether the write succeeded, so a caller on the main thread waits for the disk; clear also
 * commits but drops the result. A value is read back only with the same key constant it was
 * written under.
 */
package com.mylibrary.view.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户数据保存在 SharedPreferences 中，键名见下
 */
public class PreferencesUtils {

    /**
     * Changing this name points every reader and writer at a different preferences file, so values
     * saved earlier would no longer be found.
     */
    public static final String PREFERENCE_NAME = "purse";

    /**
     * Each constant's string is the key actually stored, so renaming a constant keeps the data,
     * but changing its string loses access to values saved under the old key.
     */
    public static final String AGENTID = "agentid";
    public static final String AUTHADDITIONAL = "authadditional";
    public static final String AUTHENTICATIONSTATUS = "authenticationstatus";
    public static final String AVLAMT = "avlamt";
    public static final String AVLPOINT = "avlpoint";
    public static final String BAIDUTIME = "baidutime";
    public static final String BALANCESTATUS = "balancestatus";
    public static final String BANKNAME = "bankname";
    public static final String CARDNO = "cardno";
    public static final String CONSULTSTATUS = "consultstatus";
    public static final String CONTENTFLG = "contentflg";
    public static final String COUPONPROMPT = "couponprompt";
    public static final String COUPONSTATUS = "couponstatus";
    public static final String CREDITRATINGTYPE = "creditratingtype";
    public static final String ENDDATA = "enddata";
    public static final String ENDDATA1 = "enddata1";
    public static final String FACESTATUS = "facestatus";
    public static final String FEETYPESTATUS = "feetypestatus";
    public static final String HIDE = "hide";
    public static final String ICONPATH = "iconpath";
    public static final String IMEI = "imei";
    public static final String ISALLY = "isally";
    public static final String ISAPPTYPE = "isapptype";
    public static final String ISCHNL = "ischnl";
    public static final String ISPROTOCOL = "isprotocol";
    public static final String ISSETTRANSPWD = "issettranspwd";
    public static final String ISSHOWTRAN = "isshowtran";
    public static final String LATITUDE = "latitude";
    public static final String LIVETEST = "livetest";
    public static final String LOANTYPE = "loantype";
    public static final String LOCATION = "location";
    public static final String LOCKAVLAMT = "lockavlamt";
    public static final String LONGITUDE = "longitude";
    public static final String MEMBERSTATUS = "memberstatus";
    public static final String MEMBERTYPE = "membertype";
    public static final String MERCHANTNAME = "merchantname";
    public static final String MERCHANTPERFECTINGTYPE = "merchantperfectingtype";
    public static final String MERCHANTTYPE = "merchanttype";
    public static final String MERCODE = "mercode";
    public static final String MERID = "merid";
    public static final String MERRALE = "merrale";
    public static final String MERTYPE = "mertype";
    public static final String MINTRANSTATUS = "mintranstatus";
    public static final String NICKNAME = "nickname";
    public static final String OPENDATE = "opendate";
    public static final String OPENPAYMENT = "openpayment";
    public static final String PASSTYPE = "passtype";
    public static final String PAUSE = "pause";
    public static final String PAYMENTTYPE = "paymenttype";
    public static final String PERMONTHINAMT = "permonthinamt";
    public static final String PERMONTHOUTAMT = "permonthoutamt";
    public static final String PHONE = "phone";
    public static final String QRCODE = "qrcode";
    public static final String REALNAME = "realname";
    public static final String REALTYPE = "realtype";
    public static final String ROLETYPE = "roletype";
    public static final String SETTLEMENTSTATUS = "settlementstatus";
    public static final String SHARESTATUS = "sharestatus";
    public static final String SPEECHTYPE = "speechtype";
    public static final String STARTDATA = "startdata";
    public static final String STARTDATA1 = "startdata1";
    public static final String TOKEN = "token";
    public static final String TOTALAVLAMT = "totalavlamt";
    public static final String UNREADEDNUM = "unreadednum";
    public static final String USERNAME = "username";
    public static final String WITHDRAWALSTATUS = "withdrawalstatus";
    public static final String WITHDRSECURITIESPROMPT = "withdrsecuritiesprompt";
    public static final String WITHDRSECURITIESSTATUS = "withdrsecuritiesstatus";
    /**
     * Unlike the other constants this one is camel-cased, but its stored key string is lowercase
     * like the rest.
     */
    public static final String hasGotToken = "hasgottoken";

    /**
     * Looked up on every call rather than held in a field; the platform hands back the same
     * instance for the same name, and MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads with an empty default, so callers cannot tell a missing key from one saved as an empty
     * string.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * Returns defaultValue when the key is absent; a key holding a non-string value, e.g. one
     * written by putBoolean, makes getString throw ClassCastException.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    /**
     * commit writes to disk before returning and gives false when the write fails.
     */
    public static boolean putString(Context context, String key, String value) {
        return sp(context).edit().putString(key, value).commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return sp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Removes every key in the file, not only the ones listed here.
     */
    public static void clear(Context context) {
        sp(context).edit().clear().commit();
    }
}
