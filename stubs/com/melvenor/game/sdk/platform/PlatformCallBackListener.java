/*
 * Stand-in for the melvenor platform framework's plug-in callback (host program): code, text and
 * whether the result is final for the host.
 */
package com.melvenor.game.sdk.platform;

public interface PlatformCallBackListener {
    void callBack(int code, String msg, boolean flag);
}
