/*
 * Reloads the privacy page on the thread this handler was built on. A message with what == 2, sent
 * by the dialog's reload bridge, loads mReferer; other codes are ignored.
 */
package com.norlatro.layout.dialog.auth;

import android.os.Handler;
import android.os.Message;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 *  刷新隐私页面Handler
 */
class ReloadHandler extends Handler {

    final UserPrivacyDialog dialog;

    ReloadHandler(UserPrivacyDialog dialog) {
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            dialog.mWebView.loadUrl(dialog.mReferer);
        }
    }
}
