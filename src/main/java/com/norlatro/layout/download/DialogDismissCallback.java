package com.norlatro.layout.download;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.auth.LoggingInDialog;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * dialog关闭回调
 */
class DialogDismissCallback implements ActionCallBack {
    final UploadFileTask task;

    DialogDismissCallback(UploadFileTask task) {
        this.task = task;
        // Never runs, because Boolean.FALSE unboxes to false. It only references AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int type, Object obj) {
        // Every type except 1 dismisses the dialog. The cast requires the dialog returned by
        // getDialog to be a LoggingInDialog.
        if (type != 1)
            ((LoggingInDialog) (Object) UploadFileTask.getDialog(task)).dismiss();
    }
}
