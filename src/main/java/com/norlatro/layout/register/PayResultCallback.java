/*
 * Takes the prepay request's result and starts the payment that matches the order's pay method.
 * Status 1 with a PayParamsResponse is dispatched on payInfo.getPayMethod(). A null or wrongly
 * typed response, or any other status, ends in payCenter.callBackFail. Each matched branch
 * returns, so the first match decides, and every launcher is given payCenter and the parsed
 * response.
 */
package com.norlatro.layout.register;

import android.text.TextUtils;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.payment.AlipayLauncher;
import com.norlatro.layout.payment.PayWebLauncher;
import com.norlatro.layout.payment.PayPageLauncher;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 解析接口返回数据，调用支付流程
 */
class PayResultCallback implements ActionCallBack {
    final PayPresenter presenter;
    final PayInfoWrapper payInfo;

    PayResultCallback(PayPresenter presenter, PayInfoWrapper payInfo) {
        this.presenter = presenter;
        this.payInfo = payInfo;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int statue, Object response) {
        if (1 == statue) {
            if (null == response) {
                // The toast suffixes -1 and -2 tell a null response apart from a response of the
                // wrong type.
                ToastUtils.show("(MixSDK)支付异常，请稍候重试-1");
                presenter.payCenter.callBackFail();
            } else if (!(response instanceof PayParamsResponse)) {
                ToastUtils.show("(MixSDK)支付异常，请稍候重试-2");
                presenter.payCenter.callBackFail();
            } else {
                PayParamsResponse payParamsResponse = (PayParamsResponse) response;
                // Method -1 settles at once without a launcher, and only an internal pay value of
                // "4" counts as success.
                if (payInfo.getPayMethod() == -1) {
                    if ("4".equals(payParamsResponse.getInternalPay())) {
                        presenter.payCenter.callBackSuccess();
                    } else {
                        presenter.payCenter.callBackFail();
                    }
                    return;
                }

                // Method 3 also settles at once: internal pay values "1", "2" and "3" succeed, so
                // a value of "4" fails here.
                if (payInfo.getPayMethod() == 3) {
                    if ("1".equals(payParamsResponse.getInternalPay()) || "2".equals(payParamsResponse.getInternalPay()) || "3".equals(payParamsResponse.getInternalPay())) {
                        presenter.payCenter.callBackSuccess();
                    } else {
                        presenter.payCenter.callBackFail();
                    }
                    return;
                }

                if (payInfo.getPayMethod() == 1) {
                    // AlipayLauncher needs order info, and an empty or null string fails without
                    // launching.
                    if (TextUtils.isEmpty(payParamsResponse.getOrderInfo())) {
                        presenter.payCenter.callBackFail();
                    } else {
                        new AlipayLauncher(presenter.payCenter, payParamsResponse).pay();
                    }
                    return;
                }

                // These four methods open the pay URL with PayWebLauncher and pass false, while
                // method 17 below passes true. In both cases an empty or null URL fails before any
                // page opens.
                if (payInfo.getPayMethod() == 12
                        || payInfo.getPayMethod() == 25 || payInfo.getPayMethod() == 18 || payInfo.getPayMethod() == 19) {
                    if (TextUtils.isEmpty(payParamsResponse.getPayUrl())) {
                        presenter.payCenter.callBackFail();
                    } else {
                        new PayWebLauncher(presenter.payCenter, payParamsResponse, payInfo.getPayName(), false, payInfo.getOrder()).openPage();
                    }
                    return;
                }

                if (payInfo.getPayMethod() == 17) {
                    if (TextUtils.isEmpty(payParamsResponse.getPayUrl())) {
                        presenter.payCenter.callBackFail();
                    } else {
                        new PayWebLauncher(presenter.payCenter, payParamsResponse, payInfo.getPayName(), true, payInfo.getOrder()).openPage();
                    }
                    return;
                }

                // Methods 13 and 14 go through PayPageLauncher. A pay method not matched by any
                // branch gets neither a success nor a fail callback.
                if (payInfo.getPayMethod() == 13
                        || payInfo.getPayMethod() == 14) {
                    if (TextUtils.isEmpty(payParamsResponse.getPayUrl())) {
                        presenter.payCenter.callBackFail();
                    } else {
                        new PayPageLauncher(presenter.payCenter, payParamsResponse, payInfo.getOrder(), payInfo.getPayName()).openPage();
                    }
                }
            }
        } else {
            // Any status other than 1 fails the payment, whatever the response holds.
            presenter.payCenter.callBackFail();
        }
    }
}
