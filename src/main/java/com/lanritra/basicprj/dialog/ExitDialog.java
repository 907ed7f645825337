/*
 * Asks the player to confirm leaving, with confirm and cancel buttons found by resource name in
 * the app's package. Each button dismisses the dialog and then calls the matching ExitCallBack
 * method.
 */
package com.lanritra.basicprj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lanritra.basicprj.callback.ExitCallBack;

/**
 * 退出确认框: 确定回调onConfirm, 取消回调onCancel, 两者都会关闭弹框
 */
public class ExitDialog extends Dialog {

    /**
     * The callback is fixed at construction and may be null, in which case both buttons only close
     * the dialog.
     */
    public ExitDialog(Context context, final ExitCallBack callBack) {
        // The dialog is left cancelable, so the back key closes it without either callback
        // running.
        super(context);
        String pkg = context.getPackageName();
        setContentView(context.getResources().getIdentifier("csdk_dialog_exit", "layout", pkg));
        findViewById(context.getResources().getIdentifier("csdk_exit_confirm", "id", pkg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means onConfirm runs with the dialog already closed.
                dismiss();
                if (callBack != null) {
                    callBack.onConfirm();
                }
            }
        });
        findViewById(context.getResources().getIdentifier("csdk_exit_cancel", "id", pkg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
    }
}
