/*
 * Click listener for the notice dialog's close icon; it closes the current dialog through
 * ActionManager.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.view.View;

import com.norlatro.layout.register.ActionManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Close handler for the notice dialog. The clicked view is ignored.
 */
class NoticeCloseListener implements View.OnClickListener {
    final NoticeDialog dialog;

    NoticeCloseListener(NoticeDialog dialog) {
        this.dialog = dialog;
        // never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        // Closing goes through ActionManager rather than the dialog held here.
        ActionManager.getInstance().closeDialog();
    }
}
