/*
 * Request callback used by VoucherRequest.fetchPayVouchers. It carries the user id and paging
 * values, fetches a ResultWrapper of PayVoucherListResponse in doInBackground, and maps the
 * outcome to an ActionCallBack. Success passes the response on with code 1; failure shows a toast
 * and passes code 2 with null. All state is set in the constructor and kept in final fields.
 */
package com.norlatro.layout.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.bean.response.PayVoucherListResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.RequestException;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Type;

class PayVoucherCallBack implements RequestCallBack {
    final VoucherRequest owner;
    final String userId;
    final int page;
    final int pageSize;
    /**
     * Must be non-null, because both result hooks call it without a check.
     */
    final ActionCallBack callback;

    PayVoucherCallBack(VoucherRequest owner, String userId, int page, int pageSize, ActionCallBack callback) {
        this.owner = owner;
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
        // 仅引用 AntilazyLoad 类，条件恒为假，不会执行
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public ResultWrapper doInBackground() {
        try {
            Type type = new TypeToken<ResultWrapper<PayVoucherListResponse>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }
            }.getType();
            // userId, page and pageSize are forwarded as given. Any failure is printed only in
            // debug mode and then replaced by a RequestException with a fixed message.
            return ApiRequests.fetchUnavailableVouchers(type, userId, page, pageSize);
        } catch (Exception e) {
            if (RuntimeConfig.debugFlag) {
                e.printStackTrace();
            }
            // 该异常未在方法签名中声明，直接抛出
            throw sneakyThrow(new RequestException("\u4ee3\u91d1\u5238\u4e0d\u53ef\u7528\u5217\u8868\u83b7\u53d6\u5931\u8d25"));
        }
    }

    @Override
    public void onSuccess(String msg, Object data) {
        // The cast assumes data is a PayVoucherListResponse; any other type throws
        // ClassCastException here.
        handleResponse(msg, (PayVoucherListResponse) data);
    }

    public void handleResponse(String msg, PayVoucherListResponse data) {
        callback.onActionResult(1, data);
    }

    @Override
    public void onError(String msg, ResultWrapper wrapper) {
        // A null or empty message falls back to a fixed toast text.
        ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)\u4ee3\u91d1\u5238\u4e0d\u53ef\u7528\u5217\u8868\u52a0\u8f7d\u5931\u8d25\uff01" : msg);
        callback.onActionResult(2, null);

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
