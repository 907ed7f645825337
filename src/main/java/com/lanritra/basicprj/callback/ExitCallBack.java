/*
 * Receives ExitDialog's choice; the dialog is already dismissed when either method runs.
 */
package com.lanritra.basicprj.callback;

/**
 * 退出弹框回调: 确认退出或取消
 */
public interface ExitCallBack {
    void onConfirm();

    void onCancel();
}
