/*
 * Holds one voucher as seven strings, amounts included, with a fixed serialVersionUID. isSelect
 * has a setter so the selection can change after loading, while vouType and vouKey have only
 * getters and stay null unless the fields are filled directly.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 下单时可选的代金券
 */
public class PayVoucher implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The amount and minimum are text, so comparing them with an order total needs parsing. Text
     * order also differs from numeric order: "10" sorts before "9".
     */
    private String type_amount;
    private String type_Minimum;
    private String voucher_pInfo;
    private String voucher_use_status;
    private String isSelect;
    private String vouType;
    private String vouKey;

    public String getType_amount() {
        return type_amount;
    }

    public void setType_amount(String type_amount) {
        this.type_amount = type_amount;
    }

    public String getType_Minimum() {
        return type_Minimum;
    }

    public void setType_Minimum(String type_Minimum) {
        this.type_Minimum = type_Minimum;
    }

    public String getVoucher_pInfo() {
        return voucher_pInfo;
    }

    public void setVoucher_pInfo(String voucher_pInfo) {
        this.voucher_pInfo = voucher_pInfo;
    }

    public String getVoucher_use_status() {
        return voucher_use_status;
    }

    public void setVoucher_use_status(String voucher_use_status) {
        this.voucher_use_status = voucher_use_status;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getVouType() {
        return vouType;
    }

    public String getVouKey() {
        return vouKey;
    }
}
