/*
 * Routes the result of a login step. On code 1 it stores the UserInfo on the shared
 * RegisterRequest. It then either hands the user name and token to RegisterRequest.startDeepLogin
 * with successCallback, or wraps the UserInfo in a map under AbstractLoginLoader.channelKey and
 * passes code 1 to callback. Any other code is forwarded to callback unchanged.
 */
package com.norlatro.layout.request;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.RuntimeConfig;

import java.util.HashMap;

class LoginResultCallback implements ActionCallBack {
    final RegisterRequest request;

    final ActionCallBack successCallback;

    final ActionCallBack callback;
    LoginResultCallback(RegisterRequest request, ActionCallBack successCallback, ActionCallBack callback) {
        this.request = request;
        this.successCallback = successCallback;
        this.callback = callback;
    }
    public void onActionResult(int code, Object result) {
        if (code == 1) {
            // Code 1 must carry a UserInfo, and it is stored on the request before either branch
            // reads it.
            request.userInfo = (UserInfo)result;
            // When the aggregate channel flag is set, callback is not called for code 1. The next
            // result goes to successCallback instead.
            if (RuntimeConfig.useAggregateChannel) {
                RegisterRequest.startDeepLogin(this.request, this.request.userInfo.getUserName(), this.request.userInfo.getToken(), this.successCallback);
                return;
            }
            HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
            hashMap.put(AbstractLoginLoader.channelKey, this.request.userInfo);
            this.callback.onActionResult(1, hashMap);
            return;
        }
        this.callback.onActionResult(code, result);
    }
}
