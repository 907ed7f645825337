/*
 * Shows a text message in a dialog whose layout and view ids are looked up by name in the app's
 * package. Its OK button closes the dialog and reports the current text to an optional
 * ActionCallBack.
 */
package com.lanritra.basicprj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanritra.basicprj.callback.ActionCallBack;

/**
 * 提示框: 显示一段文字, 点击确定后以 onActionResult(1, 文字) 回调并关闭
 */
public class ActionDialog extends Dialog {
    private final TextView contentView;
    /**
     * Set after construction; while it is null, OK only closes the dialog.
     */
    private ActionCallBack callBack;

    public ActionDialog(Context context) {
        super(context);
        String pkg = context.getPackageName();
        setContentView(context.getResources().getIdentifier("csdk_dialog_action", "layout", pkg));
        contentView = findViewById(context.getResources().getIdentifier("csdk_action_content", "id", pkg));
        findViewById(context.getResources().getIdentifier("csdk_action_ok", "id", pkg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback can show
                // another dialog at once. The text is still read from the view after dismissal.
                dismiss();
                if (callBack != null) {
                    callBack.onActionResult(1, contentView.getText().toString());
                }
            }
        });
    }

    public void setCallBack(ActionCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Can be called before or after show; OK reports whatever the view holds at click time.
     */
    public void setContentText(String text) {
        contentView.setText(text);
    }
}
