/*
 * Holds one voucher's int status, which reads 0 until set.
 */
package com.norlatro.layout.bean;

/**
 * 代金券
 */
public class VoucherInfo {
    private int voucherStatus;

    public int getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherStatus(int voucherStatus) {
        this.voucherStatus = voucherStatus;
    }
}
