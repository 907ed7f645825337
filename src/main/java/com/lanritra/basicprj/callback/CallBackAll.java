/*
 * Reports channel outcomes to the game, with one method per success, failure or cancel of auth,
 * login, logout, pay and exit. csdkInit receives the instance to call.
 */
package com.lanritra.basicprj.callback;

import com.lanritra.basicprj.bean.CsdkLoginBean;

/**
 * 渠道结果回调给游戏
 */
public interface CallBackAll {
    void authSuccess();

    void authFail(int code, String msg);

    void loginSuccess(CsdkLoginBean bean);

    void logoutSuccess();

    void logoutFaild(int code, String msg);

    void paySuccess(String msg);

    void payCancel();

    void payFail(int code, String msg);

    void exit();

    void exitCancel();

    void exitFail(int code, String msg);
}
