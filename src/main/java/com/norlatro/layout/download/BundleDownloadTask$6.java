package com.norlatro.layout.download;

import android.content.Context;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserStore;
import com.ylwl.fixpatch.AntilazyLoad;

class BundleDownloadTask$6 implements ActionCallBack {
    final BundleDownloadTask val$task;
    final Context val$context;
    final String val$account;
    final int val$loginType;

    BundleDownloadTask$6(BundleDownloadTask task, Context context, String account, int loginType) {
        this.val$task = task;
        this.val$context = context;
        this.val$account = account;
        this.val$loginType = loginType;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void onActionResult(int resultCode, Object data) {
        UserInfo info = (UserInfo) data;
        UserStore storage = new UserStore(this.val$context);
        UserInfo savedInfo = new UserInfo(info, false);
        savedInfo.setAccount(this.val$account);
        int loginType = this.val$loginType;
        savedInfo.setLoginType(loginType == 0 ? 4 : loginType);
        savedInfo.setLastLoginTime("" + System.currentTimeMillis());
        storage.saveRefreshLogin(savedInfo);
        storage.commit();
    }
}
