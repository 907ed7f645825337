package com.oding.gamesdk.callback;

import com.norlatro.layout.callback.ExitCallBack;

/**
 * 退出游戏回调：即 SDK 的 ExitCallBack
 */
public interface OUniExitCallBack extends ExitCallBack {
}
