package com.norlatro.layout.download;

import android.content.DialogInterface;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserStore;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.auth.TelRegisterDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.register.ActionManager;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;

/**
 * 登录结果回调
 */
class LoginResultCallback implements ActionCallBack {
    final UploadFileTask task;
    final String account;
    final String password;

    LoginResultCallback(UploadFileTask task, String account, String password) {
        this.task = task;
        this.account = account;
        this.password = password;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int actionCode, Object response) {
        // Any code other than 1 only hides the loading indicator.
        if (1 == actionCode) {
            // The response must be a HashMap holding UserInfo values under "KEY_CHANNEL" and
            // "KEY_JUHE".
            if (!(response instanceof HashMap)) {
                UploadFileTask.handleFailure(task);
                return;
            }
            HashMap userInfoResMap = (HashMap) response;
            UserInfo channelInfo = (UserInfo) userInfoResMap.get("KEY_CHANNEL");
            UserInfo juheInfo = (UserInfo) userInfoResMap.get("KEY_JUHE");
            if (channelInfo != null) {
                // The force-bind flag is set to true only when channelInfo's value is "1". It is
                // set before the null check below.
                UserSession.getInstance().setForceBindPhoneByRegister("1".equals(channelInfo.getForceBindPhone()));
            }
            UserStore userStore = new UserStore(UploadFileTask.getDialog(task).getBaseContext());
            // Without channel info this returns silently: no failure is reported and loading stays
            // visible.
            if (channelInfo == null) {
                return;
            }

            // The stored user gets the account and password given here, the current time in
            // milliseconds as a string, and login type 1.
            final UserInfo loginUser = new UserInfo(channelInfo, false);
            loginUser.setAccount(account);
            loginUser.setPassword(password);
            loginUser.setLastLoginTime(System.currentTimeMillis() + "");
            loginUser.setLoginType(1);
            userStore.saveAccount(loginUser);
            userStore.commit();

            final UserInfo juheUser = UserInfo.getUserInfoByJH(juheInfo);
            // Coming from the phone register dialog, the login dialog is shown first, and login
            // continues only once that dialog is dismissed.
            if ((Object) UploadFileTask.getDialog(task) instanceof TelRegisterDialog) {
                ActionManager.getInstance().prepare();
                ActionManager.getInstance().hideLoading();
                ActionManager.getInstance().showLoginDialog(UploadFileTask.getDialog(task).getBaseContext(), loginUser.getAccount(),
                        loginUser.getPassword()).setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // If the login activity is gone, finishing or destroyed by then, the flow
                        // fails instead of logging in.
                        if (MixSDK.getLoginActivity() == null || MixSDK.getLoginActivity().isFinishing() || MixSDK.getLoginActivity().isDestroyed()) {
                            UploadFileTask.handleFailure(task);
                        } else {
                            UploadFileTask.loginWithUser(task, loginUser, juheUser);
                        }
                    }
                });
            } else {
                UploadFileTask.loginWithUser(task, loginUser, juheUser);
            }
        } else {
            ActionManager.getInstance().hideLoading();
        }
    }
}
