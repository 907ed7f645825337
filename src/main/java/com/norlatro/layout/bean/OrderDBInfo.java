/*
 * Holds an order id, an amount and a count. The amount is a double, so sums of amounts can carry
 * binary rounding error, and count starts at 0.
 */
package com.norlatro.layout.bean;

/**
 * 本地数据库中待查询的订单
 */
public class OrderDBInfo {
    private String orderId;
    private double amount;
    private int count;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
