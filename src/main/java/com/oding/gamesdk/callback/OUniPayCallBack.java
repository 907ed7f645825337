package com.oding.gamesdk.callback;

import com.norlatro.layout.callback.PayCallBack;

/**
 * 支付回调：即 SDK 的 PayCallBack
 */
public interface OUniPayCallBack extends PayCallBack {
}
