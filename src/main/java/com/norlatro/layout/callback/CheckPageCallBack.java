/*
 * Receives the result state and data as strings when the page closes.
 */
package com.norlatro.layout.callback;

/**
 * 支付页关闭时的回调
 */
public interface CheckPageCallBack {
    void closePage(String resultState, String resultData);
}
