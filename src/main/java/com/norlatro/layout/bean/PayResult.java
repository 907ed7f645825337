/*
 * Single string field returned as set. There is no boolean view, so callers compare the text
 * themselves.
 */
package com.norlatro.layout.bean;

/**
 * 订单支付结果, isSuccess 为 "1" 表示已支付
 */
public class PayResult {
    private String isSuccess;

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }
}
