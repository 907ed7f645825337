/*
 * Holds one page of recharge records; the getter returns the stored list, which may be null.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.RechargesInfo;

import java.util.ArrayList;

/**
 * 订单交易记录: list 是一页充值记录
 */
public class TradingCenterResponse {
    private ArrayList<RechargesInfo> list;

    public ArrayList<RechargesInfo> getList() {
        return list;
    }

    public void setList(ArrayList<RechargesInfo> list) {
        this.list = list;
    }
}
