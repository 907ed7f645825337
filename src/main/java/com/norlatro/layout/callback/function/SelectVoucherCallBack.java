/*
 * One-method callback through which a voucher chooser reports its single outcome.
 */
package com.norlatro.layout.callback.function;

import com.norlatro.layout.bean.PayVoucher;

/**
 * 选择代金券的回调; data 为 null 表示不使用代金券
 */
public interface SelectVoucherCallBack {
    void onSelectDataResult(PayVoucher data);
}
