/*
 * The SDK's onLogout is answered by onLogoutSuccess. onSwitch and onLogoutFail are left to the
 * implementer, and nothing here calls them.
 */
package com.oding.gamesdk.callback;

import com.norlatro.layout.callback.LogoutAccountCallBack;

/**
 * 注销/切换账号回调：SDK 的注销(onLogout)即注销成功
 */
public interface OUniLogoutCallBack extends LogoutAccountCallBack {
    void onSwitch();

    void onLogoutSuccess();

    void onLogoutFail();

    @Override
    default void onLogout() {
        onLogoutSuccess();
    }
}
