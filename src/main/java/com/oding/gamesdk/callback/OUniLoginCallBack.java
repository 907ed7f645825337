/*
 * Adapts the SDK's LoginCallBack to the game's method names. Implementers write onLoginSuccess
 * with an OUniUserInfo, onLoginFailed and onLoginCanceled. The default methods route the SDK's
 * success and cancel calls to them, wrapping each UserInfo in a new OUniUserInfo.
 */
package com.oding.gamesdk.callback;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.LoginCallBack;
import com.oding.gamesdk.model.params.OUniUserInfo;

/**
 * 登录回调：SDK 的 LoginCallBack，用户信息以 OUniUserInfo 交出
 */
public interface OUniLoginCallBack extends LoginCallBack {
    void onLoginSuccess(OUniUserInfo userInfo);

    void onLoginFailed();

    void onLoginCanceled();

    @Override
    default void onLoginSuccess(UserInfo userInfo) {
        onLoginSuccess(new OUniUserInfo(userInfo));
    }

    @Override
    default void onLoginCancel() {
        onLoginCanceled();
    }
}
