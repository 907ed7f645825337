/*
 * Two-outcome callback for auth: success or failure, with no data.
 */
package com.norlatro.layout.callback;

/**
 * 初始化(认证)回调
 */
public interface AuthCallBack {
    void onAuthSuccess();

    void onAuthFailed();
}
