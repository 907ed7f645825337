/*
 * Keeps at most one live dialog of each kind (loading, notice, exit, action) in static fields,
 * behind a singleton created lazily. A show method builds and shows a dialog and stores it; its
 * dismiss method closes it and clears the field. Each dialog's dismiss listener calls that dismiss
 * method, so closing a dialog by any route clears the field. Notice, exit and action dialogs are
 * replaced by a new one on every show. The loading dialog is reused while it exists.
 */
package com.lanritra.basicprj.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.ExitCallBack;
import com.lanritra.basicprj.dialog.ActionDialog;
import com.lanritra.basicprj.dialog.ExitDialog;
import com.lanritra.basicprj.dialog.LoadingDialog;
import com.lanritra.basicprj.dialog.NoticeDialog;

/**
 * Dialog生成管理类
 */
public class DialogManager {
    /**
     * Created on the first getInstance call, with no locking.
     */
    private static DialogManager instance;
    private static LoadingDialog loadingDialog;
    private static NoticeDialog noticeDialog;
    private static ExitDialog exitDialog;
    private static ActionDialog actionDialog;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Dialog 旋转等待
     */
    public LoadingDialog showLoading(Context context, CharSequence message) {
        // The loading dialog is reused while the field is set, so a later call keeps the first
        // dialog and the context it was built with.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        // Clears the field on any dismissal, so the next showLoading builds a fresh dialog.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissLoading();
            }
        });
        loadingDialog.show();
        // Set after show; a null or empty message leaves the current text as it is.
        if (!TextUtils.isEmpty(message)) {
            if (loadingDialog != null) {
                loadingDialog.setMessage(message);
            }
        }
        return loadingDialog;
    }

    /**
     * 隐藏LoadingDialog
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // Cleared even when the dialog was not showing, so a hidden dialog is never reused.
        loadingDialog = null;
    }


    /**
     * 显示公告Dialog
     */
    public NoticeDialog showNotice(Context context, NoticeBean bean, ActionCallBack callBack) {
        // An earlier notice is closed and replaced, never stacked; its dismiss listener, which
        // runs later, leaves the new one alone.
        if (noticeDialog != null) {
            dismissNotice();
        }
        noticeDialog = new NoticeDialog(context, bean, callBack);
        noticeDialog.show();
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == noticeDialog) {
                    dismissNotice();
                }
            }
        });
        return noticeDialog;
    }

    public void dismissNotice() {
        if (noticeDialog != null) {
            // Unlike dismissLoading and dismissAction, this calls dismiss without checking
            // isShowing.
            noticeDialog.dismiss();
        }
        noticeDialog = null;
    }


    public ExitDialog showExit(Context context, ExitCallBack callBack) {
        if (exitDialog != null) {
            dismissExit();
        }

        exitDialog = new ExitDialog(context, callBack);
        exitDialog.show();
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The identity check keeps the listener of a replaced exit dialog, which fires
                // after the field has moved on, from closing its successor.
                if (dialogInterface == exitDialog) {
                    dismissExit();
                }
            }
        });
        return exitDialog;
    }

    public void dismissExit() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        exitDialog = null;
    }

    public ActionDialog showAction(Context context, String msg, ActionCallBack callBack) {
        if (actionDialog != null) {
            dismissAction();
        }

        actionDialog = new ActionDialog(context);
        // The callback is attached before show, so it is in place once the dialog is visible.
        actionDialog.setCallBack(callBack);
        actionDialog.show();
        // A null msg keeps the dialog's own text; an empty string is still set and replaces it.
        if (msg != null) {
            actionDialog.setContentText(msg);
        }
        actionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Same guard as for the exit dialog: only the current action dialog clears the
                // field.
                if (dialogInterface == actionDialog) {
                    dismissAction();
                }
            }
        });

        return actionDialog;
    }

    public void dismissAction() {
        if (actionDialog != null) {
            if (actionDialog.isShowing()) {
                actionDialog.dismiss();
            }
        }
        actionDialog = null;
    }

}
