/*
 * Extends PayOrderInfo's order fields with the details of one pay attempt: method, pricing,
 * voucher and signature. As a subclass it is Serializable too, but it declares no
 * serialVersionUID, so the JVM derives one from the class shape and any field change alters it.
 */
package com.norlatro.layout.bean;

/**
 * 下单参数
 */
public class PayInfoWrapper extends PayOrderInfo {
    private String bank;
    private String orderSign;
    /**
     * Prices, discount and deduction are kept as strings here, unlike the double amount in the
     * parent, so any arithmetic needs parsing first.
     */
    private String originalPrice;
    private String discount;
    /**
     * Defaults to false. Turning it off does not clear vouType, deduction or vouKey; nothing here
     * touches them.
     */
    private boolean useVoucher;
    private String vouType;
    private String deduction;
    private String vouKey;
    /**
     * An int, so a method that was never set reads as 0.
     */
    private int payMethod;
    private String payName;

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public boolean isUseVoucher() {
        return useVoucher;
    }

    public void setUseVoucher(boolean useVoucher) {
        this.useVoucher = useVoucher;
    }

    public String getVouType() {
        return vouType;
    }

    public void setVouType(String vouType) {
        this.vouType = vouType;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public String getVouKey() {
        return vouKey;
    }

    public void setVouKey(String vouKey) {
        this.vouKey = vouKey;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
}
