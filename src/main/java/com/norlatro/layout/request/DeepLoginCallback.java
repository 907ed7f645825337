/*
 * Runs an open-id login for a given user name and token as a RequestCallBack. doInBackground sends
 * both to ApiRequests.loginWithOpenId, together with the IMEI and package signature read through
 * the RegisterRequest's context, and parses the reply as DeepLoginResponse. The outcome reaches
 * the ActionCallBack either as code 1 with the response data or as code 2 with null after a toast.
 */
package com.norlatro.layout.request;

import android.text.TextUtils;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.bean.response.DeepLoginResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.DeviceInfo;

class DeepLoginCallback implements RequestCallBack {
    final RegisterRequest request;

    final String userName;

    final String token;

    final ActionCallBack callback;
    DeepLoginCallback(RegisterRequest request, String userName, String token, ActionCallBack callback) {
        this.request = request;
        this.userName = userName;
        this.token = token;
        this.callback = callback;
    }
    public void onPreExecute() {}
    public void onSuccess(String msg, Object data) {
        // On success the data goes to the callback unchanged. Nothing else is touched here.
        this.callback.onActionResult(1, data);
    }
    public ResultWrapper doInBackground() {
        try {
            // The device IMEI and the package signature, read through the request's context, are sent.
            return ApiRequests.loginWithOpenId(DeepLoginResponse.class, this.userName, this.token, DeviceInfo.getIMEI(request.mContext), DeviceUtils.getPackageSign(request.mContext, request.mContext.getPackageName()));
        } catch(Exception e) {
            // Any failure becomes RequestException with a fixed message.
            throw new RequestException("注册异常，请检查网络是否正常，稍后重试！");
        }
    }
    public void onError(String msg, ResultWrapper resultWrapper) {
        // A null or empty msg falls back to a fixed message, so the toast always has text. The
        // callback then always gets code 2 with null, so callers must not expect data on failure.
        ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)聚合登陆异常，请检查网络是否正常，稍后重试！" : msg);
        this.callback.onActionResult(2, null);
    }
}
