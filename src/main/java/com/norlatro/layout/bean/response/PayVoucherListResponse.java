/*
 * Holds the voucher list; the getter returns the stored list itself, which may be null.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.PayVoucher;
import java.util.ArrayList;

/**
 * 可用代金券列表
 */
public class PayVoucherListResponse {
    private ArrayList<PayVoucher> list;

    public ArrayList<PayVoucher> getList() {
        return list;
    }

    public void setList(ArrayList<PayVoucher> list) {
        this.list = list;
    }
}
