/*
 * Read-only: with no setter, a new instance reads 0.0.
 */
package com.norlatro.layout.bean.response;

/**
 * 专属币: ZSBNum 是账号的专属币余额
 */
public class ExclusiveCoinResponse {
    private double ZSBNum;

    public double getZSBNum() {
        return ZSBNum;
    }
}
