/*
 * Holds a real name and an ID card number as strings, with a fixed serialVersionUID.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 实名信息
 */
public class RealNameInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String realName;
    private String identityCard;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    /**
     * 返回一份副本
     */
    public RealNameInfo newInstance() {
        // Copies field by field. Both fields are immutable strings, so sharing the references is
        // enough, and later setters on either object do not affect the other.
        RealNameInfo info = new RealNameInfo();
        info.realName = realName;
        info.identityCard = identityCard;
        return info;
    }
}
