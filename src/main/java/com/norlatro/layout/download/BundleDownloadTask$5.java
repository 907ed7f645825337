package com.norlatro.layout.download;

import android.content.Context;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserStore;
import com.ylwl.fixpatch.AntilazyLoad;

class BundleDownloadTask$5 implements ActionCallBack {
    final BundleDownloadTask val$task;
    final Context val$context;
    final String val$account;
    final String val$password;

    BundleDownloadTask$5(BundleDownloadTask task, Context context, String account, String password) {
        this.val$task = task;
        this.val$context = context;
        this.val$account = account;
        this.val$password = password;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void onActionResult(int resultCode, Object data) {
        UserInfo info = (UserInfo) data;
        UserStore storage = new UserStore(this.val$context);
        UserInfo savedInfo = new UserInfo(info, false);
        savedInfo.setAccount(this.val$account);
        savedInfo.setPassword(this.val$password);
        savedInfo.setLastLoginTime("" + System.currentTimeMillis());
        savedInfo.setLoginType(1);
        storage.saveAccount(savedInfo);
        storage.commit();
    }
}
