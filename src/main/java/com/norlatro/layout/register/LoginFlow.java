/*
 * Runs the SDK's login sequence from an entry point to a logged-in session. Each public entry
 * method checks its input, then passes an AbstractLoginLoader to startLoginWithLoader. That method
 * shows the account dialog, waits two seconds and then runs the loader. A successful result then
 * goes through a fixed chain: service-center task, optional market dialog, notice request,
 * pending-cancellation check, privacy consent, real-name and phone-binding prompts, and finally
 * completeLogin with afterLoginSetup. The fields cancelled and currentDialog are shared by the
 * cancel button, the delayed handler and the loader callback, so each step checks them before
 * going on.
 */
package com.norlatro.layout.register;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.request.AccountUserInfoTask;
import com.norlatro.layout.request.SmsCodeRequest;
import com.norlatro.layout.request.AbstractLoginLoader;
import com.norlatro.layout.request.BoxUserInfoTask;
import com.norlatro.layout.request.CancellationRevokeTask;
import com.norlatro.layout.request.AdvertLoader;
import com.norlatro.layout.request.ProtocolPopupQuery;
import com.norlatro.layout.request.RealNameRequest;
import com.norlatro.layout.request.TokenLogin;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserProtocolPopInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.SettingsStore;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.data.UserStore;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.TaskManager;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.CacheCleaner;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.layout.widget.TimeTextView;
import com.norlatro.messagecollect.CollectManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each step of the chain ends in one of three ways: completeLogin, which reports success to the
 * registered login callback; notifyLoginCancel, which reports a cancel; or openLoginPage, which
 * returns the user to the login form.
 */
public class LoginFlow {

    /**
     * Holds the loader that is running now. It is cancelled with cancelAll before it is replaced
     * or dropped, so two loaders never report into the same flow.
     */
    private AbstractLoginLoader currentDialog;
    /**
     * Holds the one advert request in flight; stopAdvert cancels it and sets it to null.
     */
    private AdvertLoader advertLoader;
    /**
     * Set to true by the account dialog's cancel button and reset to false each time
     * startLoginWithLoader runs. The delayed handler and the loader callback read it, so a cancel
     * that lands during the wait or during the request drops the result.
     */
    private boolean cancelled = false;

    // ===== 广告 =====

