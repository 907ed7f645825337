package com.norlatro.layout.download;

import android.content.Context;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.main.MixSDK;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 账号信息处理结果回调（结果码 12 时带 Context 继续处理）
 */
class AccountContextCallback implements ActionCallBack {
    final UploadFileTask task;
    final boolean logout;
    final Context context;
    final UserInfo channelInfo;
    final UserInfo juheInfo;

    AccountContextCallback(UploadFileTask task, boolean logout, Context context, UserInfo channelInfo, UserInfo juheInfo) {
        this.task = task;
        this.logout = logout;
        this.context = context;
        this.channelInfo = channelInfo;
        this.juheInfo = juheInfo;
        // Never runs, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int type, Object obj) {
        // Type 12 continues login with the stored context. Its last argument is true under logout
        // and false otherwise. Without logout, type 1 uses the form without a context.
        if (logout) {
            if (type == 1) {
                UploadFileTask.finishLogin(task);
            } else if (type == 12) {
                UploadFileTask.loginWithUser(task, context, channelInfo, juheInfo, true);
            } else {
                // Under logout, any type other than 1 or 12 logs the account out.
                MixSDK.logoutAccount();
            }
        } else if (1 == type) {
            UploadFileTask.loginWithUser(task, channelInfo, juheInfo, true);
        } else if (type == 12) {
            UploadFileTask.loginWithUser(task, context, channelInfo, juheInfo, false);
        } else {
            UploadFileTask.handleFailure(task);
        }
    }
}
