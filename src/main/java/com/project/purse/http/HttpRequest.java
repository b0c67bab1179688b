package com.project.purse.http;

import android.content.Context;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.https.LogUtil;
import com.project.purse.util.AppUtil;
import com.project.purse.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 向服务器 POST JSON 请求，结果回调 onResponse / onErrorResponse（主线程）
 */
public abstract class HttpRequest {

    /** 代理商编号 */
    public static String agentId = "F20160001";
    public static String merId = "";
    public static String versionName = "";
    /** 设备信息 */
    public static String appmess = "";
    /** 本机 IP */
    public static String appip = "";

    private static RequestQueue queue;

    private final Context context;

    public HttpRequest(Context context) {
        this.context = context.getApplicationContext();
        if (queue == null) {
            queue = Volley.newRequestQueue(this.context);
        }
        merId = PreferencesUtils.getString(this.context, PreferencesUtils.MERID);
        versionName = AppUtil.getVersionName(this.context);
        appmess = Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public abstract void onResponse(String response);

    public abstract void onErrorResponse();

    public void post(String url, JSONObject json) {
        send(url, json, null);
    }

    /** 带登录令牌的请求，未填 merId 时补上当前商户 */
    public void postToken(String url, JSONObject json, String token) {
        send(url, json, token == null ? "" : token);
    }

    private void send(String url, final JSONObject json, String token) {
        try {
            json.put("agentId", agentId);
            json.put("appType", "android");
            json.put("versionName", versionName);
            if (token != null) {
                json.put("token", token);
                if (!json.has("merId")) {
                    json.put("merId", merId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("HttpRequest", url + " " + json);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.i("HttpRequest", response);
                        Map<String, Object> map = parseJsonMap(response);
                        if (map.get("respCode") != null && !"000".equals(map.get("respCode").toString())
                                && map.get("respDesc") != null) {
                            Utils.showToast(context, map.get("respDesc").toString());
                        }
                        HttpRequest.this.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("HttpRequest", url + " " + error);
                        HttpRequest.this.onErrorResponse();
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return json.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return Response.success(new String(response.data, StandardCharsets.UTF_8),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        queue.add(request);
    }

    /**
     * JSON 文本转 Map；嵌套对象为 Map，数组为 List，null 值为 null，无法解析时为空 Map
     */
    public static Map<String, Object> parseJsonMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * 把按 ISO-8859-1 读入的 UTF-8 文本还原；已是正常文本的原样返回
     */
    public static String setUtf(String s) {
        if (s == null) {
            return null;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 0xFF) {
                return s;
            }
        }
        return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
