/*
 * Holds two yes/no flags and two version strings for the user and privacy agreement popups.
 */
package com.norlatro.layout.bean;

/**
 * 用户协议/隐私协议是否需要弹窗, 以及协议版本
 */
public class UserProtocolPopInfo {
    /**
     * Plain booleans, so an instance whose flags are never set reads false for both.
     */
    private boolean user_protocol_pop;
    private boolean privacy_protocol_pop;
    /**
     * Opaque strings; nothing here compares or parses versions, and an unset version reads null.
     */
    private String user_protocol_version;
    private String privacy_protocol_version;

    /**
     * The getters use a get prefix even for boolean fields and keep the underscore names, so these
     * accessor names differ from the usual is-prefixed form.
     */
    public boolean getUser_protocol_pop() {
        return user_protocol_pop;
    }

    public void setUser_protocol_pop(boolean user_protocol_pop) {
        this.user_protocol_pop = user_protocol_pop;
    }

    public boolean getPrivacy_protocol_pop() {
        return privacy_protocol_pop;
    }

    public void setPrivacy_protocol_pop(boolean privacy_protocol_pop) {
        this.privacy_protocol_pop = privacy_protocol_pop;
    }

    public String getUser_protocol_version() {
        return user_protocol_version;
    }

    public void setUser_protocol_version(String user_protocol_version) {
        this.user_protocol_version = user_protocol_version;
    }

    public String getPrivacy_protocol_version() {
        return privacy_protocol_version;
    }

    public void setPrivacy_protocol_version(String privacy_protocol_version) {
        this.privacy_protocol_version = privacy_protocol_version;
    }
}
