package com.norlatro.layout.download;

import android.content.Context;
import android.view.View;

import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.register.ActionManager;
import com.ylwl.fixpatch.AntilazyLoad;

class BundleDownloadTask$8 implements View.OnClickListener {
    final BundleDownloadTask val$task;
    final Context val$context;

    BundleDownloadTask$8(BundleDownloadTask task, Context context) {
        this.val$task = task;
        this.val$context = context;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void onClick(View view) {
        BundleDownloadTask.setPending(this.val$task, true);
        if (BundleDownloadTask.getLoader(this.val$task) != null) {
            BundleDownloadTask.getLoader(this.val$task).cancelAll();
            BundleDownloadTask.setLoader(this.val$task, null);
        }

        ActionManager.getInstance().clearSession();
        com.norlatro.layout.manager.DialogManager.getInstance().logout(this.val$context);
    }
}
