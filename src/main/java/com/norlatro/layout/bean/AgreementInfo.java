/*
 * Holds an agreement page's address and update time as raw strings; nothing here parses the time
 * or checks the address.
 */
package com.norlatro.layout.bean;

/**
 * 协议信息: 协议页地址和更新时间
 */
public class AgreementInfo {
    private String url;
    private String updatedAt;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
