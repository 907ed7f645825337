/*
 * Single-method callback with no arguments, called on game exit.
 */
package com.norlatro.layout.callback;

/**
 * 退出游戏回调
 */
public interface ExitCallBack {
    void onExit();
}
