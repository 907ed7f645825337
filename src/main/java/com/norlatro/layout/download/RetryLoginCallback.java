package com.norlatro.layout.download;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 重新登录回调
 */
class RetryLoginCallback implements ActionCallBack {
    final UploadFileTask task;
    final String account;
    final String password;
    final String token;

    RetryLoginCallback(UploadFileTask task, String account, String password, String token) {
        this.task = task;
        this.account = account;
        this.password = password;
        this.token = token;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int statue, Object response) {
        if (1 == statue) {
            // On status 1, login is submitted again 100 ms later through the dialog's content
            // view, with the same account, password and token. Other statuses do nothing.
            UploadFileTask.getDialog(task).mContentView.postDelayed(new Runnable() {
                {
                    // Never runs, because Boolean.FALSE unboxes to false.
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public void run() {
                    UploadFileTask.submitLogin(task, account, password, token);
                }
            }, 100L);
        }
    }
}
