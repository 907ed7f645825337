/*
 * Server reply to creating an order: the ResultWrapper state and message plus the platform order
 * id that csdkPay receives.
 */
package com.lanritra.basicprj.bean.response;

/**
 * 下单返回: 平台订单号
 */
public class DeepCreateResponse extends ResultWrapper {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
