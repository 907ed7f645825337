/*
 * Single-field holder whose status string is returned exactly as it was set.
 */
package com.norlatro.layout.bean;

/**
 * 兑换结果, status 为 "1" 表示成功
 */
public class ExchangeInfo {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
