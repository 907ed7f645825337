package com.norlatro.layout.download;

import android.content.Context;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.main.MixSDK;
import com.ylwl.fixpatch.AntilazyLoad;

class BundleDownloadTask$3 implements ActionCallBack {
    final BundleDownloadTask val$task;
    final boolean val$logout;
    final Context val$context;
    final UserInfo val$user;
    final UserInfo val$juheUser;

    BundleDownloadTask$3(BundleDownloadTask task, boolean logout, Context context, UserInfo user, UserInfo juheUser) {
        this.val$task = task;
        this.val$logout = logout;
        this.val$context = context;
        this.val$user = user;
        this.val$juheUser = juheUser;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void onActionResult(int resultCode, Object data) {
        if (this.val$logout) {
            if (resultCode == 1) {
                BundleDownloadTask.openLogin(this.val$task, this.val$context);
            } else {
                MixSDK.logoutAccount();
            }
        } else if (1 == resultCode) {
            BundleDownloadTask.handleLoginWithFlag(this.val$task, this.val$context, this.val$user, this.val$juheUser, true);
        } else {
            BundleDownloadTask.showLoginError(this.val$task);
        }

    }
}
