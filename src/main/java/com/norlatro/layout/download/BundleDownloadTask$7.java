package com.norlatro.layout.download;

import android.content.Context;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserStore;
import com.ylwl.fixpatch.AntilazyLoad;

class BundleDownloadTask$7 implements ActionCallBack {
    final BundleDownloadTask val$task;
    final Context val$context;
    final String val$boxAccount;
    final String val$boxToken;

    BundleDownloadTask$7(BundleDownloadTask task, Context context, String boxAccount, String boxToken) {
        this.val$task = task;
        this.val$context = context;
        this.val$boxAccount = boxAccount;
        this.val$boxToken = boxToken;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void onActionResult(int resultCode, Object data) {
        UserInfo info = (UserInfo) data;
        UserStore storage = new UserStore(this.val$context);
        UserInfo savedInfo = new UserInfo(info, false);
        savedInfo.setAccount(this.val$boxAccount);
        savedInfo.setBoxToken(this.val$boxToken);
        savedInfo.setLastLoginTime("" + System.currentTimeMillis());
        savedInfo.setLoginType(3);
        storage.saveAccount(savedInfo);
        storage.commit();
    }
}
