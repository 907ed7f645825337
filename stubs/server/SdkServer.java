/*
 * Stand-in for the SDK's own sign-in and billing server (gateway, accounts, orders and pay state,
 * notices, float info, service centre, welfare, reports), and for the two outside checks that
 * reach it: the aggregate login/order/role server and the youlong plug-in's login check. A plain
 * HTTP server (com.sun.net.httpserver) on 127.0.0.1:18080, the address NorlaTroConfig.ini gives as
 * GatewayUrl/ApiBaseUrl, speaking the protocol of api/ApiRequests, api/RebateApi and
 * api/RealNameAuthApi: form POSTs of requestType=AES and requestData, the Base64 AES of a JSON of
 * the plain parameters, and answers {"responseData": AES of a ResultWrapper JSON}. The keys are the
 * ones CipherConfig stores in KeyValueStore, read through CryptoHelper in this same process.
 * Everything it is told stays in memory; billing answers unpaid unless a test's own call pays.
 * One line per request is printed. Not a real product: no signature checks, no SMS (the code it
 * issues is printed), no payment.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlatro.layout.util.crypto.CryptoHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class SdkServer {

    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";

    /** Every interface the SDK calls, by the name it reads from SharedPrefs; the gateway maps each to BASE + name. */
    static final List<String> INTERFACES = Arrays.asList("ACTIVE", "ACTIVEINFO", "ADD_FEEDBACK",
            "AD_DATA", "AUTH_QUERY", "BIND_PHONE", "BOX_LOGIN", "BUILD_ORDER", "CANCELLATION",
            "CANCELLATION_PROTOCOL", "CHANGE_PHONE", "CLICK_DATA_COLLECTION",
            "CLICK_LOCATION_STATISTICS", "CLICK_OL_TIME_COLLECTION", "CUSTOMER_MARKET_REPORT",
            "CUSTOMER_SERVICE_INFO", "DELETE_CANCELLATION", "DISPATCH_CPS", "EXCHANGE_VOUCHER",
            "FLOAT_BALL_DATA", "GET_BANNED_LIST", "GET_FEEDBACK", "GET_FEEDBACK_LIST",
            "GET_GIFT_DETAIL", "GET_GIFT_LIST", "GET_INFO_BY_PAID_AMOUNT", "GET_MY_GIFT_KEYS",
            "GET_USER_INFO", "GET_USER_OTHER", "GET_USER_REAL_NAME", "GET_USER_RECHARGES",
            "GET_USER_VOUCHER", "GET_USER_ZS_COIN", "HOT_UPDATE", "INSERT_GAME_INFO", "LOGIN",
            "NOTICE_LIST", "NOW_TIME", "PRE_CREATE_ORDER", "PRIVACY_PROTOCOL", "QUERY_ORDER",
            "RANDOM_GIFT", "READ_NOTICE", "REAL_NAME", "REGISTER",
            "REPORT_BEHAVIOR_LOGIN", "REPORT_BEHAVIOR_ONLINE", "REPORT_EVENT_TRACKING",
            "REPORT_MEDIA_EVENT", "ROLE_LIST", "SEL_GIFT", "SEND_PHONE_CODE", "SET_RED_DOT_DATA",
            "SUPER_AES", "TOP_PROCLAMATION", "UPDATE_PWD", "UPDATE_USER_OTHER", "USER_EXCHANGE_NOTICE",
            "USER_LIST", "USER_PROTOCOL", "USER_PROTOCOL_POPUP", "USER_UNAVAILABLE_VOUCHERS",
            "VAPTCHA_VERIFY", "VERIFY_CANCELLATION");
    /** Placeholder app id of the real-name centre (SharedPrefs "String_Auth_Center_Appid"). */
    static final String AUTH_CENTER_APPID = "auth-center-appid";
    /** Placeholder secret of the real-name centre (KeyValueStore "String_Auth_Center_Secretkey"), 16 bytes for AES. */
    static final String AUTH_CENTER_SECRET = "YOUR_AUTH_SECRET";
    /** The general settings SUPER_AES hands out: a placeholder and an RSA private key made at start. */
    private static final Map<String, Object> GENERAL = new LinkedHashMap<>();
    /** Base parameters every request carries; left out of the printed summary. */
    private static final List<String> QUIET = Arrays.asList("isVM", "introduction", "version", "imei",
            "android_id", "mac", "pid", "platform", "unit", "device_manufacturer", "device_brand",
            "android_version", "android_api", "tel", "timestamp", "signType", "sign", "userid");
    /** Key under which the running server is kept in the System properties, shared by class loaders. */
    private static final String RUNNING = "server.SdkServer.running";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer http;
    private static final Map<String, String> errors = new HashMap<>();
    private static final Set<String> empty = new HashSet<>();
    private static final List<Object[]> received = new ArrayList<>();

    static {
        reset();
    }

    /** One request: its interface name, decrypted parameters and accessToken header. */
    static final class Call {
        final String name;
        final Map<String, String> p;
        final String token;

        Call(String name, Map<String, String> p, String token) {
            this.name = name;
            this.p = p;
            this.token = token;
        }

        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    // ===== start / reset =====

    /** Starts the server on 127.0.0.1:18080; does nothing when it already runs. */
    public static synchronized void start() {
        if (http != null) return;
        try {
            // a server left running by another class loader of this JVM (another Robolectric sandbox)
            Object old = System.getProperties().get(RUNNING);
            if (old instanceof HttpServer) ((HttpServer) old).stop(0);
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
            rsa.initialize(2048);
            GENERAL.put("String_VIPARA_General_Super", "YOUR_VIPARA_GENERAL_SUPER");
            // the signing key of the unified requests: PKCS#8, Base64 without PEM lines
            GENERAL.put("String_RSA_General", Base64.getEncoder().encodeToString(rsa.generateKeyPair().getPrivate().getEncoded()));
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", SdkServer::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "sdk-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            System.getProperties().put(RUNNING, http);
            System.out.println("[server] listening on " + BASE);
        } catch (IOException | NoSuchAlgorithmException e) {
            http = null;
            throw new IllegalStateException("server stand-in cannot listen on port " + PORT, e);
        }
    }

    /** Forgets everything it was told and every test setting. */
    public static synchronized void reset() {
        errors.clear();
        empty.clear();
        received.clear();
        Accounts.reset();
        Billing.reset();
        Content.reset();
        Welfare.reset();
    }

    // ===== test hooks =====

    /**
     * The named interface (or "handler", the gateway's interface list) answers this error;
     * "sdklogin", the youlong login check, answers code 0 with it and no data object.
     */
    public static synchronized void answerError(String name, String message) {
        errors.put(name, message);
    }

    /** The named interface answers success without data. */
    public static synchronized void answerEmpty(String name) {
        empty.add(name);
    }

    /** The parameters of every request received under this name, oldest first. */
    public static synchronized List<Map<String, String>> received(String name) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Object[] r : received) {
            if (r[0].equals(name)) list.add(Collections.unmodifiableMap((Map<String, String>) r[1]));
        }
        return list;
    }

    /** The SMS code last issued for this phone, null when none was asked for. */
    public static synchronized String lastSmsCode(String phone) {
        return Accounts.smsCodes.get(phone);
    }

    /** Creates a user that can log in with this password. */
    public static synchronized void addUser(String userName, String password) {
        Accounts.create(userName, Accounts.md5(password), null);
    }

    /** Puts the user's account into cancellation (true) or takes it out. */
    public static synchronized void setCancelling(String userName, boolean cancelling) {
        Accounts.users.get(userName).cancellation = cancelling ? "1" : "0";
    }

    /** Risk control: a login without a captcha token passed on the captcha page is refused with inLimit "1". */
    public static synchronized void setRiskControl(boolean on) {
        Accounts.riskControl = on;
    }

    /** A captcha token as the captcha page hands out after a passed check. */
    public static synchronized String issueCaptchaToken() {
        return Accounts.newCaptchaToken();
    }

    /** Real-name verification required: the gateway's REAL_NAME_SWITCH, read by the SDK at its next auth. */
    public static synchronized void setRealNameRequired(boolean required) {
        Accounts.realNameRequired = required;
    }

    /** The user's real-name state (isIdVerified): "0" none, "1" verified, "2" being verified, "3" failed. */
    public static synchronized void setRealNameState(String userName, String isIdVerified) {
        Accounts.users.get(userName).verified = isIdVerified;
    }

    /** A captcha before each register: the gateway's REGISTER_VERIFY, read by the SDK at its next auth. */
    public static synchronized void setRegisterCaptcha(boolean on) {
        Accounts.registerCaptcha = on;
    }

    /** New versions of the user and privacy agreements: the protocol popup then asks to agree. */
    public static synchronized void setProtocolUpdate(boolean updated) {
        Accounts.protocolUpdate = updated;
    }

    /** The text NOW_TIME answers as nowTime1 instead of the current time. */
    public static synchronized void setServerTime(String nowTime1) {
        Content.serverTime = nowTime1;
    }

    /** Offers a newer package at HOT_UPDATE; zip null gives a small one. Returns its download URL. */
    public static synchronized String offerHotUpdate(byte[] zip) {
        return Content.offerHotUpdate(zip);
    }

    /** Marks the order paid: QUERY_ORDER then answers isSuccess "1". */
    public static synchronized void markOrderPaid(String order) {
        Billing.orders.get(order).paid = true;
    }

    /** The number of the last order created (pre-order, order or aggregate order), null if none. */
    public static synchronized String lastOrder() {
        return Billing.lastOrder;
    }

    /** The user's platform coin (PTB) and exclusive coin (ZSB) balances. */
    public static synchronized void setCoins(String userName, double ptb, double zsb) {
        Accounts.User u = Accounts.users.get(userName);
        u.ptb = ptb;
        u.zsb = zsb;
    }

    /** The user's first unused voucher counts as used (it moves to the unavailable vouchers). */
    public static synchronized void useVoucher(String userName) {
        for (Map<String, Object> v : Accounts.users.get(userName).vouchers) {
            if (!(Boolean) v.get("used")) {
                v.put("used", true);
                return;
            }
        }
    }

    /** The user's welfare points, spent by the points exchange. */
    public static synchronized void setPoints(String userName, int points) {
        Accounts.users.get(userName).points = points;
    }

    /** Adds a message to the user's banned list (status "1" muted, "3" banned for good, "4"-"6" cancellation). */
    public static synchronized void addBannedMessage(String userName, String status, String reason) {
        Content.addBanned(userName, status, reason);
    }

    /** The top warning text (TOP_PROCLAMATION); empty: none. */
    public static synchronized void setTopContent(String text) {
        Content.topContent = text;
    }

    /** The service centre's kind ("0" the SDK's own page, "1" web, "2" email, "3" QR code) and its address. */
    public static synchronized void setServiceCenter(String type, String desc) {
        Welfare.serviceType = type;
        Welfare.serviceTypeDesc = desc;
    }

    // ===== answers =====

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return ok(data, "请求成功");
    }

    static Map<String, Object> ok(Object data, String message) {
        return map("state", "0", "errMsg", "SUCCESS", "errcMsg", message, "data", data);
    }

    static Map<String, Object> fail(String message) {
        return map("state", "1", "error_code", "1", "errMsg", "FAIL", "errcMsg", message);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ===== HTTP =====

    private static void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (SdkServer.class) {
                route(ex, ex.getRequestURI().getPath(), body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void route(HttpExchange ex, String path, byte[] body) throws Exception {
        String name = path.substring(1);
        if ("GET".equals(ex.getRequestMethod())) {
            Object[] page = Content.page(name, ex.getRequestURI().getQuery());
            System.out.println("[server] GET " + path + (page == null ? " -> 404" : ""));
            if (page == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, (String) page[0], (byte[]) page[1]);
        } else if (name.startsWith("upload/")) {
            String url = Welfare.upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            log("upload", map("url", url), "0");
            send(ex, 200, "text/plain", url.getBytes(StandardCharsets.UTF_8));
        } else if (name.startsWith("paysdk/sdklogin/")) {
            Map<String, String> p = form(body);
            Map<String, Object> answer = errors.containsKey("sdklogin")
                    ? map("code", 0, "msg", errors.get("sdklogin")) : Accounts.youlongCheck(p);
            log("sdklogin", p, String.valueOf(answer.get("code")));
            send(ex, 200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } else if (name.matches("[aA]pi/(login|buildOrder|getRole)")) {
            Map<String, String> p = json(CryptoHelper.decryptString(form(body).get("requestData")));
            Map<String, Object> answer = Accounts.aggregate(name.substring(4), p);
            log(name, p, String.valueOf(answer.get("state")));
            sendEncrypted(ex, answer);
        } else if (name.startsWith("REPORT_BEHAVIOR_")) {
            // the real-name centre's scheme: AES with its secret and the timestamp header as vector
            String iv = ex.getRequestHeaders().getFirst("timestamp") + AUTH_CENTER_SECRET.substring(0, 6);
            Map<String, String> p = json(CryptoHelper.decrypt(form(body).get("requestData"), AUTH_CENTER_SECRET, iv));
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            ex.getResponseHeaders().add("timestamp", time);
            String text = GSON.toJson(answer(new Call(name, p, null)));
            byte[] out = GSON.toJson(map("responseData",
                    CryptoHelper.encrypt(text, AUTH_CENTER_SECRET, time + AUTH_CENTER_SECRET.substring(0, 6)))).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json", out);
        } else if (name.equals("api/v1/handler") || INTERFACES.contains(name)) {
            String call = name.equals("api/v1/handler") ? "handler" : name;
            Map<String, String> p = json(CryptoHelper.decryptPrimary(form(body).get("requestData")));
            sendEncrypted(ex, answer(new Call(call, p, ex.getRequestHeaders().getFirst("accessToken"))));
        } else {
            System.out.println("[server] POST " + path + " -> 404");
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The result JSON of one SDK interface call, with the forced errors applied; logs the call. */
    private static Map<String, Object> answer(Call c) {
        Map<String, Object> result;
        if (errors.containsKey(c.name)) {
            result = fail(errors.get(c.name));
        } else if (empty.contains(c.name)) {
            result = ok(null);
        } else if (c.name.equals("handler")) {
            Map<String, Object> urls = new LinkedHashMap<>();
            for (String n : INTERFACES) urls.put(n, BASE + n);
            urls.put("USER_AGREEMENT", BASE + "page/user_agreement");
            urls.put("PRIVACY_AGREEMENT", BASE + "page/privacy_agreement");
            urls.put("String_Auth_Center_Appid", AUTH_CENTER_APPID);
            urls.put("String_Auth_Center_Secretkey", AUTH_CENTER_SECRET);
            urls.put("REAL_NAME_SWITCH", Accounts.realNameRequired ? "1" : "0");
            urls.put("VAPTCHA_URL", BASE + "page/vaptcha");
            urls.put("VAPTCHA_SCENE", "login");
            urls.put("REGISTER_VERIFY", Accounts.registerCaptcha ? "1" : "0");
            // where feedback photos go (util/OssImageUploader): placeholder keys, this server's upload address
            urls.put("OSS_ACCESS_KEY", "upload-access-key");
            urls.put("OSS_SECRET_KEY", "upload-secret-key");
            urls.put("OSS_END_POINT", BASE + "upload");
            urls.put("OSS_BUCKET", "feedback");
            result = ok(urls);
        } else if (c.name.equals("SUPER_AES")) {
            result = ok(GENERAL);
        } else {
            result = Accounts.handle(c);
            if (result == null) result = Billing.handle(c);
            if (result == null) result = Content.handle(c);
            if (result == null) result = Welfare.handle(c);
            if (result == null) result = fail("接口不存在：" + c.name);
        }
        log(c.name, c.p, result.get("state") + (result.containsKey("errcMsg") && !"0".equals(result.get("state"))
                ? " " + result.get("errcMsg") : ""));
        return result;
    }

    private static void log(String name, Map<String, ?> p, String outcome) {
        received.add(new Object[]{name, new LinkedHashMap<>(p)});
        StringBuilder line = new StringBuilder("[server] ").append(name);
        for (Map.Entry<String, ?> e : p.entrySet()) {
            if (QUIET.contains(e.getKey())) continue;
            String v = e.getKey().toLowerCase().contains("password") ? "***" : String.valueOf(e.getValue());
            line.append(' ').append(e.getKey()).append('=').append(v.length() > 40 ? v.substring(0, 40) + "…" : v);
        }
        System.out.println(line.append(" -> ").append(outcome));
    }

    private static void sendEncrypted(HttpExchange ex, Map<String, Object> result) throws Exception {
        String data = CryptoHelper.encryptSecondary(GSON.toJson(result));
        send(ex, 200, "application/json", GSON.toJson(map("responseData", data)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") || type.endsWith("json") ? "; charset=UTF-8" : ""));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    /** A JSON object's members as text (nested objects and arrays as their JSON). */
    static Map<String, String> json(String text) {
        Map<String, String> p = new LinkedHashMap<>();
        JsonObject o = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonNull()) continue;
            p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return p;
    }
}
