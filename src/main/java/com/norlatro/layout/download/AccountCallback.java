package com.norlatro.layout.download;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.main.MixSDK;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 账号信息处理结果回调
 */
class AccountCallback implements ActionCallBack {
    final UploadFileTask task;
    final boolean logout;
    final UserInfo channelInfo;
    final UserInfo juheInfo;

    /**
     * With logout set, 1 finishes login and anything else logs the account out. Without it, 1
     * calls loginWithUser with true and anything else fails.
     */
    AccountCallback(UploadFileTask task, boolean logout, UserInfo channelInfo, UserInfo juheInfo) {
        this.task = task;
        this.logout = logout;
        this.channelInfo = channelInfo;
        this.juheInfo = juheInfo;
        // Never runs, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int type, Object obj) {
        if (logout) {
            if (1 == type) {
                UploadFileTask.finishLogin(task);
            } else {
                MixSDK.logoutAccount();
            }
        } else if (1 == type) {
            UploadFileTask.loginWithUser(task, channelInfo, juheInfo, true);
        } else {
            UploadFileTask.handleFailure(task);
        }
    }
}
