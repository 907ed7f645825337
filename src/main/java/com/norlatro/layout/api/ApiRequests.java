/*
 * Builds, signs, encrypts and posts the SDK's HTTP requests, then decrypts each reply into a
 * ResultWrapper. Most public methods run one sequence: gather device and session fields with
 * addBaseParams, add their own fields, sign the sorted list, append the result as "sign", and pass
 * the list to sendRequest. sendRequest wraps the list in an AES JSON envelope, posts it with
 * headers from buildHeaders, decrypts the reply's responseData field and parses it into the
 * caller's type. The gateway, hot-update, time and activation calls run the same steps inline, and
 * three aggregate calls use their own MD5 "flag", encryptSuperBody and decryptString. Shared state
 * is read from static holders such as ServerConstants, UserSession and MixSDK, and endpoint URLs
 * are looked up by key in SharedPrefs, so those must be filled before any call.
 */
package com.norlatro.layout.api;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pudding.log.Logger;
import com.pudding.net28.http.BasicHeader;
import com.pudding.net28.http.BasicNameValuePair;
import com.pudding.net28.http.HttpToolkit;
import com.pudding.net28.http.NameValuePair;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.pay.MiniProgramParams;
import com.norlatro.layout.bean.response.ResponseData;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.data.SharedPrefs;
import com.norlatro.layout.data.CryptoUtil;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.crypto.PasswordEncoder;
import com.norlatro.layout.util.KeyValueStore;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.DigestUtil;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.messagecollect.CollectManager;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * API请求封装类
 * 统一管理所有API请求的构建和发送
 */
public class ApiRequests {

    /**
     * 创建统一的请求头
     */
    private static ArrayList<BasicHeader> buildHeaders(boolean needAccessToken, String accessToken) {
        // Headers go beside the encrypted body rather than inside it, because only the parameter
        // list passes through the encrypt helpers. The IMEI is sent twice, under user_imei and
        // userImei, and the OS name is always the literal "android".
        ArrayList<BasicHeader> headers = new ArrayList<>();

        // 基础头部信息
        headers.add(new BasicHeader("user_imei", ServerConstants.imei));
        headers.add(new BasicHeader("userImei", ServerConstants.imei));
        headers.add(new BasicHeader("userUnit", ServerConstants.MODEL));
        headers.add(new BasicHeader("systemOs", "android"));
        headers.add(new BasicHeader("osVersion", String.valueOf(Build.VERSION.SDK_INT)));

        // 网络信息
        if (MixSDK.getApplicationContext() != null) {
            // The tel header depends only on whether an application context exists. It then copies
            // ServerConstants.phoneNumber as it stands, even when that value is empty.
            headers.add(new BasicHeader("tel", ServerConstants.phoneNumber));
        }
        headers.add(new BasicHeader("userMac", ServerConstants.mac));
        headers.add(new BasicHeader("userLang", ServerConstants.LANGUAGE));

        // 访问令牌(可选):优先使用传入的token,其次使用登录用户的token
        if (needAccessToken) {
            // Token choice has three outcomes when needAccessToken is true. A non-empty override
            // wins. Otherwise the logged-in user's token is used when a session and user info
            // exist. Otherwise no accessToken header is added at all, and the request still goes
            // out.
            if (!TextUtils.isEmpty(accessToken)) {
                headers.add(new BasicHeader("accessToken", accessToken));
            } else if (MixSDK.isLogin() && UserSession.getUserInfo() != null) {
                headers.add(new BasicHeader("accessToken", UserSession.getUserInfo().getAccessToken()));
            }
        }

        return headers;
    }

    /**
     * 添加默认参数(含登录用户信息)
     */
    private static void addDefaultParams(ArrayList<NameValuePair> list) {
        // Default parameters are the base set plus username and userid from the current session.
        // Login, register and other pre-login calls use addBaseParams(list, false) instead, so
        // only the username they add themselves is carried.
        addBaseParams(list, true);
    }

    /**
     * 添加基础参数
     */
    private static void addBaseParams(ArrayList<NameValuePair> list, boolean needUserInfo) {
        // 设备基础信息
        list.add(new BasicNameValuePair("isVM", String.valueOf(ServerConstants.simulator)));
        // These fields copy static ServerConstants values as they are at call time. Any that is
        // null or empty still goes into the list, but the signers later leave it out of the
        // signature string.
        list.add(new BasicNameValuePair("introduction", ServerConstants.introduction));
        list.add(new BasicNameValuePair("version", FixVersionConstants.SDK_VERSION));
        list.add(new BasicNameValuePair("imei", ServerConstants.imei));
        list.add(new BasicNameValuePair("android_id", ServerConstants.ANDROID_ID));
        list.add(new BasicNameValuePair("mac", ServerConstants.mac));
        list.add(new BasicNameValuePair("pid", ServerConstants.pid));
        list.add(new BasicNameValuePair("platform", "Android"));
        list.add(new BasicNameValuePair("unit", ServerConstants.MODEL));

        // 设备详细信息
        list.add(new BasicNameValuePair("device_manufacturer", DeviceInfo.getManufacturer()));
        list.add(new BasicNameValuePair("device_brand", DeviceInfo.getBrand()));
        list.add(new BasicNameValuePair("android_version", DeviceInfo.getAndroidVersion()));
        list.add(new BasicNameValuePair("android_api", String.valueOf(DeviceInfo.getApiLevel())));
        // As with the header, tel is added only when MixSDK has an application context, so a
        // request built before the context is set carries no tel parameter.
        if (MixSDK.getApplicationContext() != null) {
            list.add(new BasicNameValuePair("tel", ServerConstants.phoneNumber));
        }

        // 时间戳和签名类型
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(MixSDK.getNewTime()));
        Logger.i("上传服务器时间：" + timestamp);
        // The timestamp is MixSDK.getNewTime formatted in the device's default zone as yyyy-MM-dd
        // HH:mm:ss. It contains a space and colons, and these enter the signed string as they are,
        // since signing happens before any encoding.
        list.add(new BasicNameValuePair("timestamp", timestamp));
        // Every list built through addBaseParams declares signType RSA, including the gateway
        // call. The three aggregate calls never call addBaseParams, so they send no signType.
        list.add(new BasicNameValuePair("signType", "RSA"));

