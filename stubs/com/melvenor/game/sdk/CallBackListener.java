/*
 * Stand-in for the melvenor platform framework's callback type (the host program that loads
 * platform plug-ins): the host hands it in and reads each result's code and text.
 */
package com.melvenor.game.sdk;

public interface CallBackListener {
    void callBack(int code, String msg);
}
