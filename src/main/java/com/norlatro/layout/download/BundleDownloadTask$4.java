package com.norlatro.layout.download;

import android.content.Context;

import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.register.ActionManager;
import com.ylwl.fixpatch.AntilazyLoad;

class BundleDownloadTask$4 implements ActionCallBack {
    final BundleDownloadTask val$task;
    final Context val$context;
    final UserInfo val$user;
    final UserInfo val$juheUser;

    BundleDownloadTask$4(BundleDownloadTask task, Context context, UserInfo user, UserInfo juheUser) {
        this.val$task = task;
        this.val$context = context;
        this.val$user = user;
        this.val$juheUser = juheUser;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void onActionResult(int resultCode, Object data) {
        ActionManager.getInstance().hideLoading();
        if (data instanceof RealNameVerifiedInfo && data != null) {
            BundleDownloadTask.handleRealName(this.val$task, (RealNameVerifiedInfo) data, this.val$context, this.val$user, this.val$juheUser);
        } else {
            BundleDownloadTask.showLoginError(this.val$task);
        }

    }
}