        // 用户信息(可选)
        if (MixSDK.isLogin() && UserSession.getUserInfo() != null && needUserInfo) {
            // All three conditions must hold: logged in, user info present, and needUserInfo true.
            // If any fails, neither username nor userid is added, and the request goes out without
            // an identity in the body.
            list.add(new BasicNameValuePair("username", UserSession.getUserInfo().getUserName()));
            list.add(new BasicNameValuePair("userid", UserSession.getUserInfo().getUserId()));
        }
    }

    /**
     * 处理总台接口的AES加密
     */
    private static ArrayList<NameValuePair> encryptGatewayBody(
            ArrayList<NameValuePair> originalParams) throws Exception {

        // The envelope always has exactly two pairs, requestType=AES and requestData holding the
        // ciphertext. The original names and values reach the server only inside that ciphertext.
        ArrayList<NameValuePair> encryptedParams = new ArrayList<>();
        encryptedParams.add(new BasicNameValuePair("requestType", "AES"));

        // 构建原始参数JSON
        JSONObject jsonObject = new JSONObject();
        // Each pair becomes one JSON member. If two pairs share a name, the later put overwrites
        // the earlier value. With org.json, putting a null value removes the key, so a null
        // parameter is absent from the JSON rather than sent as null.
        for (NameValuePair param : originalParams) {
            jsonObject.put(param.getName(), param.getValue());
        }

        // The JSON text, not the list, is encrypted with CryptoUtil.encryptPrimary using
        // MixSDK.getContext(). An exception from the put calls or from encryption propagates to
        // the caller, and nothing is sent.
        String jsonString = jsonObject.toString();

        // 加密
        String encryptedData = CryptoUtil.encryptPrimary(jsonString, MixSDK.getContext());
        Logger.e("总台接口AES加密后：" + encryptedData);

        // Only the ciphertext is carried forward. The signature is already one of the members
        // inside the JSON, because callers append "sign" before handing the list over.
        encryptedParams.add(new BasicNameValuePair("requestData", encryptedData));
        return encryptedParams;
    }

    /**
     * 处理统一接口的AES加密
     */
    private static ArrayList<NameValuePair> encryptBody(
            ArrayList<NameValuePair> originalParams) throws Exception {

        // Same two-pair AES envelope as the gateway helper, used by sendRequest and the inline
        // hot-update, time and activation calls. It receives the list after signing, so its
        // members include sign.
        ArrayList<NameValuePair> encryptedParams = new ArrayList<>();
        encryptedParams.add(new BasicNameValuePair("requestType", "AES"));

        // 构建原始参数JSON
        JSONObject jsonObject = new JSONObject();
        // By this point the list has been sorted in place by a signer, so members are added in
        // name order with sign last. Null values drop out of the JSON here. encryptSuperBody
        // instead writes empty strings.
        for (NameValuePair param : originalParams) {
            jsonObject.put(param.getName(), param.getValue());
        }

        // Encryption uses the same encryptPrimary call as the gateway path. The two envelope
        // helpers differ only in the log text written after encryption.
        String jsonString = jsonObject.toString();

        // 加密
        String encryptedData = CryptoUtil.encryptPrimary(jsonString, MixSDK.getContext());
        Logger.e("AES加密后：" + encryptedData);

        // requestData holds the encrypted JSON of every signed parameter. The server receives no
        // plain copies of the parameters in this body.
        encryptedParams.add(new BasicNameValuePair("requestData", encryptedData));
        return encryptedParams;
    }

    /**
     * 处理总台接口的RSA签名
     */
    private static String signGatewayRequest(ArrayList<NameValuePair> originalParams,
                                             String signKey) {
        // The gateway signature does not append signKey raw. It appends the MD5 of signKey, which
        // in sendHandlerRequest is the appId that is also sent as pfmId.
        String md5Key = DigestUtil.MD5(signKey);
        // The gateway's RSA private key is read through CryptoUtil.readSdkSecret with the SDK
        // context. The unified signer reads its key from KeyValueStore instead.
        String rsaPrivateKey = CryptoUtil.readSdkSecret(MixSDK.getContext());

        // 按参数名排序
        Collections.sort(originalParams, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair param1, NameValuePair param2) {
                return param1.getName().compareTo(param2.getName());
            }
        });

        // 构建签名字符串
        StringBuilder stringBuilder = new StringBuilder();
        // The string has the shape name=value& for each kept pair in sorted order, followed by
        // key=.... Names and values are joined without any escaping.
        for (int i = 0; i < originalParams.size(); i++) {
            String value = originalParams.get(i).getValue();
            // Null, empty and "@"-prefixed values are left out of the string but stay in the list
            // and are still sent. For example, with a=1, b="" and c="@x", only "a=1&" is written.
            if (!TextUtils.isEmpty(value) && !value.startsWith("@")) {
                stringBuilder.append(originalParams.get(i).getName()).append("=")
                        .append(originalParams.get(i).getValue()).append("&");
            }
        }
        // Worked example: params a=1, d=4 and appId K give "a=1&d=4&key=" followed by MD5(K). That
        // whole string is MD5-hashed, the digest is upper-cased, and the result is RSA-signed with
        // the SDK secret key.
        stringBuilder.append("key=").append(md5Key);

        // RSA签名(MD5加密后)
        String signature = CryptoUtil.sign(
                DigestUtil.MD5(stringBuilder.toString()).toUpperCase(),
                rsaPrivateKey
        );

        // The returned signature string is what callers store under "sign". Because it is computed
        // over the list without a sign entry, adding any parameter after this point leaves that
        // parameter outside the signature.
        Logger.i("总台接口RSA签名后：" + signature);
        return signature;
    }

    /**
     * 处理统一接口的RSA签名
     */
    private static String signUnifiedRequest(ArrayList<NameValuePair> originalParams,
                                             String signKey) {
        // The unified signer's private key is looked up in KeyValueStore under
        // "String_RSA_General". It must be stored there before any request that goes through this
        // method.
        String rsaPrivateKey = KeyValueStore.getInstance().decodeString("String_RSA_General");

        // 按参数名排序
        Collections.sort(originalParams, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair param1, NameValuePair param2) {
                return param1.getName().compareTo(param2.getName());
            }
        });

        // 构建签名字符串
        StringBuilder stringBuilder = new StringBuilder();
        // The string is built the same way as the gateway signer's: kept pairs only, name order,
        // name=value& each.
        for (int i = 0; i < originalParams.size(); i++) {
            String value = originalParams.get(i).getValue();
            // As in the gateway signer, empty, null and "@"-prefixed values are skipped only for
            // the signature and remain in the request.
            if (!TextUtils.isEmpty(value) && !value.startsWith("@")) {
                stringBuilder.append(originalParams.get(i).getName()).append("=")
                        .append(originalParams.get(i).getValue()).append("&");
            }
        }
        // Here signKey is appended raw, not hashed, and the following MD5 digest is not
        // upper-cased before RSA signing. Example: a=1, d=4 with key S gives
        // RSA(MD5("a=1&d=4&key=S")).
        stringBuilder.append("key=").append(signKey);

        // RSA签名
        String signature = CryptoUtil.sign(
                DigestUtil.MD5(stringBuilder.toString()),
                rsaPrivateKey
        );

        // Almost every public method except the aggregate calls and reportMediaEvent passes
        // ServerConstants.sdkSecretPrefix as signKey to this signer.
        Logger.i("统一接口RSA签名后：" + signature);
        return signature;
    }

    /**
     * 处理MD5签名(用于聚合接口)
     */
    private static String signMd5Request(ArrayList<NameValuePair> originalParams,
                                         String signKey) {
        // 按参数名排序
        Collections.sort(originalParams, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair param1, NameValuePair param2) {
                return param1.getName().compareTo(param2.getName());
            }
        });

        // 构建签名字符串
        StringBuilder stringBuilder = new StringBuilder();
        // This MD5-only signer skips just empty or null values. A value beginning with "@" is
        // included, which differs from both RSA signers.
        for (int i = 0; i < originalParams.size(); i++) {
            String value = originalParams.get(i).getValue();
            if (!TextUtils.isEmpty(value)) {
                stringBuilder.append(originalParams.get(i).getName()).append("=")
                        .append(originalParams.get(i).getValue()).append("&");
            }
        }
        // The trailing key is the raw signKey, which callers set to ServerConstants.aggregateKey.
        // No RSA step follows.
        stringBuilder.append("key=").append(signKey);

        // MD5签名
        String signature = DigestUtil.MD5(stringBuilder.toString());
        Logger.d("签名之后:" + signature);

        return signature;
    }

    /**
     * 发送总台请求
     */
    public static ResultWrapper sendHandlerRequest(Type resultType, String appId) throws Exception {
        // The gateway handler call uses the full default set plus pfmId. It signs with the gateway
        // signer, encrypts with the gateway envelope and sends no accessToken header.
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);
        // appId serves twice: as the pfmId value inside the signed body and, hashed, as the
        // signing key.
        params.add(new BasicNameValuePair("pfmId", appId));

        // Signing happens after every parameter is added and before sign itself is appended.
        // Moving either step breaks the match between the body and its signature.
        String sign = signGatewayRequest(params, appId);
        params.add(new BasicNameValuePair("sign", sign));

        // The gateway base URL is joined to "api/v1/handler" with no separator added, so
        // getGatewayUrl must end with a slash for the path to form correctly.
        String url = ServerConstants.getGatewayUrl() + "api/v1/handler";
        // Headers are built with needAccessToken false, so even a logged-in session sends no
        // accessToken header on this call.
        String response = HttpToolkit.doPostAll(url, encryptGatewayBody(params),
                buildHeaders(false, null));
        // The raw response is parsed into ResponseData first. Only its responseData field is
        // ciphertext, and decryptSecondary turns it into the JSON that is parsed into resultType.
        ResponseData responseData = HttpToolkit.dataSwitch(response,
                new TypeToken<ResponseData>() {}.getType());
        String decryptedResult = CryptoUtil.decryptSecondary(responseData.getResponseData(),
                MixSDK.getContext());

        // Unlike sendRequest, the result here is returned without the session's access token being
        // copied onto it.
        return HttpToolkit.dataSwitch(decryptedResult, resultType);
    }

    /**
     * 检查热更新
     * 热更新接口调用
     */
    public static ResultWrapper fetchHotUpdate(Type resultType, String sdkVer,
                                               String uSdkVer) throws Exception {
        // Hot update goes through the unified signer and envelope, but is posted inline rather
        // than through sendRequest, so no access token is stamped onto the result.
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);
        // channelId identifies the channel to the hot-update endpoint. sdkver and usdkver are sent
        // exactly as given.
        params.add(new BasicNameValuePair("pfmId", ServerConstants.channelId));
        params.add(new BasicNameValuePair("sdkver", sdkVer));
        params.add(new BasicNameValuePair("usdkver", uSdkVer));

        // The sort inside the signer moves sdkver and usdkver into name order before sign is
        // appended last.
        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        // The endpoint is whatever string SharedPrefs holds under HOT_UPDATE, so that key must be
        // saved before this call.
        String url = SharedPrefs.getInstance().getString("HOT_UPDATE");

        String response = HttpToolkit.doPostAll(url, encryptBody(params),
                buildHeaders(false, null));
        ResponseData responseData = HttpToolkit.dataSwitch(response,
                new TypeToken<ResponseData>() {}.getType());
        String decryptedResult = CryptoUtil.decryptSecondary(responseData.getResponseData(),
                MixSDK.getContext());

        return HttpToolkit.dataSwitch(decryptedResult, resultType);
    }

    /**
     * 获取当前时间
     * 获取网络时间戳
     */
    public static ResultWrapper fetchNowTime(Type resultType) throws Exception {
        // The time request carries only default parameters. Its own timestamp field comes from
        // MixSDK.getNewTime, whatever offset that currently applies.
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // Even with no extra fields, the signature covers all default fields, so the list must not
        // change between signing and sending.
        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        // The NOW_TIME endpoint, like every endpoint in the unified family, is read from
        // SharedPrefs at call time rather than cached.
        String url = SharedPrefs.getInstance().getString("NOW_TIME");

        String response = HttpToolkit.doPostAll(url, encryptBody(params),
                buildHeaders(false, null));
        ResponseData responseData = HttpToolkit.dataSwitch(response,
                new TypeToken<ResponseData>() {}.getType());
        String decryptedResult = CryptoUtil.decryptSecondary(responseData.getResponseData(),
                MixSDK.getContext());

        return HttpToolkit.dataSwitch(decryptedResult, resultType);
    }

    /**
     * 激活上报
     * 设备激活数据上报
     */
    public static ResultWrapper reportActive(Type resultType) throws Exception {
        // Activation is built inline with the default set and an optional ad_type, then decrypted
        // and returned without touching the result's access token.
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // 添加广告类型标识
        if (CollectManager.getInstance().isKsApiType()) {
            // ad_type is "1" when isKsApiType is true, else "2" when isDYApiType is true. When
            // neither is true, ad_type is absent from both the body and the signature.
            params.add(new BasicNameValuePair("ad_type", "1"));
        } else if (CollectManager.getInstance().isDYApiType()) {
            params.add(new BasicNameValuePair("ad_type", "2"));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        // The ACTIVE URL comes from SharedPrefs. The headers carry no access token because
        // needAccessToken is false.
        String url = SharedPrefs.getInstance().getString("ACTIVE");

        String response = HttpToolkit.doPostAll(url, encryptBody(params),
                buildHeaders(false, null));
        ResponseData responseData = HttpToolkit.dataSwitch(response,
                new TypeToken<ResponseData>() {}.getType());
        String decryptedResult = CryptoUtil.decryptSecondary(responseData.getResponseData(),
                MixSDK.getContext());

        return HttpToolkit.dataSwitch(decryptedResult, resultType);
    }

    /**
     * 获取激活信息
     */
    public static ResultWrapper fetchActiveInfo(Type resultType) throws Exception {
        // From here on, most requests delegate sending to sendRequest, which also copies the
        // session token onto the result when one exists.
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);
        // model repeats ServerConstants.MODEL, which addBaseParams already sends as unit. Both
        // names are signed and sent.
        params.add(new BasicNameValuePair("model", ServerConstants.MODEL));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("ACTIVEINFO");

        // false means no accessToken header, even when a user is logged in.
        return sendRequest(resultType, url, params, false);
    }

    /**
     * 发送通用请求
     * 统一请求发送逻辑
     */
    private static ResultWrapper sendRequest(Type resultType, String url,
                                             ArrayList<NameValuePair> params,
                                             boolean hasAccessToken) throws Exception {
        // The short overload passes a null override, so the header falls back to the logged-in
        // user's token whenever hasAccessToken is true.
        return sendRequest(resultType, url, params, hasAccessToken, null);
    }

    /**
     * 发送通用请求
     * 统一请求发送逻辑
     */
    private static ResultWrapper sendRequest(Type resultType, String url,
                                             ArrayList<NameValuePair> params,
                                             boolean hasAccessToken,
                                             String accessTokenOverride) throws Exception {
        // The session token is read before the request is sent. A login state that changes during
        // the call does not affect which token is stamped on the result.
        String userAccessToken = null;
        if (MixSDK.isLogin() && UserSession.getUserInfo() != null) {
            userAccessToken = UserSession.getUserInfo().getAccessToken();
        }

        // Encryption happens here, after the caller has signed. The list passed in must already
        // contain sign as its last element.
        String response = HttpToolkit.doPostAll(url, encryptBody(params),
                buildHeaders(hasAccessToken, accessTokenOverride));
        ResponseData responseData = HttpToolkit.dataSwitch(response,
                new TypeToken<ResponseData>() {}.getType());
        // This path decrypts with MixSDK.getApplicationContext(), whereas the inline calls pass
        // MixSDK.getContext().
        String decryptedResult = CryptoUtil.decryptSecondary(responseData.getResponseData(),
                MixSDK.getApplicationContext());

        // dataSwitch gives back the type it is assigned to, so resultType must describe a
        // ResultWrapper or a subclass.
        ResultWrapper result = HttpToolkit.dataSwitch(decryptedResult, resultType);

        if (!TextUtils.isEmpty(userAccessToken)) {
            // When a token was captured, setAccessToken is called with it on every result. With no
            // session or an empty token, the result is left exactly as parsed.
            result.setAccessToken(userAccessToken);
        }

        return result;
    }

    /**
     * 获取用户信息
     * 登录后用户信息查询
     */
    public static ResultWrapper fetchUserInfo(Type resultType, String password) throws Exception {
        // User-info lookup is the first call here that asks sendRequest for an accessToken header.
        // The password field is optional.
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        if (!TextUtils.isEmpty(password)) {
            // The password is never sent raw: PasswordEncoder.encode runs first. An empty or null
            // password adds no password field at all.
            params.add(new BasicNameValuePair("password", PasswordEncoder.encode(password)));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_USER_INFO");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 刷新令牌
     * Token刷新接口
     */
    public static ResultWrapper refreshToken(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // The refresh token is taken from UserSession.getRefreshToken first. Only when that is
        // empty, and a logged-in user exists, is the user-info copy used.
        String refreshToken = UserSession.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken) && MixSDK.isLogin()
                && UserSession.getUserInfo() != null) {
            refreshToken = UserSession.getUserInfo().getRefreshToken();
        }
        // If both sources are empty, the pair is still added but with an empty or null value. The
        // signer skips it, and a null value drops out of the JSON.
        params.add(new BasicNameValuePair("refreshToken", refreshToken));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("REFRESH_TOKEN");

        return sendRequest(resultType, url, params, false);
    }

    /**
     * 登录
     * 账号密码登录接口
     */
    public static ResultWrapper login(Type resultType, String username, String password,
                                      String vaptchaToken, String scene) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        // Login uses the base set without session identity, so the username below is the only one
        // sent.
        addBaseParams(params, false);

        params.add(new BasicNameValuePair("username", username));
        // Unlike fetchUserInfo, the password is encoded with no empty check, so whatever
        // PasswordEncoder.encode returns for an empty input is what gets sent.
        params.add(new BasicNameValuePair("password", PasswordEncoder.encode(password)));

        // 添加验证码信息(如果有)
        if (!TextUtils.isEmpty(vaptchaToken) && !TextUtils.isEmpty(scene)) {
            params.add(new BasicNameValuePair("vaptchaToken", vaptchaToken));
            params.add(new BasicNameValuePair("scene", scene));
        }

        // loginType is a fixed literal that the server reads. The token login below sends "4" for
        // the same field.
        params.add(new BasicNameValuePair("loginType", "1"));
        params.add(new BasicNameValuePair("packageLabel", ServerConstants.channelLabel));

        // 添加协议版本信息(如果有)
        if (UserSession.getProtocolInfo() != null) {
            params.add(new BasicNameValuePair("user_protocol_version",
                    String.valueOf(UserSession.getProtocolInfo().getUser_protocol_version())));
            params.add(new BasicNameValuePair("privacy_protocol_version",
                    String.valueOf(UserSession.getProtocolInfo().getPrivacy_protocol_version())));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        // Account login and token login share the LOGIN endpoint and differ only in the fields
        // sent.
        String url = SharedPrefs.getInstance().getString("LOGIN");

        return sendRequest(resultType, url, params, false);
    }

    /**
     * 使用Token登录
     */
    public static ResultWrapper loginWithToken(Type resultType, String sdkToken,
                                               String refreshToken, String username,
                                               String account, String vaptchaToken,
                                               String scene) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);

        // The SDK token travels as a body parameter named accessToken. No accessToken header is
        // sent, because sendRequest is called with false.
        params.add(new BasicNameValuePair("accessToken", sdkToken));
        params.add(new BasicNameValuePair("refreshToken", refreshToken));
        params.add(new BasicNameValuePair("username", username));

        // 添加验证码信息(如果有)
        if (!TextUtils.isEmpty(vaptchaToken) && !TextUtils.isEmpty(scene)) {
            params.add(new BasicNameValuePair("vaptchaToken", vaptchaToken));
            params.add(new BasicNameValuePair("scene", scene));
        }

        params.add(new BasicNameValuePair("loginType", "4"));
        params.add(new BasicNameValuePair("packageLabel", ServerConstants.channelLabel));

        // 添加协议版本信息(如果有)
        if (UserSession.getProtocolInfo() != null) {
            params.add(new BasicNameValuePair("user_protocol_version",
                    String.valueOf(UserSession.getProtocolInfo().getUser_protocol_version())));
            params.add(new BasicNameValuePair("privacy_protocol_version",
                    String.valueOf(UserSession.getProtocolInfo().getPrivacy_protocol_version())));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("LOGIN");

        // account is never sent to the server. It is set on the result after the reply, together
        // with the LOGIN URL, which is read from SharedPrefs a second time.
        ResultWrapper result = sendRequest(resultType, url, params, false);
        result.setLocalHostURL(SharedPrefs.getInstance().getString("LOGIN"));
        result.setAccount(account);

        return result;
    }

    /**
     * 盒子登录
     * 游戏盒子登录接口
     */
    public static ResultWrapper boxLogin(Type resultType, String boxToken,
                                         String username, String vaptchaToken,
                                         String scene) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);

        // boxToken is the only credential for box login. The captcha pair follows the same
        // both-or-neither rule as the other logins.
        params.add(new BasicNameValuePair("boxToken", boxToken));
        params.add(new BasicNameValuePair("username", username));

        // 添加验证码信息(如果有)
        if (!TextUtils.isEmpty(vaptchaToken) && !TextUtils.isEmpty(scene)) {
            params.add(new BasicNameValuePair("vaptchaToken", vaptchaToken));
            params.add(new BasicNameValuePair("scene", scene));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("BOX_LOGIN");

        return sendRequest(resultType, url, params, false);
    }

    /**
     * 验证码注册
     * 使用验证码完成注册
     */
    public static ResultWrapper registerWithCode(Type resultType, String username,
                                                 String password, String code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);

        // Registration by code sends type "3" and the password registration sends type "1". Both
        // post to REGISTER.
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", PasswordEncoder.encode(password)));
        params.add(new BasicNameValuePair("type", "3"));
        params.add(new BasicNameValuePair("code", code));

        // ad_type is added only when isKsApiType is true. When it is false, no ad_type is sent,
        // whatever isDYApiType returns.
        if (CollectManager.getInstance().isKsApiType()) {
            params.add(new BasicNameValuePair("ad_type", "1"));
        } else {
            CollectManager.getInstance().isDYApiType();
        }

        params.add(new BasicNameValuePair("packageLabel", ServerConstants.channelLabel));

        // 添加协议版本信息(如果有)
        if (UserSession.getProtocolInfo() != null) {
            params.add(new BasicNameValuePair("user_protocol_version",
                    String.valueOf(UserSession.getProtocolInfo().getUser_protocol_version())));
            params.add(new BasicNameValuePair("privacy_protocol_version",
                    String.valueOf(UserSession.getProtocolInfo().getPrivacy_protocol_version())));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        // No session fields and no token header are used, because the account does not exist yet.
        String url = SharedPrefs.getInstance().getString("REGISTER");

        return sendRequest(resultType, url, params, false);
    }

    /**
     * 密码注册
     * 使用用户名密码注册
     */
    public static ResultWrapper registerByPassword(Type resultType, String username,
                                                   String password) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);

        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", PasswordEncoder.encode(password)));
        // Apart from the type and the missing code field, this request matches registerWithCode,
        // including the ad_type rule and the protocol versions.
        params.add(new BasicNameValuePair("type", "1"));

        if (CollectManager.getInstance().isKsApiType()) {
            params.add(new BasicNameValuePair("ad_type", "1"));
        } else {
            CollectManager.getInstance().isDYApiType();
        }

        params.add(new BasicNameValuePair("packageLabel", ServerConstants.channelLabel));

        // 添加协议版本信息(如果有)
        if (UserSession.getProtocolInfo() != null) {
            params.add(new BasicNameValuePair("user_protocol_version",
                    String.valueOf(UserSession.getProtocolInfo().getUser_protocol_version())));
            params.add(new BasicNameValuePair("privacy_protocol_version",
                    String.valueOf(UserSession.getProtocolInfo().getPrivacy_protocol_version())));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("REGISTER");

        return sendRequest(resultType, url, params, false);
    }

    /**
     * 手机号查询和验证码检验
     * 根据手机号查询关联账号
     */
    public static ResultWrapper fetchUserListByPhone(Type resultType, String phone,
                                                     String code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);

        // Phone and code are sent together with the channel label, with no session fields. The
        // server resolves the phone to accounts.
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("packageLabel", ServerConstants.channelLabel));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("USER_LIST");

        return sendRequest(resultType, url, params, false);
    }

    /**
     * 修改密码
     * 重置用户密码
     */
    public static ResultWrapper updatePassword(Type resultType, String username,
                                               String newPassword, String code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);

        params.add(new BasicNameValuePair("username", username));
        // The new password is encoded before signing, so the signature covers the encoded form,
        // not the typed text.
        params.add(new BasicNameValuePair("newPassword", PasswordEncoder.encode(newPassword)));
        params.add(new BasicNameValuePair("code", code));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        // The pre-login reset and updatePasswordWithCode share UPDATE_PWD. This one sends no
        // session fields and no token header.
        String url = SharedPrefs.getInstance().getString("UPDATE_PWD");

        return sendRequest(resultType, url, params, false);
    }

    /**
     * Vaptcha验证
     * 验证码校验
     */
    public static ResultWrapper verifyVaptcha(Type resultType, String vaptchaToken,
                                              String scene) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);

        // Both captcha fields are sent even when empty. Empty or null values are then skipped by
        // the signer.
        params.add(new BasicNameValuePair("vaptchaToken", vaptchaToken));
        params.add(new BasicNameValuePair("scene", scene));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("VAPTCHA_VERIFY");

        return sendRequest(resultType, url, params, false);
    }

    /**
     * 获取手机验证码
     * 发送短信验证码接口
     */
    public static ResultWrapper sendPhoneCode(Type resultType, String phone,
                                              String username, boolean needToken) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        // needToken controls whether session username and userid are added. It does not affect the
        // header, which is always built with false.
        addBaseParams(params, needToken);

        // 添加用户名(可选)
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(username) && !needToken) {
            params.add(new BasicNameValuePair("username", username));
        }

        params.add(new BasicNameValuePair("phone", phone));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("SEND_PHONE_CODE");

        return sendRequest(resultType, url, params, false);
    }

    /**
     * 点击位置统计
     * 上报点击行为
     */
    public static ResultWrapper reportClickLocation(Type resultType, String clickType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        // clickType is sent as given. Click statistics post without an access token header.
        addDefaultParams(params);
        params.add(new BasicNameValuePair("clickType", clickType));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("CLICK_LOCATION_STATISTICS");

        return sendRequest(resultType, url, params, false);
    }

    /**
     * 获取悬浮球数据
     */
    public static ResultWrapper fetchFloatBallData(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);
        // welfareType is a fixed literal "H5" for every float-ball request.
        params.add(new BasicNameValuePair("welfareType", "H5"));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("FLOAT_BALL_DATA");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取用户代金券列表
     */
    public static ResultWrapper fetchUserVouchers(Type resultType, String userId, int page,
                                                  int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // The caller's userId is sent as sid. page and per_page are decimal strings, so page 2
        // with size 20 gives "2" and "20".
        params.add(new BasicNameValuePair("sid", userId));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("per_page", String.valueOf(pageSize)));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_USER_VOUCHER");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 上报公告阅读时长
     */
    public static ResultWrapper readNotice(Type resultType, String noticeId,
                                           String readTime) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        params.add(new BasicNameValuePair("noticeId", noticeId));
        // readTime is sent under readSecond as given. No unit conversion is applied here.
        params.add(new BasicNameValuePair("readSecond", readTime));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("READ_NOTICE");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取不可使用的代金券
     */
    public static ResultWrapper fetchUnavailableVouchers(Type resultType, String userId,
                                                         int page, int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        params.add(new BasicNameValuePair("sid", userId));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("per_page", String.valueOf(pageSize)));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("USER_UNAVAILABLE_VOUCHERS");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 上传用户其他信息
     * 更新用户基本资料
     */
    public static ResultWrapper updateUserOtherInfo(Type resultType,
                                                    UserMsgEditInfo userInfo) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // Each profile field comes from UserMsgEditInfo. A null getter result is skipped by the
        // signer and, through org.json, left out of the JSON.
        params.add(new BasicNameValuePair("image", userInfo.getImage()));
        params.add(new BasicNameValuePair("nickname", userInfo.getNickname()));
        params.add(new BasicNameValuePair("birthday", userInfo.getBirthday()));
        params.add(new BasicNameValuePair("email", userInfo.getEmail()));
        params.add(new BasicNameValuePair("address", userInfo.getAddress()));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("UPDATE_USER_OTHER");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取用户其他信息
     */
    public static ResultWrapper fetchUserOtherInfo(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_USER_OTHER");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 设置小红点数据
     */
    public static ResultWrapper setRedDotData(Type resultType, String dotType,
                                              String relationId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // relKey is added only for a non-empty relationId, so clearing a dot without a relation
        // sends just dotType.
        params.add(new BasicNameValuePair("dotType", dotType));

        if (!TextUtils.isEmpty(relationId)) {
            params.add(new BasicNameValuePair("relKey", relationId));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("SET_RED_DOT_DATA");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 设置小红点数据(指定用户)
     */
    public static ResultWrapper setRedDotDataForUser(Type resultType, String dotType,
                                                     String relationId, String username,
                                                     String accessToken) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // username is added after the default set. When a session exists, that set already holds a
        // username, and in the JSON the later value, this one, overwrites it.
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("dotType", dotType));

        if (!TextUtils.isEmpty(relationId)) {
            params.add(new BasicNameValuePair("relKey", relationId));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("SET_RED_DOT_DATA");

        // The given accessToken overrides the session's token in the header. A null or empty
        // override falls back to the session token.
        return sendRequest(resultType, url, params, true, accessToken);
    }

    /**
     * 兑换代金券
     * 使用兑换码兑换代金券
     */
    public static ResultWrapper exchangeVoucher(Type resultType, String code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // The voucher code is sent under the name key. In the signature string it appears in
        // sorted order as key=<code>&, ahead of the final key=<secret> segment.
        params.add(new BasicNameValuePair("key", code));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("EXCHANGE_VOUCHER");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 在线浏览时长收集
     */
    public static ResultWrapper reportOlTime(Type resultType, String type,
                                             String browseTime) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // type and browseTime are free strings from the caller and are signed as given.
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("browseTime", browseTime));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("CLICK_OL_TIME_COLLECTION");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 数据收集
     * 上报用户点击数据
     */
    public static ResultWrapper reportDataCollection(Type resultType, String type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        params.add(new BasicNameValuePair("type", type));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("CLICK_DATA_COLLECTION");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取用户ZS币信息
     */
    public static ResultWrapper fetchZsCoin(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_USER_ZS_COIN");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 查询充值记录
     */
    public static ResultWrapper fetchRechargeRecords(Type resultType, String startTime,
                                                     String endTime, int page,
                                                     int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // The time range is sent as t1 and t2 in whatever text form the caller supplies. No format
        // check is done here.
        params.add(new BasicNameValuePair("t1", startTime));
        params.add(new BasicNameValuePair("t2", endTime));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("per_page", String.valueOf(pageSize)));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_USER_RECHARGES");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 手机号绑定(已登录状态)
     */
    public static ResultWrapper bindPhone(Type resultType, String phone, String code,
                                          String password) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));

        // The login password for binding is optional and encoded when present. The call always
        // sends the session token header.
        if (!TextUtils.isEmpty(password)) {
            params.add(new BasicNameValuePair("password", PasswordEncoder.encode(password)));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("BIND_PHONE");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 绑定手机号(未登录状态)
     */
    public static ResultWrapper bindPhoneAccount(Type resultType, String phone, String code,
                                                 String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));

        // When logged in, the session username from the default set identifies the account. When
        // logged out, the given username is added, if non-empty.
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(username)) {
            params.add(new BasicNameValuePair("username", username));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("BIND_PHONE");

        // false: this variant is meant for a logged-out state, so no token header is requested.
        return sendRequest(resultType, url, params, false);
    }

    /**
     * 修改绑定手机号
     * 更换已绑定的手机号
     */
    public static ResultWrapper changePhone(Type resultType, String oldPhone,
                                            String oldCode, String newPhone,
                                            String newCode) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // Both old and new phones need their own code. All four values are signed, unless empty.
        params.add(new BasicNameValuePair("old_phone", oldPhone));
        params.add(new BasicNameValuePair("old_phone_code", oldCode));
        params.add(new BasicNameValuePair("new_phone", newPhone));
        params.add(new BasicNameValuePair("new_phone_code", newCode));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("CHANGE_PHONE");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 实名认证
     * 用户实名认证接口
     */
    public static ResultWrapper realNameAuth(Type resultType, String realName,
                                             String idCard, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // When logged out, username is added even if it is empty or null, in which case the signer
        // skips it and a null value drops out of the JSON.
        if (!MixSDK.isLogin()) {
            params.add(new BasicNameValuePair("username", username));
        }

        // The channel label is sent under channelSign here, while the login and register calls
        // send the same value as packageLabel.
        params.add(new BasicNameValuePair("channelSign", ServerConstants.channelLabel));
        params.add(new BasicNameValuePair("realName", realName));
        params.add(new BasicNameValuePair("idCard", idCard));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("REAL_NAME");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 实名认证(带手机验证)
     */
    public static ResultWrapper realNameAuthWithSms(Type resultType, String realName,
                                                    String idCard, String phone, String code,
                                                    String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        if (!MixSDK.isLogin()) {
            params.add(new BasicNameValuePair("username", username));
        }

        params.add(new BasicNameValuePair("channelSign", ServerConstants.channelLabel));
        params.add(new BasicNameValuePair("realName", realName));
        params.add(new BasicNameValuePair("idCard", idCard));
        // Apart from phone and code, this matches realNameAuth and posts to the same REAL_NAME
        // endpoint.
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("REAL_NAME");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 查询实名认证信息
     * 获取用户实名认证状态
     */
    public static ResultWrapper fetchRealName(Type resultType, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // The username is added only when logged out and non-empty. Otherwise the lookup relies on
        // session fields and the token header.
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(username)) {
            params.add(new BasicNameValuePair("username", username));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_USER_REAL_NAME");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 下载游戏公告
     * 获取游戏公告列表
     */
    public static ResultWrapper fetchNoticeList(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // download_notice is a fixed literal "1" on every notice-list request.
        params.add(new BasicNameValuePair("download_notice", "1"));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("NOTICE_LIST");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取顶部公告
     */
    public static ResultWrapper fetchTopProclamation(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("TOP_PROCLAMATION");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取封禁列表
     */
    public static ResultWrapper fetchBannedList(Type resultType, int page,
                                                int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // Page values are built by string concatenation, so 0 becomes "0", which is non-empty and
        // therefore signed.
        params.add(new BasicNameValuePair("per_page", "" + pageSize));
        params.add(new BasicNameValuePair("page", "" + page));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_BANNED_LIST");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取客服中心信息
     */
    public static ResultWrapper fetchCustomerService(Type resultType, String userId,
                                                     String accessToken) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // The parameter named userId is sent under username. A token override supplied by the
        // caller replaces the session token in the header.
        if (!TextUtils.isEmpty(userId)) {
            params.add(new BasicNameValuePair("username", userId));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("CUSTOMER_SERVICE_INFO");

        return sendRequest(resultType, url, params, true, accessToken);
    }

    /**
     * 获取意见反馈列表
     * 查询用户反馈列表
     */
    public static ResultWrapper fetchFeedbackList(Type resultType, int page, int pageSize,
                                                  int answerType, int sortType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        params.add(new BasicNameValuePair("per_page", "" + pageSize));
        params.add(new BasicNameValuePair("page", "" + page));
        // answerType and sortType are passed through as integers turned into strings. Their
        // meaning is left to the server.
        params.add(new BasicNameValuePair("answer_count_type", "" + answerType));
        params.add(new BasicNameValuePair("time_desc", "" + sortType));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_FEEDBACK_LIST");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取反馈详情
     * 查询单条反馈的详细信息
     */
    public static ResultWrapper fetchFeedback(Type resultType, int feedbackId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        params.add(new BasicNameValuePair("id", "" + feedbackId));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_FEEDBACK");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 添加反馈内容
     * 提交新的意见反馈
     */
    public static ResultWrapper addFeedback(Type resultType, int type, String content,
                                            List<String> attachments, String serverId,
                                            String roleName, String contactInfo) throws Exception {
        // Gson turns a null list into the text "null", which the check below excludes. An empty
        // list becomes "[]", which is sent.
        String attachmentsJson = new Gson().toJson(attachments);

        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        params.add(new BasicNameValuePair("type", "" + type));
        params.add(new BasicNameValuePair("content", content));

        if (!TextUtils.isEmpty(attachmentsJson) && !attachmentsJson.equals("null")) {
            params.add(new BasicNameValuePair("pics", attachmentsJson));
        }

        if (!TextUtils.isEmpty(serverId)) {
            params.add(new BasicNameValuePair("user_zone", serverId));
        }

        if (!TextUtils.isEmpty(roleName)) {
            params.add(new BasicNameValuePair("user_role", roleName));
        }

        // user_email is always added, even when contactInfo is empty. In that case the signer
        // skips it.
        params.add(new BasicNameValuePair("user_email", contactInfo));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("ADD_FEEDBACK");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取礼包列表
     */
    public static ResultWrapper fetchGiftList(Type resultType, int page,
                                              int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("per_page", "" + pageSize));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_GIFT_LIST");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取礼包详情
     * 查询指定礼包的详细信息
     */
    public static ResultWrapper fetchGiftDetail(Type resultType, String giftId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // The gift ID is sent under id for details, but under gift_id for selectGift and
        // randomGift.
        params.add(new BasicNameValuePair("id", giftId));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_GIFT_DETAIL");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取我的礼包码
     */
    public static ResultWrapper fetchMyGiftKeys(Type resultType, int page,
                                                int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("per_page", "" + pageSize));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_MY_GIFT_KEYS");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 选号
     */
    public static ResultWrapper selectGift(Type resultType, String giftId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // Select and random claim send the same single field. Only the endpoint key differs.
        params.add(new BasicNameValuePair("gift_id", giftId));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("SEL_GIFT");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 随机领取礼包
     */
    public static ResultWrapper randomGift(Type resultType, String giftId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        params.add(new BasicNameValuePair("gift_id", giftId));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("RANDOM_GIFT");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 登录状态下修改密码
     */
    public static ResultWrapper updatePasswordWithCode(Type resultType, String oldPassword,
                                                       String newPassword,
                                                       String code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // Old password and code are each optional. The new password is always encoded and sent, so
        // at least one proof depends on what the server requires.
        if (!TextUtils.isEmpty(oldPassword)) {
            params.add(new BasicNameValuePair("password", PasswordEncoder.encode(oldPassword)));
        }

        if (!TextUtils.isEmpty(code)) {
            params.add(new BasicNameValuePair("code", code));
        }

        params.add(new BasicNameValuePair("newPassword", PasswordEncoder.encode(newPassword)));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("UPDATE_PWD");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取广告数据
     */
    public static ResultWrapper fetchAdData(Type resultType, int type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // The ad type integer becomes its decimal string. Ad data is fetched without a token
        // header.
        params.add(new BasicNameValuePair("type", String.valueOf(type)));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("AD_DATA");

        return sendRequest(resultType, url, params, false);
    }

    /**
     * 上传游戏信息
     * 提交用户游戏角色数据
     */
    public static ResultWrapper uploadGameInfo(Type resultType, RoleInfo roleInfo) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // Role fields map one-to-one from RoleInfo. The server ID is sent as serverNum, and
        // numeric fields such as level and submit type are turned into decimal strings.
        params.add(new BasicNameValuePair("roleid", roleInfo.getRoleId()));
        params.add(new BasicNameValuePair("roleName", roleInfo.getRoleName()));
        params.add(new BasicNameValuePair("serverNum", roleInfo.getServerId()));
        params.add(new BasicNameValuePair("serverName", roleInfo.getServerName()));
        params.add(new BasicNameValuePair("level", String.valueOf(roleInfo.getLevel())));
        params.add(new BasicNameValuePair("dataType", "" + roleInfo.getSubmitType()));
        params.add(new BasicNameValuePair("roleCreateTime", roleInfo.getRoleCreateTime()));
        params.add(new BasicNameValuePair("balance", roleInfo.getBalance()));
        params.add(new BasicNameValuePair("vipLevel", roleInfo.getVipLevel()));
        params.add(new BasicNameValuePair("rolePower", roleInfo.getRolePower()));
        params.add(new BasicNameValuePair("roleGender", roleInfo.getRoleGender()));
        params.add(new BasicNameValuePair("professionId", roleInfo.getProfessionId()));
        params.add(new BasicNameValuePair("profession", roleInfo.getProfession()));
        params.add(new BasicNameValuePair("partyId", roleInfo.getPartyId()));
        params.add(new BasicNameValuePair("partyName", roleInfo.getPartyName()));
        params.add(new BasicNameValuePair("partyRoleId", roleInfo.getPartyRoleId()));
        params.add(new BasicNameValuePair("partyRoleName", roleInfo.getPartyRoleName()));
        params.add(new BasicNameValuePair("onLineState", "" + roleInfo.getOnLineState()));
        params.add(new BasicNameValuePair("offLineTime", roleInfo.getOffLineTime()));
        params.add(new BasicNameValuePair("country", roleInfo.getCountry()));
        params.add(new BasicNameValuePair("towerLevel", roleInfo.getTowerLevel()));
        params.add(new BasicNameValuePair("roleCoord", roleInfo.getRoleCoord()));
        params.add(new BasicNameValuePair("roleIP", roleInfo.getRoleIP()));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("INSERT_GAME_INFO");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 预下单
     * 创建支付预订单
     */
    public static ResultWrapper preCreateOrder(Type resultType, String orderNum, double amount,
                                               String productId, String productName, String serverId,
                                               String serverName, String roleId, String roleName,
                                               String extra, String originalPrice,
                                               String discount) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // preCreateOrder signs every field except order, productId, original_price and discount
        // after URL-encoding it, so the signature covers the encoded text.
        params.add(new BasicNameValuePair("order", orderNum));
        // amount uses Double's string form, so 6 becomes "6.0" and 0.5 becomes "0.5". The server
        // therefore receives a decimal point even for whole amounts.
        params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
        params.add(new BasicNameValuePair("productId", productId));
        // URLEncoder.encode throws on a null input, so productName, serverId, serverName, roleId,
        // roleName and extra must all be non-null. Spaces become "+", so "Gold Pack" is sent as
        // "Gold+Pack".
        params.add(new BasicNameValuePair("productName", URLEncoder.encode(productName, "UTF-8")));
        params.add(new BasicNameValuePair("serverNum", URLEncoder.encode(serverId, "UTF-8")));
        params.add(new BasicNameValuePair("serverName", URLEncoder.encode(serverName, "UTF-8")));
        params.add(new BasicNameValuePair("playerId", URLEncoder.encode(roleId, "UTF-8")));
        params.add(new BasicNameValuePair("playerName", URLEncoder.encode(roleName, "UTF-8")));
        params.add(new BasicNameValuePair("mode", "1"));
        params.add(new BasicNameValuePair("extra", URLEncoder.encode(extra, "UTF-8")));
        params.add(new BasicNameValuePair("original_price", originalPrice));
        params.add(new BasicNameValuePair("discount", discount));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("PRE_CREATE_ORDER");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 下单(正式订单)
     * 创建支付正式订单
     */
    public static ResultWrapper buildOrder(Type resultType, PayInfoWrapper payInfo) throws Exception {
        // The payment fields come from buildPayParams, then an optional ad_type is added. Signing
        // must follow both so that the signature covers them.
        ArrayList<NameValuePair> params = buildPayParams(payInfo);

        // 添加广告类型标识
        if (CollectManager.getInstance().isKsApiType()) {
            // As in registration, ad_type "1" is added only when isKsApiType is true. Otherwise
            // nothing is added.
            params.add(new BasicNameValuePair("ad_type", "1"));
        } else {
            CollectManager.getInstance().isDYApiType();
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("BUILD_ORDER");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 构建支付参数
     */
    private static ArrayList<NameValuePair> buildPayParams(PayInfoWrapper payInfo) throws Exception {
        // These shared payment fields are used by buildOrder and buildMiniProgramOrder. The list
        // is returned unsigned, and each caller adds its own fields before signing.
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // mode and cps are fixed literals on every payment built here.
        params.add(new BasicNameValuePair("mode", "1"));
        params.add(new BasicNameValuePair("cps", "2"));
        params.add(new BasicNameValuePair("order", payInfo.getOrder()));
        params.add(new BasicNameValuePair("productId", payInfo.getProductId()));
        // Product, server and player fields are URL-encoded, so the same nulls-throw rule applies.
        // bank and extra are sent unencoded here, unlike extra in preCreateOrder.
        params.add(new BasicNameValuePair("productName",
                URLEncoder.encode(payInfo.getProductName(), "UTF-8")));
        params.add(new BasicNameValuePair("serverNum",
                URLEncoder.encode(payInfo.getServerNum(), "UTF-8")));
        params.add(new BasicNameValuePair("serverName",
                URLEncoder.encode(payInfo.getServerName(), "UTF-8")));
        params.add(new BasicNameValuePair("playerName",
                URLEncoder.encode(payInfo.getPlayerName(), "UTF-8")));
        params.add(new BasicNameValuePair("playerId",
                URLEncoder.encode(payInfo.getPlayerId(), "UTF-8")));
        params.add(new BasicNameValuePair("bank", payInfo.getBank()));
        params.add(new BasicNameValuePair("extra", payInfo.getExtra()));
        // amount and orderSign are concatenated with "", so a null orderSign becomes the text
        // "null" and is signed as such.
        params.add(new BasicNameValuePair("amount", "" + payInfo.getAmount()));
        params.add(new BasicNameValuePair("orderSign", "" + payInfo.getOrderSign()));
        params.add(new BasicNameValuePair("original_price", payInfo.getOriginalPrice()));
        params.add(new BasicNameValuePair("discount", payInfo.getDiscount()));

        // 使用代金券(可选)
        if (payInfo.isUseVoucher()) {
            params.add(new BasicNameValuePair("vouType", payInfo.getVouType()));
            params.add(new BasicNameValuePair("deduction", payInfo.getDeduction()));
            params.add(new BasicNameValuePair("vouKey", payInfo.getVouKey()));
        }

        // 支付方式处理
        if (payInfo.getPayMethod() == 17) {
            JSONObject ext = new JSONObject();
            ext.put("isPage", "1");
            params.add(new BasicNameValuePair("ext1", ext.toString()));
        } else {
            params.add(new BasicNameValuePair("ext1", ServerConstants.imei));
        }

        return params;
    }

    /**
     * 小程序下单
     * 生成小程序支付参数(本地构建,不发送请求)
     */
    public static ResultWrapper buildMiniProgramOrder(PayInfoWrapper payInfo) throws Exception {
        // No network call is made. The signed list is wrapped in a success result for the caller
        // to pass on, so the SDK's signature is computed locally and handed back.
        ArrayList<NameValuePair> params = buildPayParams(payInfo);

        // 补充空的代金券参数(如果未使用)
        if (!payInfo.isUseVoucher()) {
            params.add(new BasicNameValuePair("vouType", ""));
            params.add(new BasicNameValuePair("deduction", ""));
            params.add(new BasicNameValuePair("vouKey", ""));
        }

        // 小程序特有参数
        params.add(new BasicNameValuePair("deep_channel", ServerConstants.channelLabel));
        // environment_code is RuntimeConfig.serverEnvironment turned into a string. result_code is
        // a fixed "0".
        params.add(new BasicNameValuePair("environment_code",
                String.valueOf(RuntimeConfig.serverEnvironment)));
        params.add(new BasicNameValuePair("result_code", "0"));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        // The result is built locally with state "0" and success messages. It never reflects a
        // server check.
        ResultWrapper result = new ResultWrapper();
        result.setState("0");
        result.setErrMsg("SUCCESS");
        result.setErrcMsg("请求成功");

        MiniProgramParams miniParams = new MiniProgramParams();
        miniParams.setParams(params);
        result.setData(miniParams);

        return result;
    }

    /**
     * 查询订单信息
     */
    public static ResultWrapper queryOrder(Type resultType, String orderNum) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // The order number is sent under orderNum, while the payment calls use order for the same
        // kind of value.
        params.add(new BasicNameValuePair("orderNum", orderNum));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("QUERY_ORDER");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 拉取兑换公告
     */
    public static ResultWrapper fetchExchangeNotice(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("USER_EXCHANGE_NOTICE");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 鉴权查询
     */
    public static ResultWrapper queryAuth(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("AUTH_QUERY");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 拉取用户协议
     */
    public static ResultWrapper fetchUserProtocol(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // 添加协议类型
        try {
            // protocolType is added only when it parses as an integer above zero. "2" is sent,
            // while "0" and "-1" are not. "abc" throws NumberFormatException, which is caught and
            // printed, and the request continues without the field.
            if (!TextUtils.isEmpty(ServerConstants.protocolType)
                    && !"null".equals(ServerConstants.protocolType)
                    && Integer.parseInt(ServerConstants.protocolType) > 0) {
                params.add(new BasicNameValuePair("protocolType", ServerConstants.protocolType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("USER_PROTOCOL");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 注销须知
     * 获取账号注销须知内容
     */
    public static ResultWrapper fetchCancellationProtocol(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);
        // Here protocolType is added without any check, so an empty or "null" text is still sent.
        // Only the empty case is left out of the signature.
        params.add(new BasicNameValuePair("protocolType", ServerConstants.protocolType));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("CANCELLATION_PROTOCOL");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取隐私协议
     */
    public static ResultWrapper fetchPrivacyProtocol(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        params.add(new BasicNameValuePair("protocolType", ServerConstants.protocolType));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("PRIVACY_PROTOCOL");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 校验注销信息
     */
    public static ResultWrapper verifyCancellation(Type resultType, String confirm,
                                                   String password, String code,
                                                   String phone) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // Each of the four proofs is optional. Only non-empty ones are added, and a non-empty
        // password is encoded first.
        if (!TextUtils.isEmpty(password)) {
            params.add(new BasicNameValuePair("password", PasswordEncoder.encode(password)));
        }

        if (!TextUtils.isEmpty(confirm)) {
            params.add(new BasicNameValuePair("confirmation", confirm));
        }

        if (!TextUtils.isEmpty(code)) {
            params.add(new BasicNameValuePair("code", code));
        }

        if (!TextUtils.isEmpty(phone)) {
            params.add(new BasicNameValuePair("phone", phone));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("VERIFY_CANCELLATION");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 账号注销
     * 提交账号注销申请
     */
    public static ResultWrapper cancelAccount(Type resultType, String passwordCode,
                                              String phoneCode) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // The two codes are sent as password_code and phone_code, only when non-empty.
        if (!TextUtils.isEmpty(passwordCode)) {
            params.add(new BasicNameValuePair("password_code", passwordCode));
        }

        if (!TextUtils.isEmpty(phoneCode)) {
            params.add(new BasicNameValuePair("phone_code", phoneCode));
        }

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("CANCELLATION");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 删除注销
     * 撤销账号注销申请
     */
    public static ResultWrapper deleteCancellation(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("DELETE_CANCELLATION");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 拉取用户所有角色信息
     */
    public static ResultWrapper fetchRoleList(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("ROLE_LIST");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 撤销注销(指定用户,type=1)
     */
    public static ResultWrapper deleteCancellationWithType(Type resultType, String userId,
                                                           String accessToken) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // The username is added only when logged out and non-empty. type "1" is always added, and
        // the caller's token overrides the session token in the header.
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(userId)) {
            params.add(new BasicNameValuePair("username", userId));
        }

        params.add(new BasicNameValuePair("type", "1"));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("DELETE_CANCELLATION");

        return sendRequest(resultType, url, params, true, accessToken);
    }

    /**
     * 埋点事件上报
     */
    public static ResultWrapper reportEvent(Type resultType, String eventId,
                                            String eventData) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // All event detail goes into one JSON object sent as the single jsonStr parameter. It is
        // nested as a string inside the encrypted body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("evenId", eventId);
        jsonObject.put("fromId", "1");
        jsonObject.put("highInfo", eventData);
        jsonObject.put("platId", ServerConstants.channelId);
        // UserSession.getUserInfo() is dereferenced directly, so this call requires logged-in user
        // info and throws NullPointerException without it.
        jsonObject.put("userName", UserSession.getUserInfo().getUserName());
        jsonObject.put("userId", UserSession.getUserInfo().getUserId());
        jsonObject.put("gameId", ServerConstants.pid);
        jsonObject.put("introduction", ServerConstants.introduction);
        jsonObject.put("isVM", String.valueOf(ServerConstants.simulator));
        jsonObject.put("imeiId", ServerConstants.imei);
        jsonObject.put("imeiUnit", ServerConstants.MODEL);
        jsonObject.put("sdkVersion", FixVersionConstants.SDK_VERSION);
        jsonObject.put("languageEnv", ServerConstants.LANGUAGE);
        jsonObject.put("mac", ServerConstants.mac);
        jsonObject.put("loginType", "account");
        jsonObject.put("systemOs", "Android");
        jsonObject.put("phoneOs", DeviceUtils.getSystemVersion());
        jsonObject.put("phoneMake", DeviceUtils.getBrand());
        jsonObject.put("phoneNum", ServerConstants.phoneNumber);
        // phoneStartTime is the time since boot in milliseconds with "ms" appended, for example
        // "123456ms".
        jsonObject.put("phoneStartTime", (SystemClock.elapsedRealtime()) + "ms");
        jsonObject.put("appVersion", DeviceUtils.getAppVersion(MixSDK.getApplicationContext()));

        if (MixSDK.getApplicationContext() != null) {
            jsonObject.put("appPackage", DeviceUtils.getPackageName(MixSDK.getApplicationContext()));
            // Used memory is total minus free heap, each converted to megabytes as float, then
            // "MB" is appended. For example, 64 MB total and 16 MB free gives "48.0MB".
            jsonObject.put("appMemory", (float)(Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024))
                    - (float)(Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024)) + "MB");
            jsonObject.put("networkType", DeviceUtils.getNetworkType(MixSDK.getApplicationContext()));
            jsonObject.put("appLowOs", DeviceUtils.getMinOsVersion());
        }

        // The JSON text is one value, so the signer signs it as a single name=value segment. Any
        // "&" or "=" inside it is not escaped.
        params.add(new BasicNameValuePair("jsonStr", jsonObject.toString()));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("REPORT_EVENT_TRACKING");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 客户营销数据上报
     */
    public static ResultWrapper reportMarketData(Type resultType, String type, String userId,
                                                 String level, String amount) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // report_time uses the same pattern and time source as the default timestamp, so both
        // agree within the same call.
        String reportTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(MixSDK.getNewTime()));

        if (!TextUtils.isEmpty(userId)) {
            params.add(new BasicNameValuePair("username", userId));
        }

        params.add(new BasicNameValuePair("report_type", type));
        params.add(new BasicNameValuePair("report_time", reportTime));
        params.add(new BasicNameValuePair("role_grade", level));
        params.add(new BasicNameValuePair("recharge_money", amount));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("CUSTOMER_MARKET_REPORT");

        // Marketing reports send no token header. An optional username is added only when userId
        // is non-empty.
        return sendRequest(resultType, url, params, false);
    }

    /**
     * 根据支付金额查询信息
     */
    public static ResultWrapper fetchInfoByPaidAmount(Type resultType, String amount,
                                                      String deduction) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // cloud_type is a fixed "1". amount and deduction are passed through as strings.
        params.add(new BasicNameValuePair("cloud_type", "1"));
        params.add(new BasicNameValuePair("amount", amount));
        params.add(new BasicNameValuePair("deductionMoney", deduction));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("GET_INFO_BY_PAID_AMOUNT");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 媒体事件上报(不签名)
     */
    public static ResultWrapper reportMediaEvent(Type resultType, String eventName,
                                                 String eventParams, String extra) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // type is "1" or "2" following the same isKsApiType and isDYApiType order as activation.
        // When neither holds, no type is sent.
        if (CollectManager.getInstance().isKsApiType()) {
            params.add(new BasicNameValuePair("type", "1"));
        } else if (CollectManager.getInstance().isDYApiType()) {
            params.add(new BasicNameValuePair("type", "2"));
        }

        params.add(new BasicNameValuePair("event_name", eventName));
        params.add(new BasicNameValuePair("event_params", eventParams));
        params.add(new BasicNameValuePair("ext", extra));

        // No sign parameter is computed or appended. The list goes to sendRequest unsorted, in the
        // order it was built.
        String url = SharedPrefs.getInstance().getString("REPORT_MEDIA_EVENT");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取服务器时间戳
     * 按GMT+8解析本地格式化的服务器时间
     */
    public static String getTime() {
        // getTime builds the aggregate calls' time value from MixSDK.getNewTime, formatted first
        // in the device zone and then read back in GMT+8.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedTime = dateFormat.format(new Date(MixSDK.getNewTime()));

        // The time zone is set only after formatting, so the wall-clock text in the device zone is
        // read back as GMT+8. MixSDK.getNewTime carries the server's GMT+8 wall time in the device
        // zone (getNowTime parses the server time there), so this gives the true instant. Example:
        // a device on UTC at 04:00 UTC has getNewTime at 12:00 UTC, read back as 12:00 GMT+8.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = null;
        try {
            date = dateFormat.parse(formattedTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // date stays null only when parse throws. A ParseException is printed, and the following
        // getTime() call would then throw.
        long timestamp = date.getTime();

        // For V2 aggregate URLs the millisecond value is cut to its first ten digits, so
        // 1234567890123 becomes "1234567890" in seconds. Otherwise the full millisecond text is
        // returned.
        if (MixSDK.isV2JHUrl()) {
            String timeStr = timestamp + "";
            if (timeStr.length() >= 10) {
                timeStr = timeStr.substring(0, 10); // 取前10位(秒级时间戳)
            }
            return timeStr;
        } else {
            return timestamp + "";
        }
    }

    /**
     * super接口AES加密
     * 空值按空字符串写入
     */
    private static ArrayList<NameValuePair> encryptSuperBody(
            ArrayList<NameValuePair> originalParams) throws Exception {

        // Aggregate calls use this envelope. It has the same two-pair shape, but uses
        // CryptoUtil.encryptString without a context.
        ArrayList<NameValuePair> encryptedParams = new ArrayList<>();
        encryptedParams.add(new BasicNameValuePair("requestType", "AES"));

        JSONObject jsonObject = new JSONObject();
        // Empty or null values are written as "" rather than dropped, so every key in the list
        // appears in the JSON.
        for (NameValuePair param : originalParams) {
            jsonObject.put(param.getName(),
                    TextUtils.isEmpty(param.getValue()) ? "" : param.getValue());
        }

        String jsonString = jsonObject.toString();

        // The ciphertext from encryptString is logged at info level, then placed in requestData.
        String encryptedData = CryptoUtil.encryptString(jsonString);
        Logger.i("super AES加密后：" + encryptedData);

        encryptedParams.add(new BasicNameValuePair("requestData", encryptedData));
        return encryptedParams;
    }

    /**
     * 聚合登录
     */
    public static ResultWrapper loginWithOpenId(Class<?> resultClass, String openId, String clientId,
                                                String imei, String channelSign) throws Exception {
        // getTime is called once and reused, so the time in the body and the time inside the flag
        // always match.
        String time = getTime();
        // The V2 base expects capitalised "Api/login", and the other base uses "api/login". The
        // same switch sets the paths of the other two aggregate calls.
        String apiPath = MixSDK.isV2JHUrl() ? "Api/login" : "api/login";

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("openid", openId));
        params.add(new BasicNameValuePair("token", clientId));
        params.add(new BasicNameValuePair("imei", imei));
        params.add(new BasicNameValuePair("channel", ServerConstants.channelLabel));
        // Aggregate requests use aggregatePid and aggregateKey instead of the unified pid and
        // secret, and send no default device or session fields.
        params.add(new BasicNameValuePair("pid", ServerConstants.aggregatePid));
        params.add(new BasicNameValuePair("time", time));
        params.add(new BasicNameValuePair("subcontracting_sign", channelSign));

        // V2聚合链接使用参数排序签名,否则使用简单MD5
        if (!MixSDK.isV2JHUrl()) {
            // The non-V2 flag is MD5 of pid, time and key concatenated with no separators. For
            // example, pid "P", time "T" and key "K" hash "PTK".
            String sign = DigestUtil.MD5(ServerConstants.aggregatePid + time + ServerConstants.aggregateKey);
            params.add(new BasicNameValuePair("flag", sign));
        } else {
            // In V2 mode the parameters are sorted in place and signed with the MD5-only signer.
            // flag is appended after, so it is not part of its own input.
            String sign = signMd5Request(params, ServerConstants.aggregateKey);
            params.add(new BasicNameValuePair("flag", sign));
        }

        // getApiBaseUrl is joined directly to the path, so the base must end with a slash.
        String requestUrl = ServerConstants.getApiBaseUrl() + apiPath;
        String response = HttpToolkit.doPostAll(requestUrl, encryptSuperBody(params),
                buildHeaders(false, null));

        ResponseData responseData = HttpToolkit.dataSwitch(response,
                new TypeToken<ResponseData>() {}.getType());
        // Aggregate replies are decrypted with decryptString, which matches the encryptString used
        // for the body.
        String decryptedData = CryptoUtil.decryptString(responseData.getResponseData());

        // resultClass is a Class, not a Type, but dataSwitch still returns a ResultWrapper. No
        // session token is stamped on the result.
        return HttpToolkit.dataSwitch(decryptedData, resultClass);
    }

    /**
     * 聚合下单
     */
    public static ResultWrapper submitOrderToServer(Class<?> resultClass, String orderNum,
                                                    String userId, String amount,
                                                    String productId, String productName,
                                                    String extra, String serverId,
                                                    String serverName, String roleName,
                                                    String roleId, String cpSign) throws Exception {
        // Order submission follows the login flow: one getTime call, a case-switched path, and
        // aggregate keys only.
        String time = getTime();
        String apiPath = MixSDK.isV2JHUrl() ? "Api/buildOrder" : "api/buildOrder";

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pid", ServerConstants.aggregatePid));
        params.add(new BasicNameValuePair("time", time));
        params.add(new BasicNameValuePair("order", orderNum));
        params.add(new BasicNameValuePair("username", userId));
        // Only role and productName are URL-encoded before signing. serverName, extra and the rest
        // are sent raw.
        params.add(new BasicNameValuePair("role", URLEncoder.encode(roleName, "UTF-8")));
        params.add(new BasicNameValuePair("roleid", roleId));
        params.add(new BasicNameValuePair("serverNum", serverId));
        params.add(new BasicNameValuePair("serverName", serverName));
        params.add(new BasicNameValuePair("extra", extra));
        params.add(new BasicNameValuePair("amount", amount));
        params.add(new BasicNameValuePair("imei", ServerConstants.imei));
        params.add(new BasicNameValuePair("channel", ServerConstants.channelLabel));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("productName", URLEncoder.encode(productName, "UTF-8")));
        params.add(new BasicNameValuePair("cpSign", cpSign));

        // V2聚合链接使用参数排序签名,否则使用简单MD5
        if (!MixSDK.isV2JHUrl()) {
            // The non-V2 order flag orders its parts differently from login: userId, time, pid,
            // then key. Changing either order changes the digest.
            String sign = DigestUtil.MD5(userId + time + ServerConstants.aggregatePid + ServerConstants.aggregateKey);
            params.add(new BasicNameValuePair("flag", sign));
        } else {
            String sign = signMd5Request(params, ServerConstants.aggregateKey);
            params.add(new BasicNameValuePair("flag", sign));
        }

        String requestUrl = ServerConstants.getApiBaseUrl() + apiPath;
        String response = HttpToolkit.doPostAll(requestUrl, encryptSuperBody(params),
                buildHeaders(false, null));

        ResponseData responseData = HttpToolkit.dataSwitch(response,
                new TypeToken<ResponseData>() {}.getType());
        String decryptedData = CryptoUtil.decryptString(responseData.getResponseData());

        return HttpToolkit.dataSwitch(decryptedData, resultClass);
    }

    /**
     * 上报角色信息(聚合)
     */
    public static ResultWrapper getRoleFromServer(Class<?> resultClass, String userId,
                                                  RoleInfo roleInfo) throws Exception {
        // pid, key and time are taken once into locals, so the non-V2 flag below uses the same
        // values as the body.
        String pid = ServerConstants.aggregatePid;
        String md5Key = ServerConstants.aggregateKey;
        String time = getTime();
        String apiPath = MixSDK.isV2JHUrl() ? "Api/getRole" : "api/getRole";

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("username", userId));
        params.add(new BasicNameValuePair("time", time));
        params.add(new BasicNameValuePair("roleID", roleInfo.getRoleId()));
        // The role name is URL-encoded, so it must be non-null. The role ID is sent as roleID here
        // but as roleid in submitOrderToServer.
        params.add(new BasicNameValuePair("role", URLEncoder.encode(roleInfo.getRoleName(), "UTF-8")));
        params.add(new BasicNameValuePair("level", "" + roleInfo.getLevel()));
        params.add(new BasicNameValuePair("server", roleInfo.getServerId()));
        params.add(new BasicNameValuePair("serverName", roleInfo.getServerName()));
        params.add(new BasicNameValuePair("channel", ServerConstants.channelLabel));
        params.add(new BasicNameValuePair("dataType", "" + roleInfo.getSubmitType()));
        params.add(new BasicNameValuePair("roleCreateTime", roleInfo.getRoleCreateTime()));
        params.add(new BasicNameValuePair("balance", roleInfo.getBalance()));
        params.add(new BasicNameValuePair("vipLevel", roleInfo.getVipLevel()));
        params.add(new BasicNameValuePair("rolePower", roleInfo.getRolePower()));
        params.add(new BasicNameValuePair("roleGender", roleInfo.getRoleGender()));
        params.add(new BasicNameValuePair("professionId", roleInfo.getProfessionId()));
        params.add(new BasicNameValuePair("profession", roleInfo.getProfession()));
        params.add(new BasicNameValuePair("partyId", roleInfo.getPartyId()));
        params.add(new BasicNameValuePair("partyName", roleInfo.getPartyName()));
        params.add(new BasicNameValuePair("partyRoleId", roleInfo.getPartyRoleId()));
        params.add(new BasicNameValuePair("partyRoleName", roleInfo.getPartyRoleName()));
        params.add(new BasicNameValuePair("onLineState", "" + roleInfo.getOnLineState()));
        params.add(new BasicNameValuePair("offLineTime", roleInfo.getOffLineTime()));
        params.add(new BasicNameValuePair("country", roleInfo.getCountry()));
        params.add(new BasicNameValuePair("towerLevel", roleInfo.getTowerLevel()));
        params.add(new BasicNameValuePair("roleCoord", roleInfo.getRoleCoord()));
        params.add(new BasicNameValuePair("roleIP", roleInfo.getRoleIP()));

        // V2聚合链接使用参数排序签名,否则使用简单MD5
        if (!MixSDK.isV2JHUrl()) {
            // The non-V2 role flag uses pid, time and key, the same order as login, with no user
            // ID included.
            String sign = DigestUtil.MD5(pid + time + md5Key);
            params.add(new BasicNameValuePair("flag", sign));
        } else {
            String sign = signMd5Request(params, ServerConstants.aggregateKey);
            params.add(new BasicNameValuePair("flag", sign));
        }

        String requestUrl = ServerConstants.getApiBaseUrl() + apiPath;
        String response = HttpToolkit.doPostAll(requestUrl, encryptSuperBody(params),
                buildHeaders(false, null));

        ResponseData responseData = HttpToolkit.dataSwitch(response,
                new TypeToken<ResponseData>() {}.getType());
        String decryptedData = CryptoUtil.decryptString(responseData.getResponseData());

        return HttpToolkit.dataSwitch(decryptedData, resultClass);
    }

    /**
     * 获取用户协议弹窗信息
     */
    public static ResultWrapper fetchUserProtocolPopup(Type resultType,
                                                       String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        // username is added after the default set. When logged in, the JSON keeps this later value
        // over the session username.
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("packageLabel", ServerConstants.channelLabel));

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        String url = SharedPrefs.getInstance().getString("USER_PROTOCOL_POPUP");

        return sendRequest(resultType, url, params, true);
    }

    /**
     * 获取总AES参数
     * 返回加密参数名到取值的映射
     */
    public static ResultWrapper fetchSuperAESData(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDefaultParams(params);

        String sign = signUnifiedRequest(params, ServerConstants.sdkSecretPrefix);
        params.add(new BasicNameValuePair("sign", sign));

        // The SUPER_AES URL comes from SharedPrefs, and the call sends no token header.
        String url = SharedPrefs.getInstance().getString("SUPER_AES");

        return sendRequest(resultType, url, params, false);
    }
}
