/*
 * Delivers a UserInfo on success, or a bare cancel signal.
 */
package com.norlatro.layout.callback;

import com.norlatro.layout.bean.UserInfo;

/**
 * 登录回调
 */
public interface LoginCallBack {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginCancel();
}
