/*
 * Handles a mini program payment result. Status 13 casts the data to String and passes it to
 * payCenter.jumpToWXMiniProgramOverOrPayCallback, and any other status fails the payment.
 */
package com.norlatro.layout.register;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 小程序支付回调
 */
class MiniProgramCallback implements ActionCallBack {

    final PayPresenter presenter;

    MiniProgramCallback(PayPresenter presenter) {
        this.presenter = presenter;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int statue, Object data) {
        if (statue == 13) {
            presenter.payCenter.jumpToWXMiniProgramOverOrPayCallback((String) data);
        } else {
            // Data that is not a String is not shown, but callBackFail still runs for every status
            // other than 13.
            if (data instanceof String) {
                ToastUtils.show("(MixSDK)" + data);
            }
            presenter.payCenter.callBackFail();
        }
    }
}
