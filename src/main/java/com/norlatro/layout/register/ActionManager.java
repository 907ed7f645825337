/*
 * Lazily created singleton facade: each method fetches DialogManager's instance and forwards to
 * one of its dialog calls. This lets the login and pay flows work with these names rather than
 * DialogManager's own.
 */
package com.norlatro.layout.register;

import android.content.Context;

import com.norlatro.layout.manager.DialogManager;

/**
 * @Description: 登录、支付流程里的弹窗操作，按流程中的叫法转给 DialogManager
 */
public class ActionManager {

    private static ActionManager instance;

    private ActionManager() {
    }

    public static synchronized ActionManager getInstance() {
        if (instance == null) {
            instance = new ActionManager();
        }
        return instance;
    }

    /**
     * Looked up on every call rather than cached, so calls always reach DialogManager's current
     * instance.
     */
    private static DialogManager dialogs() {
        return DialogManager.getInstance();
    }

    /** 加载中弹窗 */
    public void showLoadingDialog(Context context, String message) {
        dialogs().showLoading(context, message);
    }

    /**
     * Takes no context or message; DialogManager decides which ones the dialog uses.
     */
    public void showLoading() {
        dialogs().showLoading();
    }

    public void dismissLoadingDialog() {
        dialogs().dismissProgress();
    }

    public void closeVaptchaDialog() {
        dialogs().closeVaptchaDialog();
    }

    /** 支付加载页 */
    public void closePayDialogs() {
        dialogs().dismissPayDialog();
    }

    public void dismissVoucherDialog() {
        dialogs().dismissVoucherDialog();
    }

    /** 公告 */
    public void closeDialog() {
        dialogs().dismissNoticeDialog();
    }

    /** 客服中心 */
    public void open(Context context) {
        dialogs().showServiceCenter(context);
    }
}
