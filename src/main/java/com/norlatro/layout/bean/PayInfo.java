/*
 * Holds a pay method's int id and a string selection flag. The fixed serialVersionUID keeps
 * serialized forms readable across compatible changes.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
