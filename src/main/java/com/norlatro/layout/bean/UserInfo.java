/*
 * Carries one account's login data, such as tokens, account, password and login type, plus several
 * server flags kept as strings. Because it is Serializable, a whole instance can be stored or
 * passed between components. Two helpers build reduced copies: the copy constructor can leave out
 * the password, and getUserInfoByJH keeps only three fields.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 用户信息: 登录返回的账号数据, 以及本地保存的登录方式
 */
public class UserInfo implements Serializable {
    /**
     * Fixed so that stored instances still load after compatible field changes; renaming or
     * retyping fields still breaks older stored data.
     */
    private static final long serialVersionUID = 1L;

    private String userName;
    private String userId;
    private String token;
    private String accessToken;
    private String refreshToken;
    private String account;
    private String password;
    private String boxToken;
    private String lastLoginTime;
    /**
     * An int rather than a string like the other flags; an instance built by the two-argument
     * constructor reads 0 here.
     */
    private int loginType;
    private String bindingPhone;
    private String cancellationStatus;
    private String agreePrivacy;
    private String forceBindPhone;
    private String isIdVerified;
    private String h5SpeedConfig;
    /**
     * The only non-string field; every copy made by this class shares the same RealNameInfo object
     * with its source.
     */
    private RealNameInfo verifiedData;

    public UserInfo() {
    }

    /**
     * Sets only the name and token; every other field stays null, and loginType stays 0.
     */
    public UserInfo(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }

    /**
     * 复制一份用户信息; withPassword 为 false 时不带密码
     */
    public UserInfo(UserInfo info, boolean withPassword) {
        // Precondition: info must be non-null, otherwise this first field access throws
        // NullPointerException. Each field is assigned directly, so string fields point at the
        // same immutable values.
        userName = info.userName;
        userId = info.userId;
        token = info.token;
        accessToken = info.accessToken;
        refreshToken = info.refreshToken;
        account = info.account;
        // With withPassword false the copy gets null here, so it can be stored or passed on
        // without the saved password while all tokens remain.
        password = withPassword ? info.password : null;
        boxToken = info.boxToken;
        lastLoginTime = info.lastLoginTime;
        loginType = info.loginType;
        bindingPhone = info.bindingPhone;
        cancellationStatus = info.cancellationStatus;
        agreePrivacy = info.agreePrivacy;
        forceBindPhone = info.forceBindPhone;
        isIdVerified = info.isIdVerified;
        h5SpeedConfig = info.h5SpeedConfig;
        // Copies the reference only, so a change to the verified data through either instance
        // shows in both.
        verifiedData = info.verifiedData;
    }

    /**
     * 聚合登录的用户: 只取用户名、token 和 h5SpeedConfig. 没有聚合用户时返回 null
     */
    public static UserInfo getUserInfoByJH(UserInfo info) {
        // A null input gives a null result instead of an exception, so callers can pass a possibly
        // absent user straight through.
        if (info == null) {
            return null;
        }
        // Builds a new instance rather than returning info, so later setters on the result never
        // touch the source.
        UserInfo user = new UserInfo(info.userName, info.token);
        // h5SpeedConfig is the one extra field carried over; for example, userId, accessToken and
        // password all come back null.
        user.h5SpeedConfig = info.h5SpeedConfig;
        return user;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBoxToken() {
        return boxToken;
    }

    public void setBoxToken(String boxToken) {
        this.boxToken = boxToken;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public String getCancellationStatus() {
        return cancellationStatus;
    }

    public void setCancellationStatus(String cancellationStatus) {
        this.cancellationStatus = cancellationStatus;
    }

    public String getAgreePrivacy() {
        return agreePrivacy;
    }

    public void setAgreePrivacy(String agreePrivacy) {
        this.agreePrivacy = agreePrivacy;
    }

    public String getForceBindPhone() {
        return forceBindPhone;
    }

    public void setForceBindPhone(String forceBindPhone) {
        this.forceBindPhone = forceBindPhone;
    }

    public String getIsIdVerified() {
        return isIdVerified;
    }

    public void setIsIdVerified(String isIdVerified) {
        this.isIdVerified = isIdVerified;
    }

    public String getH5SpeedConfig() {
        return h5SpeedConfig;
    }

    public void setH5SpeedConfig(String h5SpeedConfig) {
        this.h5SpeedConfig = h5SpeedConfig;
    }

    public RealNameInfo getVerifiedData() {
        return verifiedData;
    }

    public void setVerifiedData(RealNameInfo verifiedData) {
        this.verifiedData = verifiedData;
    }
}
