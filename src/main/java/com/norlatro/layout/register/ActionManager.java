package com.norlatro.layout.register;

import android.app.Dialog;
import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;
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

    private static DialogManager dialogs() {
        return DialogManager.getInstance();
    }

    /** 加载中弹窗 */
    public void showToast(Context context, String message) {
        dialogs().showLoading(context, message);
    }

    public void showLoadingDialog(Context context, String message) {
        dialogs().showLoading(context, message);
    }

    public void showLoading() {
        dialogs().showLoading();
    }

    public void hideLoading() {
        dialogs().dismissProgress();
    }

    public void dismissLoadingDialog() {
        dialogs().dismissProgress();
    }

    /** 关闭登录中和加载中弹窗 */
    public void clearSession() {
        dialogs().dismissLoading();
    }

    public void prepare() {
        dialogs().dismissLoading();
    }

    /** 登录中弹窗是否还在 */
    public boolean isActive() {
        return dialogs().isLoginPageActive();
    }

    /** 注销中提示 */
    public void dismissDialog() {
        dialogs().dismissCancelDialog();
    }

    /** 手势验证 */
    public void requestCode(Context context, ActionCallBack callback, boolean needVerify) {
        dialogs().showVerificationDialog(context, callback, needVerify);
    }

    public void closeVaptchaDialog() {
        dialogs().closeVaptchaDialog();
    }

    /** 注册成功后的账号密码展示 */
    public Dialog showLoginDialog(Context context, String account, String password) {
        return dialogs().showAccountInfoDialog(context, account, password);
    }

    /** 支付加载页 */
    public void clearCache() {
        dialogs().dismissPayDialog();
    }

    public void closePayDialogs() {
        dialogs().dismissPayDialog();
    }

    public void dismissPayDialog() {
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
