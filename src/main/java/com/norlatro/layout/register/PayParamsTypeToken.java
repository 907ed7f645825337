package com.norlatro.layout.register;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 解析：预支付参数
 */
class PayParamsTypeToken extends TypeToken<ResultWrapper<PayParamsResponse>> {
    /**
     * Carries the generic type ResultWrapper<PayParamsResponse> for Gson parsing. The presenter field
     * is not read here.
     */
    final PayPresenter presenter;

    PayParamsTypeToken(PayPresenter presenter) {
        this.presenter = presenter;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
