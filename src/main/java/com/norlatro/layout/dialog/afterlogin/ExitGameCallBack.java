package com.norlatro.layout.dialog.afterlogin;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.register.ActionManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Relays an action result to the exit dialog's callback.
 */
class ExitGameCallBack implements ActionCallBack {
    final ExitGameDialog exitDialog;

    ExitGameCallBack(ExitGameDialog exitDialog) {
        this.exitDialog = exitDialog;
        // never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int resultCode, Object result) {
        // Code 1 is passed on unchanged. Any other code first clears the ActionManager cache and
        // then reports 3.
        if (resultCode == 1) {
            ExitGameDialog.getCallBack(this.exitDialog).onActionResult(1, null);
        } else {
            ActionManager.getInstance().clearCache();
            ExitGameDialog.getCallBack(this.exitDialog).onActionResult(3, null);
        }

    }
}
