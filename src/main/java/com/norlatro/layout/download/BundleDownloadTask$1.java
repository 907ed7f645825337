package com.norlatro.layout.download;

import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.auth.AdvertDialog;
import com.ylwl.fixpatch.AntilazyLoad;

class BundleDownloadTask$1 implements ActionCallBack {
    final BundleDownloadTask val$task;
    final AdvertDialog val$dialog;

    BundleDownloadTask$1(BundleDownloadTask task, AdvertDialog dialog) {
        this.val$task = task;
        this.val$dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void onActionResult(int resultCode, Object data) {
        if (resultCode == 1) {
            this.val$dialog.showAdvert((AdvertInfo) data);
        }

    }
}
