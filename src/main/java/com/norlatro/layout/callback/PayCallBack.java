/*
 * Reports one of four payment outcomes, none of which carries data.
 */
package com.norlatro.layout.callback;

/**
 * 支付回调
 */
public interface PayCallBack {
    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    /** 支付结果确认中 */
    void onPayChecking();
}
