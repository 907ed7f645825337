package com.oding.gamesdk.callback;

import com.norlatro.layout.callback.AuthCallBack;

/**
 * 初始化(认证)回调：即 SDK 的 AuthCallBack
 */
public interface OUniAuthCallBack extends AuthCallBack {
}
