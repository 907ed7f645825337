/*
 * Receives the result of the server-side token check that UserPrivacyDialog's signal bridge
 * starts. It closes the loading and verification dialogs, then reports to the dialog's mCallback:
 * state 1 on success, otherwise a toast and state 3.
 */
package com.norlatro.layout.dialog.auth;

import android.text.TextUtils;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.register.ActionManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 *  隐私政策页面二次验证回调
 */
class PrivacyVerifyCallBack implements ActionCallBack {

    final UserPrivacyDialog dialog;

    PrivacyVerifyCallBack(UserPrivacyDialog dialog) {
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int state, Object obj) {
        ActionManager.getInstance().dismissLoadingDialog();
        ActionManager.getInstance().closeVaptchaDialog();
        if (1 == state) {
            dialog.mCallback.onActionResult(1, null);
        } else {
            // The failure toast uses a non-empty String result from the checker as its text. Any
            // other object, including null or an empty string, falls back to the fixed message.
            if (obj instanceof String) {
                String str = (String) obj;
                if (!TextUtils.isEmpty(str)) {
                    ToastUtils.show(str);
                } else {
                    ToastUtils.show("(MixSDK)手势验证失败，请重试");
                }
            } else {
                ToastUtils.show("(MixSDK)手势验证失败，请重试");
            }
            dialog.mCallback.onActionResult(3, null);
        }
    }
}
