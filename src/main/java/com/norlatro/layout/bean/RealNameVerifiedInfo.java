/*
 * One status string, stored and returned as given; no mapping to states happens in this class.
 */
package com.norlatro.layout.bean;

/**
 * 实名状态: "0"/"3" 未通过, "1" 已认证, "2" 认证中
 */
public class RealNameVerifiedInfo {
    private String isIdVerified;

    public String getIsIdVerified() {
        return isIdVerified;
    }

    public void setIsIdVerified(String isIdVerified) {
        this.isIdVerified = isIdVerified;
    }
}