    public void showAdvert(final com.norlatro.layout.dialog.auth.LoginDialog loginDialog) {
        // Cancels any earlier request first, so a slow old advert cannot be shown over the new
        // one.
        stopAdvert();
        advertLoader = new AdvertLoader(loginDialog.getBaseContext());
        advertLoader.loadAdvert(new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object result) {
                // Only state 1 carries an AdvertInfo; any other state is ignored and no advert is
                // shown.
                if (state == 1) {
                    loginDialog.showAdvert((AdvertInfo) result);
                }
            }
        }, 3);
    }

    public void stopAdvert() {
        if (advertLoader != null) {
            advertLoader.cancel();
            advertLoader = null;
        }
    }

    // ===== 登录入口 =====

    public void loginWithPassword(final Context context, final String account, final String password, boolean agreed) {
        // Hiding the keyboard comes first and any failure in it is swallowed, so a missing window
        // never blocks the login. Without an Activity it falls back to the login activity's
        // window.
        try {
            if (context instanceof Activity) {
                DeviceInfo.hideSoftInput(context, ((Activity) context).getWindow().getDecorView());
            } else if (com.norlatro.layout.main.MixSDK.getLoginActivity() != null) {
                DeviceInfo.hideSoftInput(context, com.norlatro.layout.main.MixSDK.getLoginActivity().getWindow().getDecorView());
            }
        } catch (Exception e) { }

        // Checks run in a fixed order: consent, then account, then password. Only the first
        // failing check is shown as a toast.
        if (!agreed) {
            com.pudding.toast.ToastUtils.show("(MixSDK)请先阅读并同意用户协议和隐私政策");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            com.pudding.toast.ToastUtils.show("(MixSDK)请输入手机号/账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            com.pudding.toast.ToastUtils.show("(MixSDK)请输入密码");
            return;
        }
        com.norlatro.layout.manager.DialogManager.getInstance().closeDialogs();

        // checkUserProtocol uses no instance fields, so running it on a separate instance does not
        // matter. The login itself still runs on this instance, because startLoginWithLoader is
        // called on this.
        LoginFlow loginFlow = new LoginFlow();
        loginFlow.checkUserProtocol(context, account, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                // Code 1 means the protocol dialog was accepted or was not needed; any other code
                // logs the user out instead of logging in.
                if (code==1) {
                    Log.d("userProtocolPopUp", "同意");
                    AccountUserInfoTask loader = new AccountUserInfoTask(context, account, password);
                    startLoginWithLoader(context, account, loader, new ActionCallBack() {
                        @Override
                        public void onActionResult(int code, Object result) {
                            // This runs from startLoginWithLoader as soon as the loader returns
                            // channel info, before the later checks. The account is therefore
                            // saved with its password and login type 1 even if a later step
                            // cancels.
                            UserInfo user = (UserInfo) result;
                            UserStore store = new UserStore(context);
                            UserInfo userInfo = new UserInfo(user, false);
                            userInfo.setAccount(account);
                            userInfo.setPassword(password);
                            userInfo.setLastLoginTime("" + System.currentTimeMillis());
                            userInfo.setLoginType(1);
                            store.saveAccount(userInfo);
                            store.commit();
                        }
                    }, null, null);
                } else {
                    Log.d("userProtocolPopUp", "拒绝");
                    com.norlatro.layout.manager.DialogManager.getInstance().logout(context);
                }
            }
        });
    }

    public void loginWithRefreshToken(final Context context, String limitToken, final String refreshToken, String scene, final String account, final int loginType) {
        // The refresh token goes into the session before the loader is built. completeLogin clears
        // it again by setting it to null.
        UserSession.setRefreshToken(refreshToken);
        TokenLogin loader = new TokenLogin(context, scene, account);
        startLoginWithLoader(context, account, loader, new ActionCallBack() {
            @Override
            public void onActionResult(int resultState, Object result) {
                UserInfo info = (UserInfo) result;
                UserStore store = new UserStore(context);
                UserInfo userInfo = new UserInfo(info, false);
                userInfo.setAccount(account);
                // A loginType of 0 means the caller gave none, so 4 is used. The SMS flow passes
                // 2.
                if (loginType != 0) userInfo.setLoginType(loginType);
                else userInfo.setLoginType(4);
                userInfo.setLastLoginTime("" + System.currentTimeMillis());
                // Refresh-token logins are saved with saveRefreshLogin, while password and box
                // logins use saveAccount.
                store.saveRefreshLogin(userInfo);
                store.commit();
            }
        }, limitToken, scene);
    }

    /** 获取登录验证码，发送期间按钮倒计时 */
    public void sendSmsCode(Context context, String phone, final TimeTextView countdown) {
        if (!ValidateUtils.isPhoneNumber(phone)) {
            com.pudding.toast.ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        // The countdown starts before the request returns. It is stopped only when the request
        // fails, so the user can ask again at once; on success it keeps running.
        countdown.startRun();
        new SmsCodeRequest(context).requestCode(phone, false, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                if (code != 1) countdown.stopRun();
            }
        });
    }

    /** 手机号验证码登录：服务端校验验证码并列出手机号的账号，用第一个账号的 refreshToken 令牌登录 */
    public void loginWithSmsCode(final Context context, final String phone, final String code, boolean agreed) {
        if (!agreed) {
            com.pudding.toast.ToastUtils.show("(MixSDK)请先阅读并同意用户协议和隐私政策");
            return;
        }
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            com.pudding.toast.ToastUtils.show(TextUtils.isEmpty(phone) ? "(MixSDK)请输入手机号" : "(MixSDK)请输入验证码");
            return;
        }
        // The list request runs on the thread pool executor, so it does not wait behind other
        // AsyncTasks that use the default serial executor.
        new RequestTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ApiRequests.fetchUserListByPhone(new TypeToken<ResultWrapper<ArrayList<UserInfo>>>() {
                    }.getType(), phone, code);
                } catch (Exception e) {
                    // Any exception, from the network or from parsing, is turned into a
                    // RequestException with the generic network message, so onError receives one
                    // readable message.
                    throw new RequestException("(MixSDK)登陆异常，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // Only the first account in the list is used. Its refresh token and user name go
                // to loginWithRefreshToken with type 2, so the SMS code is never sent to the login
                // loader itself.
                UserInfo user = ((ArrayList<UserInfo>) data).get(0);
                loginWithRefreshToken(context, null, user.getRefreshToken(), UserSession.getInstance().getScene(),
                        user.getUserName(), 2);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // A server message is shown when there is one; an empty one falls back to the
                // generic network message.
                com.pudding.toast.ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)登陆异常，请检查网络是否正常，稍后重试！" : msg);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void loginWithBoxToken(final Context context, final String boxToken, final String account) {
        // The box token goes to the loader and is also stored on the saved account, together with
        // login type 3.
        BoxUserInfoTask loader = new BoxUserInfoTask(context, boxToken, account);
        startLoginWithLoader(context, account, loader, new ActionCallBack() {
            @Override
            public void onActionResult(int resultState, Object result) {
                UserInfo info = (UserInfo) result;
                UserStore store = new UserStore(context);
                UserInfo userInfo = new UserInfo(info, false);
                userInfo.setAccount(account);
                userInfo.setBoxToken(boxToken);
                userInfo.setLastLoginTime("" + System.currentTimeMillis());
                userInfo.setLoginType(3);
                store.saveAccount(userInfo);
                store.commit();
            }
        }, null, null);
    }

    // ===== 核心登录流程 =====

    private void startLoginWithLoader(final Context context, final String account,
                                      final AbstractLoginLoader loader,
                                      final ActionCallBack callback,
                                      String limitToken, String scene) {
        // Cancel stops the loader, the loading dialog, the service-center and notice tasks and
        // every dialog, and then logs out. Setting cancelled first makes any callback already
        // queued drop its result.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelled = true;
                if (currentDialog != null) {
                    currentDialog.cancelAll();
                    currentDialog = null;
                }
                com.norlatro.layout.manager.DialogManager.getInstance().dismissLoading();
                TaskManager.getInstance().cancelServiceCenterTask();
                TaskManager.getInstance().cancelNoticeRequest();
                com.norlatro.layout.manager.DialogManager.getInstance().dismissAll();
                com.norlatro.layout.manager.DialogManager.getInstance().logout(context);
            }
        };
        // Existing dialogs are closed before the account dialog opens. cancelled is reset only
        // after that, so a cancel from an earlier attempt does not stop this one.
        com.norlatro.layout.manager.DialogManager.getInstance().closeDialogs();
        com.norlatro.layout.manager.DialogManager.getInstance().showAccountDialog(context, account, cancelListener);
        cancelled = false;
        // The no-argument Handler uses the Looper of the calling thread, so the loader starts on
        // the same thread about 2000 ms later. That gives the account dialog time to be cancelled
        // before any request is made.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 倒计时结束后如果没取消，继续登录
                if (!cancelled && com.norlatro.layout.manager.DialogManager.getInstance().isLoggingIn()) {
                    // An earlier loader that is still running is cancelled before this loader
                    // takes its place.
                    if (currentDialog != null) {
                        currentDialog.cancelAll();
                        currentDialog = null;
                    }
                    currentDialog = loader;
                    currentDialog.login(new ActionCallBack() {
                        @Override
                        public void onActionResult(int code, Object result) {
                            if (code == 1) {
                                // The result is checked again because the user may have cancelled,
                                // or the dialog may have closed, while the request was running. In
                                // that case the result is dropped without notice.
                                if (!cancelled && com.norlatro.layout.manager.DialogManager.getInstance().isLoggingIn()) {
                                    if (result instanceof HashMap) {
                                        HashMap resultMap = (HashMap) result;
                                        // A successful loader returns a HashMap with the channel
                                        // user under channelKey and the aggregate user under
                                        // juheKey. Any other result type ends in
                                        // notifyLoginCancel.
                                        final UserInfo info = (UserInfo) resultMap.get(AbstractLoginLoader.channelKey);
                                        final UserInfo infoJH = (UserInfo) resultMap.get(AbstractLoginLoader.juheKey);
                                        if (info != null) {
                                            UserSession.getInstance().setForceBindPhoneByLogin("1".equals(info.getForceBindPhone()));
                                        }
                                        // The caller's save callback runs here, before the
                                        // service-center step. The UserInfo copy made next is
                                        // given the typed account, so completeLogin can compare it
                                        // with the last saved login name.
                                        callback.onActionResult(1, info);
                                        final UserInfo userInfo = new UserInfo(info, false);
                                        userInfo.setAccount(account);
                                        final UserInfo userInfoJH = UserInfo.getUserInfoByJH(infoJH);
                                        // The task's result code is ignored: whether it succeeds
                                        // or fails, the flow goes on to showKefuThenContinue.
                                        TaskManager.getInstance().startServiceCenterTask(context, userInfo.getUserName(), userInfo.getAccessToken(), new ActionCallBack() {
                                            @Override
                                            public void onActionResult(int code, Object result) {
                                                showKefuThenContinue(context, userInfo, userInfoJH);
                                            }
                                        });
                                    } else {
                                        notifyLoginCancel();
                                    }
                                }
                            } else {
                                // If the failure is a ResultWrapper with inLimit "1", a
                                // verification dialog is shown. Its token restarts the whole flow
                                // with the same loader and callback, including the account dialog
                                // and the two-second wait. Any other failure, or refusing the
                                // verification, returns to the login page.
                                if (result instanceof ResultWrapper && "1".equals(((ResultWrapper) result).getInLimit())) {
                                    com.norlatro.layout.manager.DialogManager.getInstance().showVerificationDialog(context, new ActionCallBack() {
                                        @Override
                                        public void onActionResult(int code, Object result) {
                                            if (1 == code) {
                                                String limitToken = (String) result;
                                                startLoginWithLoader(context, account, loader, callback, limitToken, UserSession.getInstance().getScene());
                                            } else {
                                                openLoginPage(context, account);
                                            }
                                        }
                                    }, false);
                                } else {
                                    openLoginPage(context, account);
                                }
                            }
                        }
                    }, limitToken, scene);
                }
            }
        };
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private void showKefuThenContinue(final Context context, final UserInfo userInfo, final UserInfo userInfoJH) {
        // The market dialog appears only when the bean is loaded and both of its show flags equal
        // 1. With a null bean the flow goes straight on.
        ServiceCenterBean serviceCenterBean = ServiceCenterManager.getInstance().getServiceCenterBean();
        if (serviceCenterBean != null && serviceCenterBean.getKefuMarketShow() == 1 && serviceCenterBean.getKefuMarketLoginJumpShow() == 1) {
            com.norlatro.layout.manager.DialogManager.getInstance().dismissLoading();
            // Loading is hidden while the market dialog is open and shown again when it is
            // dismissed. The chain resumes only from the dismiss listener, so the login waits
            // until the user closes the dialog.
            com.norlatro.layout.manager.DialogManager.getInstance().showServiceMarket(context, "login", userInfo.getUserName(), "0", "0")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    com.norlatro.layout.manager.DialogManager.getInstance().showLoading(context, "加载中...");
                    checkAccountStatus(context, userInfo, userInfoJH);
                }
            });
        } else {
            checkAccountStatus(context, userInfo, userInfoJH);
        }
    }

    private void checkAccountStatus(final Context context, final UserInfo userInfo, final UserInfo userInfoJH) {
        TaskManager.getInstance().startNoticeRequest(context, new ActionCallBack() {
            @Override
            public void onActionResult(int resultState, Object result) {
                // A result of 1 only hides the loading dialog, and the chain stops at this point.
                // Any other result goes on to the cancellation check.
                if (resultState == 1) {
                    com.norlatro.layout.manager.DialogManager.getInstance().dismissLoading();
                } else {
                    handleCancellation(context, userInfo, userInfoJH);
                }
            }
        });
    }

    private void handleCancellation(final Context context, final UserInfo userInfo, final UserInfo userInfoJH) {
        com.norlatro.layout.manager.DialogManager.getInstance().dismissLoading();
        // A cancellation status of "1" holds the login behind the cancel dialog. Any other value
        // goes straight to the privacy and real-name steps.
        if ("1".equals(userInfo.getCancellationStatus())) {
            com.norlatro.layout.manager.DialogManager.getInstance().showCancelDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.norlatro.layout.manager.DialogManager.getInstance().showLoading(context, "正在撤销你的注销申请");
                    new CancellationRevokeTask(context).revoke(new ActionCallBack() {
                        @Override
                        public void onActionResult(int resultState, Object result) {
                            // The cancel dialog is closed only when the revoke succeeds. On
                            // failure it stays open with a toast, so the user can try again or
                            // decline.
                            com.norlatro.layout.manager.DialogManager.getInstance().dismissProgress();
                            if (resultState == 1) {
                                com.norlatro.layout.manager.DialogManager.getInstance().dismissLoading();
                                com.norlatro.layout.manager.DialogManager.getInstance().dismissCancelDialog();
                                if (!"1".equals(userInfo.getAgreePrivacy())) {
                                    goToPrivacyStep(context, userInfo, userInfoJH);
                                } else {
                                    checkRealNameStatus(context, userInfo, userInfoJH);
                                }
                            } else {
                                // A String result is shown as the server's message; anything else
                                // falls back to the generic revoke-failed message.
                                if (result != null && result instanceof String) {
                                    com.pudding.toast.ToastUtils.show(String.valueOf(result));
                                } else {
                                    com.pudding.toast.ToastUtils.show("(MixSDK)注销申请撤销失败,请稍后重试");
                                }
                            }
                        }
                    }, userInfo.getUserName(), userInfo.getAccessToken());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.norlatro.layout.manager.DialogManager.getInstance().dismissCancelDialog();
                    // Declining returns to the login page with the account filled in, and no
                    // cancel is reported to the login callback.
                    openLoginPage(context, userInfo.getAccount());
                }
            });
        } else {
            // Privacy consent is asked for whenever agreePrivacy is not "1", including when it is
            // null.
            if (!"1".equals(userInfo.getAgreePrivacy())) {
                goToPrivacyStep(context, userInfo, userInfoJH);
            } else {
                checkRealNameStatus(context, userInfo, userInfoJH);
            }
        }
    }

    private void goToPrivacyStep(final Context context, final UserInfo userInfo, final UserInfo userInfoJH) {
        com.norlatro.layout.manager.AgreementManager.getInstance().showPrivacyDialog(context, userInfo, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                // Only an accepted privacy dialog goes on to the real-name check; any other code
                // reports a cancel.
                if (code == 1) {
                    checkRealNameStatus(context, userInfo, userInfoJH);
                } else {
                    notifyLoginCancel();
                }
            }
        });
    }

    // 根据实名状态和是否强制绑定手机号决定登录后的弹框
    private void checkRealName(RealNameVerifiedInfo realNameInfo, final Context context, final UserInfo userInfo, final UserInfo userInfoJH) {
        // Only "1" and "2" count as verified. Any other value, including null, is treated as not
        // verified.
        boolean notVerified = !"1".equals(realNameInfo.getIsIdVerified()) && !"2".equals(realNameInfo.getIsIdVerified());
        // When canPlayBeforeVerify is true, completeLogin runs first with no next step, and the
        // prompt then runs with required set to true. When it is false, the prompt runs on its own
        // and the login completes only after it. For example, isIdVerified "0", force-bind on, no
        // bound phone and play allowed leads to completeLogin(false) and then
        // promptBindPhoneThenRealName(true).
        if (notVerified) {
            if (UserSession.getInstance().isForceBindPhoneByLogin()) {
                if (TextUtils.isEmpty(userInfo.getBindingPhone())) {
                    if (UserSession.canPlayBeforeVerify()) {
                        completeLogin(context, userInfo, userInfoJH, false);
                        promptBindPhoneThenRealName(context, userInfo, userInfoJH, true);
                    } else {
                        promptBindPhoneThenRealName(context, userInfo, userInfoJH, false);
                    }
                } else {
                    if (UserSession.canPlayBeforeVerify()) {
                        completeLogin(context, userInfo, userInfoJH, false);
                        promptRealName(context, userInfo, userInfoJH, true);
                    } else {
                        promptRealName(context, userInfo, userInfoJH, false);
                    }
                }
            } else {
                if (UserSession.canPlayBeforeVerify()) {
                    completeLogin(context, userInfo, userInfoJH, false);
                    promptRealName(context, userInfo, userInfoJH, true);
                } else {
                    promptRealName(context, userInfo, userInfoJH, false);
                }
            }
        } else {
            // A verified user is prompted only to bind a phone, and only when force-bind is on and
            // no phone is bound. In every other case the login completes with its setup.
            if (UserSession.getInstance().isForceBindPhoneByLogin()) {
                if (TextUtils.isEmpty(userInfo.getBindingPhone())) {
                    if (UserSession.canPlayBeforeVerify()) {
                        completeLogin(context, userInfo, userInfoJH, false);
                        promptBindPhone(context, userInfo, userInfoJH, true);
                    } else {
                        promptBindPhone(context, userInfo, userInfoJH, false);
                    }
                } else {
                    completeLogin(context, userInfo, userInfoJH, true);
                }
            } else {
                completeLogin(context, userInfo, userInfoJH, true);
            }
        }
    }

    private void promptBindPhone(final Context context, final UserInfo userInfo, final UserInfo userInfoJH, final boolean required) {
        com.norlatro.layout.manager.DialogManager.getInstance().showBindPhoneDialog(context, userInfo, false, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                // When required is true the login has already completed, so success runs only the
                // deferred afterLoginSetup and refusal logs the account out. When it is false,
                // success completes the login and refusal reports a cancel.
                if (required) {
                    if (1 == code) {
                        afterLoginSetup(context);
                    } else {
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == code) {
                        completeLogin(context, userInfo, userInfoJH, true);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }
        });
    }

    private void promptBindPhoneThenRealName(final Context context, final UserInfo userInfo, final UserInfo userInfoJH, final boolean required) {
        com.norlatro.layout.manager.DialogManager.getInstance().showBindPhoneDialog(context, 1, userInfo.getUserName(), new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                if (required) {
                    if (code == 1) {
                        afterLoginSetup(context);
                    } else if (code == 12) {
                        promptRealName(context, userInfo, userInfoJH, true);
                    } else {
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == code) {
                        completeLogin(context, userInfo, userInfoJH, true);
                    } else if (code == 12) {
                        promptRealName(context, userInfo, userInfoJH, false);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }
        });
    }

    private void promptRealName(final Context context, final UserInfo userInfo, final UserInfo userInfoJH, final boolean required) {
        com.norlatro.layout.manager.DialogManager.getInstance().showRealNameDialog(context, true, 1, userInfo.getUserName(), new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                // Follows the same required rule as promptBindPhone: true means the login already
                // completed, false means it completes only after the user passes this prompt.
                if (required) {
                    if (code == 1) {
                        afterLoginSetup(context);
                    } else {
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == code) {
                        completeLogin(context, userInfo, userInfoJH, true);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }
        });
    }

    private void checkRealNameStatus(final Context context, final UserInfo userInfo, final UserInfo userInfoJH) {
        // When real-name checks are off, the login completes at once with its setup.
        if (UserSession.isRealNameEnabled()) {
            com.norlatro.layout.manager.DialogManager.getInstance().showLoading(context, "加载中...");
            new RealNameRequest(context).verifyRealName(new ActionCallBack() {
                @Override
                public void onActionResult(int resultState, Object result) {
                    com.norlatro.layout.manager.DialogManager.getInstance().dismissProgress();
                    // Only a RealNameVerifiedInfo result goes on to checkRealName. Any other
                    // result, including null, reports a cancel.
                    if (result instanceof RealNameVerifiedInfo && result != null) {
                        checkRealName((RealNameVerifiedInfo) result, context, userInfo, userInfoJH);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }, userInfo.getUserName());
        } else {
            completeLogin(context, userInfo, userInfoJH, true);
        }
    }

    private void completeLogin(Context context, UserInfo userInfo, UserInfo userInfoJH, boolean hasNextStep) {
        com.norlatro.layout.manager.DialogManager.getInstance().dismissLoading();
        com.norlatro.layout.manager.DialogManager.getInstance().dismissProgress();
        // The refresh token set by loginWithRefreshToken is cleared here, so it is not left in the
        // session after the login finishes.
        UserSession.setRefreshToken(null);
        // The cache is cleared only when the account differs from the last saved login name;
        // logging in again as the same account keeps it. getAccount is dereferenced here, so a
        // null account throws.
        if (!userInfo.getAccount().equals(SettingsStore.getInstance(context).loadKey(SettingsStore.lastLoginNameKey))) {
            CacheCleaner.clearCache(context, null);
        }
        SettingsStore.getInstance(context).saveKey(SettingsStore.lastLoginNameKey, userInfo.getAccount());
        SettingsStore.getInstance(context).saveBooleanKey(SettingsStore.isAutoLoginKey, true);
        // The session is filled with a copy of the user and, when present, the channel user before
        // the external login callback is called.
        UserSession.setUserInfo(new UserInfo(userInfo, false));
        if (userInfoJH != null) {
            UserSession.setChannelUserInfo(userInfoJH);
        }

        // hasNextStep is false when a prompt follows. That prompt then runs afterLoginSetup itself
        // once the user succeeds, so the setup does not run twice.
        if (hasNextStep) {
            afterLoginSetup(context);
        }

        if (com.norlatro.layout.manager.CallbackRegistry.getInstance().getLoginCallBack() != null) {
            // The result sent to the callback holds only the user name and token (plus, in
            // aggregate mode, the H5 speed config), not the full UserInfo.
            UserInfo resultInfo = buildLoginResult(userInfo, userInfoJH);
            com.norlatro.layout.manager.CallbackRegistry.getInstance().getLoginCallBack().onLoginSuccess(resultInfo);
        }

        // The login event is tagged with the SDK secret prefix in aggregate mode and with the
        // channel id otherwise, matching the user chosen in buildLoginResult.
        if (RuntimeConfig.useAggregateChannel) {
            CollectManager.getInstance().onEventLogin(ServerConstants.sdkSecretPrefix, false);
        } else {
            CollectManager.getInstance().onEventLogin(ServerConstants.channelId, false);
        }
        MixSDK.reportHeart();
    }

    private UserInfo buildLoginResult(UserInfo userInfo, UserInfo userInfoJH) {
        UserInfo result = new UserInfo();
        // In aggregate mode the fields come from userInfoJH, which is dereferenced without a null
        // check, so that mode needs the juheKey entry to be present.
        if (RuntimeConfig.useAggregateChannel) {
            result.setUserName(userInfoJH.getUserName());
            result.setToken(userInfoJH.getToken());
            if (userInfoJH.getH5SpeedConfig() != null) {
                result.setH5SpeedConfig(userInfoJH.getH5SpeedConfig());
            }
        } else {
            result.setUserName(userInfo.getUserName());
            result.setToken(userInfo.getToken());
        }
        return result;
    }

    private void notifyLoginCancel() {
        // Both the loading and progress dialogs are hidden before the callback, because either one
        // may be open depending on which step cancelled.
        com.norlatro.layout.manager.DialogManager.getInstance().dismissLoading();
        com.norlatro.layout.manager.DialogManager.getInstance().dismissProgress();
        if (com.norlatro.layout.manager.CallbackRegistry.getInstance().getLoginCallBack() != null) {
            com.norlatro.layout.manager.CallbackRegistry.getInstance().getLoginCallBack().onLoginCancel();
        }
    }

    private void openLoginPage(Context context, String account) {
        com.norlatro.layout.manager.DialogManager.getInstance().dismissLoading();
        com.norlatro.layout.manager.DialogManager.getInstance().dismissProgress();
        // An empty string is passed as the last argument, and the account is passed so it can be
        // shown again in the form.
        com.norlatro.layout.manager.DialogManager.getInstance().jumpToLogin(context, account, "");
    }

    // ===== 登录后设置 =====

    private void afterLoginSetup(Context context) {
        // Below API 23, or when the app targets below 23, there is no runtime overlay permission,
        // so the float window is shown directly. From 23 on it is shown only if canDrawOverlays is
        // granted; an exception from that check is only logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            com.norlatro.layout.manager.FloatWindowManager.getInstance().showLogoFloat(context);
        } else {
            try {
                if (Settings.canDrawOverlays(context)) {
                    com.norlatro.layout.manager.FloatWindowManager.getInstance().showLogoFloat(context);
                }
            } catch (Exception e) { e.printStackTrace(); }
        }

        // Notices shown here come from the session list stored by the notice request earlier in
        // the chain; a null or empty list shows nothing.
        ArrayList<NoticeInfo> noticeList = UserSession.getNoticeList();
        if (noticeList != null && noticeList.size() > 0) {
            com.norlatro.layout.manager.DialogManager.getInstance().showNoticeDialog(context, noticeList);
        }

        TaskManager.getInstance().startTopContentRequest(context, null);
        TaskManager.getInstance().startRealNameRefresh(context);

        // The timer starts only when real-name checks are on, alongside the real-name refresh task
        // started just above.
        if (UserSession.isRealNameEnabled()) {
            SystemTimerReceiver.startTimer(context);
        }
    }

    // ===== 用户协议检查 =====

    public void checkUserProtocol(final Context context, final String accountName, final ActionCallBack callback) {
        ProtocolPopupQuery query = new ProtocolPopupQuery(context);
        query.query(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                // result is dereferenced for logging before the cast, so a success result must be
                // a non-null UserProtocolPopInfo.
                if (resultCode == 1) {
                    Log.d("userProtocolPopUp", "result=" + result.toString());
                    UserProtocolPopInfo info = (UserProtocolPopInfo) result;
                    // The protocol dialog is shown if either the user or the privacy flag is set,
                    // and its state is passed straight to the caller. With neither flag set the
                    // caller gets 1.
                    if (info.getUser_protocol_pop() || info.getPrivacy_protocol_pop()) {
                        com.norlatro.layout.manager.DialogManager.getInstance().showProtocolDialog(context, info, new ActionCallBack() {
                            @Override
                            public void onActionResult(int state, Object result) {
                                callback.onActionResult(state, result);
                            }
                        });
                    } else {
                        callback.onActionResult(1, null);
                        Log.d("userProtocolPopUp", "无需更新协议弹窗");
                    }
                } else {
                    // A failed query is treated as accepted, so a network error on this query
                    // never blocks the login.
                    callback.onActionResult(1, null);
                }
            }
        }, accountName);
    }
}
