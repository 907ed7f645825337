/*
 * Holds three strings returned when an order is placed: internalPay, orderInfo and payUrl.
 */
package com.norlatro.layout.bean.pay;

/**
 * 下单返回的支付参数
 */
public class PayParamsResponse {
    /**
     * All three fields are plain strings with no checks here, so any of them may be null when
     * absent.
     */
    private String internalPay;
    private String orderInfo;
    private String payUrl;

    public String getInternalPay() {
        return internalPay;
    }

    public void setInternalPay(String internalPay) {
        this.internalPay = internalPay;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
