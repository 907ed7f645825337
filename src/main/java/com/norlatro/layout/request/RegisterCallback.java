/*
 * Registers an account in the background and reports to an ActionCallBack. It sends code 1 with
 * the parsed result, or code 2 with null after a toast. A non-empty code selects registerWithCode,
 * while an empty or null one selects registerByPassword. Both outcomes are logged through
 * CollectManager.onEventRegister with true or false.
 */
package com.norlatro.layout.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.RequestException;
import com.norlatro.messagecollect.CollectManager;

import java.lang.reflect.Type;

/**
 * Registers an account, with or without a code, and records a register event whose name depends on
 * RuntimeConfig.useAggregateChannel.
 */
class RegisterCallback implements RequestCallBack {
    final RegisterRequest request;

    /**
     * Null or empty means password-only registration, with no code sent.
     */
    final String code;

    final String account;

    final String password;

    final ActionCallBack callback;
    RegisterCallback(RegisterRequest request, String code, String account, String password, ActionCallBack callback) {
        this.request = request;
        this.code = code;
        this.account = account;
        this.password = password;
        this.callback = callback;
    }
    public void onPreExecute() {}
    public void onSuccess(String msg, Object result) {
        // The callback runs before the success event is recorded.
        this.callback.onActionResult(1, result);
        if (RuntimeConfig.useAggregateChannel) {
            // Aggregate-channel registrations are logged under sdkSecretPrefix. Otherwise they
            // fall through to channelId below.
            CollectManager.getInstance().onEventRegister(ServerConstants.sdkSecretPrefix, true);
            return;
        }
        CollectManager.getInstance().onEventRegister(ServerConstants.channelId, true);
    }
    public ResultWrapper<UserInfo> doInBackground() {
        try {
            // The anonymous TypeToken subclass keeps the UserInfo type argument for parsing, which
            // a plain class literal would erase.
            Type type = (new TypeToken<ResultWrapper<UserInfo>>() {
            }).getType();
            return TextUtils.isEmpty(this.code) ? ApiRequests.registerByPassword(type, this.account, this.password) : ApiRequests.registerWithCode(type, this.account, this.password, this.code);
        } catch(Exception e) {
            // Any failure surfaces as RequestException with a fixed message, and the original cause
            // is dropped.
            throw new RequestException("注册异常，请检查网络是否正常，稍后重试！");
        }
    }
    public void onError(String msg, ResultWrapper resultWrapper) {
        // A null or empty msg falls back to a fixed message, so the toast always has text.
        ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)注册异常，请检查网络是否正常，稍后重试！" : msg);
        if (RuntimeConfig.useAggregateChannel) {
            CollectManager.getInstance().onEventRegister(ServerConstants.sdkSecretPrefix, false);
        } else {
            CollectManager.getInstance().onEventRegister(ServerConstants.channelId, false);
        }
        // Here the event is recorded before the callback, the reverse of the order in onSuccess.
        this.callback.onActionResult(2, null);
    }
}
