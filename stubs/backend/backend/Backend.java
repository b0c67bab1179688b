// Stand-in for the app's backend server (not available): a small HTTP server on 127.0.0.1 that
// answers the JSON endpoints the app posts to from its in-memory state, seeded from
// stubs/backend/users.json, and serves the static agreement pages. start() also points the app's
// server settings (UrlConstants.SERVER_IP, SERVER_WEB_IP, UrlConstants_html.SERVER_WEB_IP_STATIC) at it.
package backend;

import com.project.purse.util.UrlConstants;
import com.project.purse.util.UrlConstants_html;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Backend {

    /** Endpoint names in the order they were asked for. */
    public static final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    /** Users by phone, as loaded from the data file and changed by requests. */
    public static final Map<String, JSONObject> users = new LinkedHashMap<>();
    public static JSONObject version;
    /** The whole data file as last loaded. */
    public static JSONObject data;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Answer> endpoints = new HashMap<>();

    /** Computes an endpoint's answer from the request's JSON body. */
    interface Answer {
        JSONObject apply(JSONObject req) throws Exception;
    }
    private static String base;

    /** Starts the server once per JVM (re-seeding its state on every call) and points the app at it. */
    public static synchronized String start() throws Exception {
        if (base == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", Backend::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            endpoints.put("appVersion", Backend::appVersion);
            endpoints.put("loginCode", Backend::login);
            endpoints.put("queryMerInfo", req -> withUser(req, u -> ok(new JSONObject(u.getJSONObject("info").toString()))));
            // The liveness actions are one server-wide setting, asked for before log-in too, so no token is needed.
            endpoints.put("baiduFaceVerifyTypeTwo", req -> ok(new JSONObject(data.getJSONObject("faceVerifyType").toString())));
            endpoints.put("getTextList", req -> withUser(req, u -> {
                JSONArray list = new JSONArray();
                JSONArray notices = u.getJSONArray("notices");
                for (int i = 0; i < notices.length(); i++) {
                    list.put(new JSONObject().put("text1", notices.getString(i)));
                }
                return ok(new JSONObject().put("channelInfo", list));
            }));
            endpoints.put("getBannerInfoData", req -> withUser(req, u -> {
                JSONArray banners = new JSONArray(u.getJSONArray("banners").toString());
                for (int i = 0; i < banners.length(); i++) {
                    banners.getJSONObject(i).put("actionUrl", base + banners.getJSONObject(i).getString("actionUrl"));
                }
                return ok(new JSONObject().put("banners", banners));
            }));
            // This answer's success code is "0000", as the home screen expects, and it carries no message.
            endpoints.put("DisplaySwitch", req -> withUser(req, u -> {
                JSONArray menu = new JSONArray(data.getJSONArray("menu").toString());
                for (int i = 0; i < menu.length(); i++) {
                    JSONObject item = menu.getJSONObject(i);
                    item.put("webUrl", item.getString("webUrl").isEmpty() ? "" : base + item.getString("webUrl"));
                }
                return new JSONObject().put("respCode", "0000").put("list", menu);
            }));
            endpoints.put("queryCouponTwo", req -> withUser(req, u -> ok(new JSONObject().put("couponInfo", u.getJSONArray("coupons"))
                    .put("rate", u.getJSONObject("info").getString("merRale")))));
            endpoints.put("createCollectionCode", Backend::collectionCode);
            endpoints.put("searchRebateMerInfo", req -> withUser(req, u -> ok(new JSONObject()
                    .put("tgCodeNo", base + "/flypay/bbpuser/register.html?referrer=" + u.getString("merId"))
                    .put("Sharetitle", u.getJSONObject("info").getString("merchantName")).put("Sharecontent", "扫码注册，收款更省心"))));
            // A remark goes on an order, or on a withdrawal record, which the app names by its order number.
            endpoints.put("addOrderRemark", req -> withUser(req, u -> {
                JSONObject order = find(u.getJSONArray("orders"), "orderId", req.optString("orderId"));
                if (order == null) {
                    order = find(u.getJSONArray("withdrawals"), "orderNum", req.optString("orderId"));
                }
                if (order == null) {
                    return fail("003", "订单不存在");
                }
                String remark = req.optString("remark").trim();
                if (remark.isEmpty() || remark.length() > 10) {
                    return fail("004", "备注信息不超过10个字符");
                }
                order.put("remark", remark);
                return ok(new JSONObject()).put("respDesc", "备注已保存");
            }));
            endpoints.put("queryMerFeeInfo", req -> withUser(req, u -> ok(new JSONObject()
                    .put("isSetTransPwd", u.getJSONObject("info").getString("isSetTransPwd")).put("rebateFee", u.getString("rebateFee"))
                    .put("minRebateFee", "10").put("maxRebateFee", "50000").put("dexchangeType", "0"))));
            endpoints.put("doRebateOut", Backend::withdraw);
            endpoints.put("queryRebateOutList", req -> withUser(req, u -> {
                JSONArray all = u.getJSONArray("withdrawals");
                int size = Integer.parseInt(req.optString("pageSize", "10"));
                JSONArray page = new JSONArray();
                for (int i = (req.optInt("pageNum", 1) - 1) * size; i < all.length() && page.length() < size; i++) {
                    page.put(new JSONObject(all.getJSONObject(i).toString()).put("orderType", "710")
                            .put("orderFee", u.getString("rebateFee")).put("cardNo", u.getJSONObject("info").getString("cardNo"))
                            .put("bankName", u.getJSONObject("info").getString("bankName")));
                }
                return ok(new JSONObject().put("ordersInfo", page));
            }));
            endpoints.put("payAgentByBill", req -> withUser(req, u -> {
                JSONObject info = u.getJSONObject("info");
                if (!payPasswordRight(u, req)) {
                    return fail("005", "支付密码错误");
                }
                BigDecimal amt = new BigDecimal(req.optString("transAmt", "0"));
                BigDecimal balance = new BigDecimal(info.getString("avlAmt"));
                if (amt.compareTo(balance) > 0) {
                    return fail("007", "余额不足");
                }
                info.put("avlAmt", balance.subtract(amt).toPlainString()).put("isally", req.optString("agentType"));
                return ok(new JSONObject());
            }));
            // Orders made here stay unpaid: no payment service on this host ever pays them.
            endpoints.put("wechatpay/unifiedOrder", req -> withUser(req, u -> {
                if (!req.optString("total_fee").matches("\\d+")) {
                    return fail("010", "订单金额须为整数分");
                }
                String orderNum = "WX" + System.currentTimeMillis();
                u.put("wechatOrder", orderNum);
                return ok(new JSONObject().put("appid", "wx-app").put("partnerid", u.getString("merId")).put("prepayid", orderNum)
                        .put("noncestr", UUID.randomUUID().toString()).put("timestamp", "" + System.currentTimeMillis() / 1000)
                        .put("sign", md5(orderNum + req.optString("total_fee"))).put("orderNum", orderNum));
            }));
            endpoints.put("wechatpay/getOrder", req -> withUser(req, u -> u.has("wechatOrder")
                    ? ok(new JSONObject().put("trade_state", "NOTPAY").put("orderNum", u.getString("wechatOrder")))
                    : fail("008", "订单不存在")));
            endpoints.put("alipay/unifiedOrder", req -> withUser(req, u -> {
                String orderNum = "ALI" + System.currentTimeMillis();
                u.put("alipayOrder", orderNum);
                return ok(new JSONObject().put("payInfo", "out_trade_no=" + orderNum + "&total_amount=" + req.optString("total_amount"))
                        .put("orderNum", orderNum));
            }));
            endpoints.put("alipay/getOrder", req -> withUser(req, u -> req.optString("out_trade_no").equals(u.optString("alipayOrder"))
                    ? ok(new JSONObject().put("trade_status", "WAIT_BUYER_PAY")) : fail("008", "订单不存在")));
            Answer register = req -> withUser(req, u -> {
                JSONArray pictures = req.optJSONArray("jarFileList");
                if (pictures == null || pictures.length() == 0) {
                    return fail("009", "未收到人像照片");
                }
                u.put("face", pictures.getString(0));
                u.getJSONObject("info").put("FaceStatus", "1").put("liveTest", "1");
                return ok(new JSONObject());
            });
            endpoints.put("baiduFaceRegisterTwo", register);
            endpoints.put("baiduFaceRegisterUpdate", register);
            // 1005: the face did not match; the screen then offers a retry or the pay password.
            endpoints.put("baiduFaceVerifyTwo", req -> withUser(req, u -> sameFace(u, req) ? ok(new JSONObject()) : fail("1005", "人脸比对不通过")));
            // Face check at log-in, by phone: a match lets the next log-in of that user through without it.
            endpoints.put("loginVerify", req -> {
                JSONObject u = users.get(req.optString("phone"));
                if (u == null || !sameFace(u, req)) {
                    return fail("010", "人脸比对不通过");
                }
                u.put("faceCheck", "0");
                return ok(new JSONObject());
            });
            // The payment code checked after a face capture: it must be given, and for the token's own merchant.
            endpoints.put("validationTwo", req -> withUser(req, u -> req.optString("codeInformation").trim().isEmpty()
                    ? fail("011", "付款码无效") : !u.getString("merId").equals(req.optString("merId"))
                    ? fail("012", "商户信息不符") : ok(new JSONObject())));
            endpoints.put("verifyPassword", req -> withUser(req, u -> payPasswordRight(u, req)
                    ? ok(new JSONObject()) : fail("005", "支付密码错误")));
            endpoints.put("uninpay/addnRecevie", req -> withUser(req, u -> {
                u.put("acceptedCollection", req.optString("valideData"));
                return ok(new JSONObject()).put("respDesc", "收款已受理");
            }));
            endpoints.put("sendCouponInfo", req -> withUser(req, u -> ok(new JSONObject()
                    .put("couponStatus", u.getJSONObject("info").getString("couponStatus")))));
        }
        seed();
        UrlConstants.SERVER_IP = base + "/flypayfx/mobile";
        UrlConstants.SERVER_WEB_IP = base;
        UrlConstants_html.SERVER_WEB_IP_STATIC = base + "/flypay/bbpuser/";
        return base;
    }

    private static void seed() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/users.json")), StandardCharsets.UTF_8));
        synchronized (users) {
            users.clear();
            tokens.clear();
            hits.clear();
            version = data.getJSONObject("version");
            JSONArray list = data.getJSONArray("users");
            for (int i = 0; i < list.length(); i++) {
                users.put(list.getJSONObject(i).getString("phone"), list.getJSONObject(i));
            }
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String withFolder = path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1);
        if (endpoints.containsKey(withFolder)) {
            name = withFolder;
        }
        hits.add(name);
        String body;
        String type = "application/json; charset=utf-8";
        if (name.endsWith(".html")) {
            body = "<html><body><h1>" + name + "</h1></body></html>";
            type = "text/html; charset=utf-8";
        } else if (name.endsWith(".apk") || path.contains("/getImage/")) {
            // The update package and banner images: the app's placeholder picture stands in for both.
            byte[] file = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(file);
            }
            return;
        } else if (endpoints.containsKey(name)) {
            byte[] raw = ex.getRequestBody().readAllBytes();
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            try {
                JSONObject req = contentType.startsWith("multipart/form-data") ? multipart(raw, contentType)
                        : raw.length == 0 ? new JSONObject() : new JSONObject(new String(raw, StandardCharsets.UTF_8));
                synchronized (users) {
                    body = endpoints.get(name).apply(req).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A multipart form as JSON: text fields as they are, each file field as the list of its files' MD5 digests. */
    static JSONObject multipart(byte[] raw, String contentType) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        JSONObject form = new JSONObject();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            String value = part.substring(split + 4, part.length() - 2);
            if (head.contains("filename=")) {
                byte[] file = value.getBytes(StandardCharsets.ISO_8859_1);
                JSONArray digests = form.optJSONArray(name) == null ? new JSONArray() : form.getJSONArray(name);
                form.put(name, digests.put(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file)))));
            } else {
                form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Whether the first picture uploaded is the face registered for the user; no face registered never matches. */
    static boolean sameFace(JSONObject user, JSONObject req) throws Exception {
        JSONArray pictures = req.optJSONArray("jarFileList");
        return pictures != null && pictures.length() > 0 && pictures.getString(0).equals(user.optString("face"));
    }

    static JSONObject ok(JSONObject answer) throws Exception {
        return answer.put("respCode", "000").put("respDesc", "成功");
    }

    static JSONObject fail(String code, String desc) throws Exception {
        return new JSONObject().put("respCode", code).put("respDesc", desc);
    }

    /** Runs the answer for the user that the request's token belongs to; an unknown token is refused. */
    static JSONObject withUser(JSONObject req, Answer answer) throws Exception {
        String phone = tokens.get(req.optString("token"));
        return phone == null ? fail("999", "登录已失效，请重新登录") : answer.apply(users.get(phone));
    }

    /** Whether the request's transPwd is the MD5 of the user's pay password, as the app sends it. */
    static boolean payPasswordRight(JSONObject user, JSONObject req) throws Exception {
        return md5(user.getString("payPassword")).equalsIgnoreCase(req.optString("transPwd"));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The collection code for the amount asked: its limits come from the coupon asked for (or the user's first
     * one; "99" when there is none; "66" asks for none). The screen also asks this as a settings query, and nothing
     * on this host pays a code, so no coupon is used up here.
     */
    private static JSONObject collectionCode(JSONObject req) throws Exception {
        return withUser(req, u -> {
            JSONArray coupons = u.getJSONArray("coupons");
            String asked = req.optString("couponType");
            JSONObject coupon = asked.equals("66") ? null : find(coupons, "couponType", asked);
            if (coupon == null && !asked.equals("66") && coupons.length() > 0) {
                coupon = coupons.getJSONObject(0);
            }
            String money = req.optString("money");
            JSONObject answer = new JSONObject().put("sameMin", "10.00").put("MinTranAmtmin", "10")
                    .put("rate", new BigDecimal(u.getJSONObject("info").getString("merRale")).movePointLeft(2).toPlainString())
                    .put("returnRate", "0.45%").put("withdrType", "");
            if (coupon == null) {
                answer.put("couponType", asked.equals("66") ? "66" : "99");
            } else {
                answer.put("couponType", coupon.getString("couponType")).put("couponAmt", coupon.getString("couponAmt"))
                        .put("couponMin", coupon.getString("couponMin")).put("couponMax", coupon.getString("couponMax"));
            }
            String code = base + "/pay/" + u.getString("merId");
            if (!money.isEmpty() && new BigDecimal(money).signum() > 0) {
                code += "?money=" + new BigDecimal(money).setScale(2, RoundingMode.HALF_UP) + "&no=" + UUID.randomUUID();
                if (coupon != null) {
                    code += "&coupon=" + coupon.getString("couponId");
                }
            }
            return ok(answer.put("codeInformation", code));
        });
    }

    /**
     * A withdrawal of amt (the fee is taken out of it) lowers the balance by amt and is listed first in the records;
     * a wrong pay password (sent as MD5) or an amount over the balance is refused.
     */
    private static JSONObject withdraw(JSONObject req) throws Exception {
        return withUser(req, u -> {
            JSONObject info = u.getJSONObject("info");
            if (!payPasswordRight(u, req)) {
                return fail("005", "支付密码错误");
            }
            BigDecimal amt = new BigDecimal(req.optString("amt", "0")).setScale(2, RoundingMode.HALF_UP);
            BigDecimal balance = new BigDecimal(info.getString("avlAmt"));
            if (amt.signum() <= 0 || amt.compareTo(balance) > 0) {
                return fail("006", "提现金额超过可提现余额");
            }
            info.put("avlAmt", balance.subtract(amt).toPlainString());
            String orderNum = "W" + System.currentTimeMillis();
            JSONArray records = new JSONArray().put(new JSONObject().put("orderNum", orderNum).put("orderAmt", amt.toPlainString())
                    .put("orderStatus", "S").put("remark", "")
                    .put("createDateTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())));
            JSONArray old = u.getJSONArray("withdrawals");
            for (int i = 0; i < old.length(); i++) {
                records.put(old.get(i));
            }
            u.put("withdrawals", records);
            return ok(new JSONObject().put("orderNum", orderNum));
        });
    }

    /** An update is offered only when the version held is newer than the app's (compared part by part). */
    private static JSONObject appVersion(JSONObject req) throws Exception {
        String[] current = req.optString("versionId", req.optString("versionName")).split("\\.");
        String[] held = version.getString("versionName").split("\\.");
        int diff = 0;
        for (int i = 0; diff == 0 && i < Math.max(current.length, held.length); i++) {
            diff = Integer.compare(part(held, i), part(current, i));
        }
        boolean update = diff > 0;
        return ok(new JSONObject().put("isUpdate", update ? "Y" : "N").put("updateContent", version.getString("updateContent"))
                .put("appUrl", base + "/purse-" + version.getString("versionName") + ".apk").put("isForce", version.getString("isForce")));
    }

    /** The i-th number of a dotted version, 0 when it has fewer parts or the part is not a number. */
    private static int part(String[] version, int i) {
        return i < version.length && version[i].matches("\\d+") ? Integer.parseInt(version[i]) : 0;
    }

    /** Password checked as the app sends it (MD5); a user marked for a face check gets 120. */
    private static JSONObject login(JSONObject req) throws Exception {
        JSONObject user = users.get(req.optString("loginName"));
        if (user == null) {
            return fail("001", "该手机号未注册");
        }
        if (!md5(user.getString("password")).equalsIgnoreCase(req.optString("loginPwd"))) {
            return fail("002", "登录密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getString("phone"));
        if (user.getString("faceCheck").equals("1")) {
            return fail("120", "请进行人脸验证").put("token", token);
        }
        return ok(new JSONObject().put("token", token).put("merId", user.getString("merId"))
                .put("isAuthentication", user.getString("isAuthentication")).put("realName", user.getString("realName"))
                .put("newsInfo", user.getJSONArray("news")));
    }
}
