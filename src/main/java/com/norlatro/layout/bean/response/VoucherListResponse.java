/*
 * Holds the voucher list; the getter returns the stored list itself, which may be null.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.VoucherInfo;
import java.util.ArrayList;

/**
 * 代金券列表
 */
public class VoucherListResponse {
    private ArrayList<VoucherInfo> list;

    public ArrayList<VoucherInfo> getList() {
        return list;
    }

    public void setList(ArrayList<VoucherInfo> list) {
        this.list = list;
    }
}
