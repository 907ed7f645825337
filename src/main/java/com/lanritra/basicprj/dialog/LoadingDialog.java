/*
 * Waiting dialog with one message line; its layout and text view are found by name in the app's
 * package.
 */
package com.lanritra.basicprj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 旋转等待框
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // 资源按名称查找(应用自己的包)
        String pkg = context.getPackageName();
        setContentView(context.getResources().getIdentifier("csdk_dialog_loading", "layout", pkg));
        messageView = findViewById(context.getResources().getIdentifier("csdk_loading_msg", "id", pkg));
        // Because it is not cancelable, the back key cannot close it, and the code that shows it
        // must dismiss it.
        setCancelable(false);
    }

    /**
     * Can be changed while the dialog is showing, for example to report progress of a request.
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
