/*
 * Static fields keep one copy per process of the users, role, float and notice data, the refresh
 * token, the server switches and the upload credentials. Every setter simply replaces the value,
 * null included, and nothing is written to disk. The lazily created singleton carries per-login
 * flow values such as the scene and the bind flags. Getters return null or false until something
 * assigns the field, so callers must cope with an unset session.
 */
package com.norlatro.layout.data;

import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserProtocolPopInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;

import java.util.ArrayList;

/**
 * 当前会话：the logged-in user and what the server told the SDK for this session, in memory only.
 * The static part holds the users and the server's switches; getInstance() holds the login flow's
 * state (scene, force-bind flags) and the session's addresses.
 */
public class UserSession {

    /** 自有账号用户 */
    private static UserInfo userInfo;
    /** 聚合（渠道）用户，只在聚合登录后存在 */
    private static UserInfo channelUserInfo;
    private static RoleInfo roleInfo;
    private static FloatInfoResponse floatInfo;
    private static ArrayList<NoticeInfo> noticeList;
    private static String refreshToken;
    private static UserProtocolPopInfo protocolInfo;
    private static NowTimeInfo nowTimeInfo;

    // 服务端开关
    private static boolean realNameEnabled;
    private static boolean limitEnabled;
    private static boolean payLimitEnabled;
    private static boolean playBeforeVerify;

    // 图片上传（OSS）凭据
    private static String accesKey;
    /**
     * The upload credentials sit in plain static fields alongside the rest of the session, and
     * only setUploadConfig replaces them.
     */
    private static String serectKey;
    private static String endPoint;
    private static String bucket;

    /**
     * Assigned only inside getInstance and never reset in this class, so the flow fields keep
     * their values until their own setters change them.
     */
    private static UserSession instance;

    private String scene;
    private boolean forceBindPhoneByLogin;
    private boolean forceBindPhoneByRegister;
    private String verificationStatus;
    private String vaptchaUrl;
    private String appUrl;
    private String pfmCoinName;

    private UserSession() {
    }

    /**
     * Synchronized lazy creation, so concurrent first callers get the same instance.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the account user; passing null clears it for later getUserInfo calls.
     */
    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static UserInfo getChannelUserInfo() {
        return channelUserInfo;
    }

    /**
     * Passing null removes the channel user, which leaves getChannelUserInfo returning null as it
     * did before any aggregate login.
     */
    public static void setChannelUserInfo(UserInfo info) {
        channelUserInfo = info;
    }

    public static RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public static void setRoleInfo(RoleInfo info) {
        roleInfo = info;
    }

    public static FloatInfoResponse getFloatInfo() {
        return floatInfo;
    }

    public static void setFloatInfo(FloatInfoResponse info) {
        floatInfo = info;
    }

    public static ArrayList<NoticeInfo> getNoticeList() {
        return noticeList;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through
     * getNoticeList.
     */
    public static void saveNoticeList(ArrayList<NoticeInfo> list) {
        noticeList = list;
    }

    public static String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Held in memory only, so the token is gone when the process ends.
     */
    public static void setRefreshToken(String token) {
        refreshToken = token;
    }

    public static UserProtocolPopInfo getProtocolInfo() {
        return protocolInfo;
    }

    public static void setProtocolInfo(UserProtocolPopInfo info) {
        protocolInfo = info;
    }

    public static void setNowTimeInfo(NowTimeInfo info) {
        nowTimeInfo = info;
    }

    /** 是否开启实名认证 */
    public static boolean isRealNameEnabled() {
        return realNameEnabled;
    }

    /**
     * The only switch with a setter in this class; isRealNameEnabled returns the last value set,
     * or false by default.
     */
    public static void setRealNameEnabled(boolean enabled) {
        realNameEnabled = enabled;
    }

    /** 是否开启防沉迷限制 */
    public static boolean isLimitEnabled() {
        return limitEnabled;
    }

    /** 是否开启支付限制 */
    public static boolean isPayLimitEnabled() {
        return payLimitEnabled;
    }

    /**
     * 是否可先进游戏再绑定/认证：login completes first, and the bind or verify step that follows is
     * then required.
     */
    public static boolean canPlayBeforeVerify() {
        return playBeforeVerify;
    }

    public static String getAccesKey() {
        return accesKey;
    }

    public static String getSerectKey() {
        return serectKey;
    }

    public static String getEndPoint() {
        return endPoint;
    }

    public static String getBucket() {
        return bucket;
    }

    /**
     * All four credentials are set in one call, so they change together.
     */
    public static void setUploadConfig(String accessKey, String secretKey, String endPointUrl, String bucketName) {
        accesKey = accessKey;
        serectKey = secretKey;
        endPoint = endPointUrl;
        bucket = bucketName;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public boolean isForceBindPhoneByLogin() {
        return forceBindPhoneByLogin;
    }

    public void setForceBindPhoneByLogin(boolean force) {
        this.forceBindPhoneByLogin = force;
    }

    public boolean isForceBindPhoneByRegister() {
        return forceBindPhoneByRegister;
    }

    public void setForceBindPhoneByRegister(boolean force) {
        this.forceBindPhoneByRegister = force;
    }

    /** "1" 表示注册前需先通过人机验证 */
    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String status) {
        this.verificationStatus = status;
    }

    public String getVaptchaUrl() {
        return vaptchaUrl;
    }

    public void setVaptchaUrl(String url) {
        this.vaptchaUrl = url;
    }

    /** 第三方应用登录（OtherLoginDialog）打开的地址 */
    public String getAppUrl() {
        return appUrl;
    }

    /** 平台币名称 */
    public String getPfmCoinName() {
        return pfmCoinName;
    }
}
