package com.norlatro.layout.download;

import android.content.Context;
import android.view.View;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.register.ActionManager;
import com.norlatro.layout.request.CancellationRevokeTask;
import com.ylwl.fixpatch.AntilazyLoad;

class BundleDownloadTask$10 implements View.OnClickListener {
    final BundleDownloadTask val$task;
    final Context val$context;
    final UserInfo val$user;
    final UserInfo val$juheUser;

    BundleDownloadTask$10(BundleDownloadTask task, Context context, UserInfo user, UserInfo juheUser) {
        this.val$task = task;
        this.val$context = context;
        this.val$user = user;
        this.val$juheUser = juheUser;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void onClick(View view) {
        ActionManager.getInstance().showToast(this.val$context, "正在撤销你的注销申请");
        (new CancellationRevokeTask(this.val$context)).revoke(new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            public void onActionResult(int resultCode, Object data) {
                ActionManager.getInstance().hideLoading();
                if (resultCode == 1) {
                    ActionManager.getInstance().clearSession();
                    ActionManager.getInstance().dismissDialog();
                    if (!"1".equals(BundleDownloadTask$10.this.val$user.getAgreePrivacy())) {
                        BundleDownloadTask.handlePrivacyPending(BundleDownloadTask$10.this.val$task, BundleDownloadTask$10.this.val$context, BundleDownloadTask$10.this.val$user, BundleDownloadTask$10.this.val$juheUser);
                    } else {
                        BundleDownloadTask.handlePrivacyAgreed(BundleDownloadTask$10.this.val$task, BundleDownloadTask$10.this.val$context, BundleDownloadTask$10.this.val$user, BundleDownloadTask$10.this.val$juheUser);
                    }
                } else {
                    ToastUtils.show(data != null && data instanceof String ? String.valueOf(data) : "(MixSDK)注销申请撤销失败,请稍后重试");
                }
            }
        }, this.val$user.getUserName(), this.val$user.getAccessToken());
    }
}
