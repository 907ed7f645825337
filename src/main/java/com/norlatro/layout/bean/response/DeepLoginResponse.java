/*
 * Adds the token, username and h5SpeedConfig strings at the top level, beside the inherited result
 * fields.
 */
package com.norlatro.layout.bean.response;

/**
 * 聚合登录结果
 */
public class DeepLoginResponse extends ResultWrapper<Object> {
    private String token;
    private String username;
    /**
     * These three fields match what UserInfo.getUserInfoByJH keeps from a user.
     */
    private String h5SpeedConfig;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getH5SpeedConfig() {
        return h5SpeedConfig;
    }

    public void setH5SpeedConfig(String h5SpeedConfig) {
        this.h5SpeedConfig = h5SpeedConfig;
    }
}
