/*
 * Adds a top-level orderid string beside the inherited state, messages and data fields.
 */
package com.norlatro.layout.bean.response;

/**
 * 聚合下单结果
 */
public class DeepCreateResponse extends ResultWrapper<Object> {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
