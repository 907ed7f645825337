/*
 * Single-method callback with no arguments, called after an account logout.
 */
package com.norlatro.layout.callback;

/**
 * 注销/切换账号回调
 */
public interface LogoutAccountCallBack {
    void onLogout();
}
