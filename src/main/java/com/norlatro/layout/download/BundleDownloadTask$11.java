package com.norlatro.layout.download;

import android.content.Context;
import android.view.View;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.register.ActionManager;
import com.ylwl.fixpatch.AntilazyLoad;

class BundleDownloadTask$11 implements View.OnClickListener {
    final BundleDownloadTask val$task;
    final Context val$context;
    final UserInfo val$user;

    BundleDownloadTask$11(BundleDownloadTask task, Context context, UserInfo user) {
        this.val$task = task;
        this.val$context = context;
        this.val$user = user;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void onClick(View view) {
        ActionManager.getInstance().dismissDialog();
        BundleDownloadTask.promptAccount(this.val$task, this.val$context, this.val$user.getAccount());
    }
}
