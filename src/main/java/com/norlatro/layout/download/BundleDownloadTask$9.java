package com.norlatro.layout.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.register.ActionManager;
import com.norlatro.layout.request.AbstractLoginLoader;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;

class BundleDownloadTask$9 extends Handler {
    final BundleDownloadTask val$task;
    final AbstractLoginLoader val$loader;
    final ActionCallBack val$callback;
    final String val$account;
    final Context val$context;
    final String val$loginKey;
    final String val$loginSecret;

    BundleDownloadTask$9(BundleDownloadTask task, AbstractLoginLoader loader, ActionCallBack callback, String account, Context context, String loginKey, String loginSecret) {
        this.val$task = task;
        this.val$loader = loader;
        this.val$callback = callback;
        this.val$account = account;
        this.val$context = context;
        this.val$loginKey = loginKey;
        this.val$loginSecret = loginSecret;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (!BundleDownloadTask.isDestroyed(this.val$task) && ActionManager.getInstance().isActive()) {
            if (BundleDownloadTask.getLoader(this.val$task) != null) {
                BundleDownloadTask.getLoader(this.val$task).cancelAll();
                BundleDownloadTask.setLoader(this.val$task, null);
            }

            BundleDownloadTask.setLoader(this.val$task, this.val$loader);
            BundleDownloadTask.getLoader(this.val$task).login(new ActionCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                public void onActionResult(int resultCode, Object data) {
                    if (resultCode == 1) {
                        if (!BundleDownloadTask.isDestroyed(BundleDownloadTask$9.this.val$task) && ActionManager.getInstance().isActive()) {
                            if (data instanceof HashMap) {
                                HashMap userMap = (HashMap) data;
                                UserInfo channelUser = (UserInfo) userMap.get("KEY_CHANNEL");
                                UserInfo juheUser = (UserInfo) userMap.get("KEY_JUHE");
                                if (channelUser != null) {
                                    UserSession.getInstance().setForceBindPhoneByLogin("1".equals(channelUser.getForceBindPhone()));
                                }

                                UserSession.getInstance().isForceBindPhoneByRegister();
                                BundleDownloadTask$9.this.val$callback.onActionResult(1, channelUser);
                                channelUser = new UserInfo(channelUser, false);
                                channelUser.setAccount(BundleDownloadTask$9.this.val$account);
                                juheUser = UserInfo.getUserInfoByJH(juheUser);
                                BundleDownloadTask.handleLogin(BundleDownloadTask$9.this.val$task, BundleDownloadTask$9.this.val$context, channelUser, juheUser);
                            } else {
                                BundleDownloadTask.showLoginError(BundleDownloadTask$9.this.val$task);
                            }

                        }
                    } else {
                        if (data instanceof ResultWrapper && "1".equals(((ResultWrapper) data).getInLimit())) {
                            ActionManager.getInstance().requestCode(BundleDownloadTask$9.this.val$context, new ActionCallBack() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(AntilazyLoad.class);
                                    }
                                }

                                public void onActionResult(int resultCode, Object data) {
                                    if (1 == resultCode) {
                                        String code = (String) data;
                                        BundleDownloadTask.loginWithCode(BundleDownloadTask$9.this.val$task, BundleDownloadTask$9.this.val$context, BundleDownloadTask$9.this.val$account, BundleDownloadTask$9.this.val$loader, BundleDownloadTask$9.this.val$callback, code, UserSession.getInstance().getScene());
                                    } else {
                                        BundleDownloadTask.promptAccount(BundleDownloadTask$9.this.val$task, BundleDownloadTask$9.this.val$context, BundleDownloadTask$9.this.val$account);
                                    }

                                }
                            }, false);
                        } else {
                            BundleDownloadTask.promptAccount(BundleDownloadTask$9.this.val$task, BundleDownloadTask$9.this.val$context, BundleDownloadTask$9.this.val$account);
                        }

                    }
                }
            }, this.val$loginKey, this.val$loginSecret);
        }

    }
}
