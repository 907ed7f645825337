package com.norlatro.layout.download;

import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.register.ActionManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 实名认证回调解析返回信息
 */
class RealNameCallback implements ActionCallBack {
    final UploadFileTask task;
    final UserInfo channelInfo;
    final UserInfo juheInfo;

    RealNameCallback(UploadFileTask task, UserInfo channelInfo, UserInfo juheInfo) {
        this.task = task;
        this.channelInfo = channelInfo;
        this.juheInfo = juheInfo;
        // Never runs, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int statue, Object response) {
        // Loading is hidden before either branch runs.
        ActionManager.getInstance().hideLoading();
        // instanceof already excludes null. The status is not checked; any response that is not a
        // RealNameVerifiedInfo fails.
        if ((response instanceof RealNameVerifiedInfo) && response != null) {
            UploadFileTask.loginWithRealName(task, (RealNameVerifiedInfo) response, UploadFileTask.getDialog(
                    task).getBaseContext(), channelInfo, juheInfo);
        } else {
            UploadFileTask.handleFailure(task);
        }
    }
}
