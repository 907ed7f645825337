/*
 * Confirmation dialog whose only button reports result 1 with an empty message to the given
 * callback, then asks DialogManager to close it.
 */
package com.norlatro.layout.dialog.afterlogin.popup;

import android.content.Context;
import android.view.View;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager;

public class CommitSucceedDialog extends BaseContextDialog {
    private final ActionCallBack callback;

    public CommitSucceedDialog(Context context, ActionCallBack callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_commit_succeed");
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_affirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismissal. A null callback throws
                // NullPointerException on click, so the dialog is never dismissed.
                callback.onActionResult(1, "");
                DialogManager.getInstance().dismissCommitSucceedDialog();
            }
        });
    }
}
