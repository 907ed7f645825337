/*
 * Drives phone or account registration from a host dialog. It validates input, can require a
 * verification dialog, asks for protocol consent, sends the register request and stores the new
 * account. It then walks a chain of dialogs (account info, service market, notices, real-name and
 * phone binding) before finishing login. Control moves only through ActionCallBack and
 * dismiss-listener callbacks, so each step starts the next from inside the previous step's result.
 * Every branch ends in completeLogin, finishLoginFlow, onLoginCancelled or an account logout.
 */
package com.norlatro.layout.register;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.SettingsStore;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.data.UserStore;
import com.norlatro.layout.dialog.auth.RegisterDialog;
import com.norlatro.layout.dialog.auth.TelRegisterDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.CallbackRegistry;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.manager.TaskManager;
import com.norlatro.layout.manager.WebPageOpener;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.AbstractLoginLoader;
import com.norlatro.layout.request.RealNameRequest;
import com.norlatro.layout.request.RegisterRequest;
import com.norlatro.layout.request.SmsCodeRequest;
import com.norlatro.layout.util.CacheCleaner;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.messagecollect.CollectManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 注册流程协调器：注册、发送验证码、协议检查与注册后登录跳转。
 */
public class RegisterFlow {
    /**
     * Dialog that owns this flow. Its base context is used for every request, store and dialog
     * call, and its concrete type (TelRegisterDialog or RegisterDialog) selects which validation
     * and follow-up path run.
     */
    private BaseContextDialog host;

    /**
     * Latest register request; it is cancelled and replaced before each new attempt, so at most
     * one is outstanding.
     */
    private RegisterRequest registerTask;
    /**
     * Latest SMS code request; sendSmsCode and cancelSmsCode both cancel it before dropping the
     * reference.
     */
    private SmsCodeRequest smsCodeTask;

    public RegisterFlow(BaseContextDialog host) {
        this.host = host;
    }

    /**
     * Hides the keyboard, checks the phone number, starts the host's countdown and replaces any
     * earlier SMS request. An empty or malformed number shows a toast and returns before any
     * countdown or request starts.
     */
    public void sendSmsCode(String phone) {
        // Keyboard hiding picks its window in order: the host's base context if it is an Activity,
        // else the SDK login activity, else the host content view. Any exception is swallowed, so
        // a missing window never blocks the checks that follow.
        try {
            if (host.getBaseContext() instanceof Activity) {
                DeviceInfo.hideSoftInput(host.getBaseContext(),
                        ((Activity) host.getBaseContext()).getWindow().getDecorView());
            } else if (MixSDK.getLoginActivity() != null) {
                DeviceInfo.hideSoftInput(host.getBaseContext(),
                        MixSDK.getLoginActivity().getWindow().getDecorView());
            } else {
                DeviceInfo.hideSoftInput(host.getBaseContext(), host.mContentView);
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        // The countdown starts before the response arrives so the resend control is locked at
        // once; the callback below stops it again when the request does not succeed.
        if (host instanceof TelRegisterDialog) {
            ((TelRegisterDialog) host).startCountdown();
        }

        // Cancelling the previous request keeps a late reply for an earlier number from stopping
        // the countdown started for this one.
        if (null != smsCodeTask) {
            smsCodeTask.cancel();
            smsCodeTask = null;
        }
        smsCodeTask = new SmsCodeRequest(host.getBaseContext());
        smsCodeTask.requestCode(phone, false, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                // Any result code other than 1 counts as failure here, which ends the countdown so
                // the user can ask for a new code right away.
                if (1 != resultCode && host instanceof TelRegisterDialog) {
                    ((TelRegisterDialog) host).stopCountdown();
                }
            }
        });
    }

    /**
     * Drops the pending SMS request; does nothing when none is pending.
     */
    public void cancelSmsCode() {
        if (null != smsCodeTask) {
            smsCodeTask.cancel();
            smsCodeTask = null;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: the agreement flag,
     * then phone and code for a TelRegisterDialog host or account text for others, then the
     * password. The context argument is carried to the protocol check and later dialogs, while
     * requests use the host's base context.
     */
    public void register(Context context, String phone, String password, String code,
                         boolean agreed) {
        try {
            if (host.getBaseContext() instanceof Activity) {
                DeviceInfo.hideSoftInput(host.getBaseContext(),
                        ((Activity) host.getBaseContext()).getWindow().getDecorView());
            } else if (MixSDK.getLoginActivity() != null) {
                DeviceInfo.hideSoftInput(host.getBaseContext(),
                        MixSDK.getLoginActivity().getWindow().getDecorView());
            } else {
                DeviceInfo.hideSoftInput(host.getBaseContext(), host.mContentView);
            }
        } catch (Exception e) {
        }
        // Consent is checked before any field, so a form without agreement never reaches the field
        // messages.
        if (!agreed) {
            ToastUtils.show("(MixSDK)请先阅读并同意用户协议和隐私政策");
            return;
        }
        if (host instanceof TelRegisterDialog) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show("(MixSDK)请输入手机号");
                return;
            }
            if (!ValidateUtils.isPhoneNumber(phone)) {
                ToastUtils.show("(MixSDK)请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show("(MixSDK)请输入验证码");
                return;
            }
        } else {
            // checkAccount returns a message to show, and an empty result means the account
            // passed; checkPassword below follows the same convention.
            String msg = ValidateUtils.checkAccount(phone);
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
                return;
            }
        }
        String msg = ValidateUtils.checkPassword(password);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
            return;
        }

        // 验证状态为 "1" 时需先通过验证弹窗
        if ("1".equals(UserSession.getInstance().getVerificationStatus())) {
            DialogManager.getInstance().showVerificationDialog(host.getBaseContext(), new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object result) {
                    if (1 == resultCode) {
                        // The 100 ms delay lets the verification dialog close before the protocol
                        // check opens on the same content view. Any result other than 1 abandons
                        // registration without a message.
                        host.mContentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                confirmProtocol(context, phone, password, code);
                            }
                        }, 100);
                    }
                }
            }, true);
        } else {
            confirmProtocol(context, phone, password, code);
        }
    }

    /**
     * Runs LoginFlow's user protocol check. On consent (result 1) it shows a non-cancelable
     * loading dialog and sends the register request; refusal logs out through DialogManager. The
     * register callback unpacks the result map, stores the new account and waits for the service
     * center task before picking the next dialog.
     */
    private void confirmProtocol(Context context, String phone, String password, String code) {
        new LoginFlow().checkUserProtocol(context, phone, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                if (resultCode == 1) {
                    Log.d("userProtocolPopUp", "同意");
                    // setCancelable(false) keeps the user from closing the loading while the
                    // request runs, since only the callbacks that follow dismiss it.
                    DialogManager.getInstance().showLoading(host.getBaseContext(), "注册中...")
                            .setCancelable(false);
                    // An earlier register request is cancelled so its reply cannot run this chain
                    // a second time.
                    if (null != registerTask) {
                        registerTask.cancel();
                        registerTask = null;
                    }
                    registerTask = new RegisterRequest(host.getBaseContext());
                    registerTask.register(phone, password, code,
                            new ActionCallBack() {
                                @Override
                                public void onActionResult(int resultCode, Object result) {
                                    if (resultCode == 1) {
                                        // A success code without a HashMap payload is handled like
                                        // a cancelled login, which closes all flow dialogs and
                                        // reports cancel to the login callback.
                                        if (!(result instanceof HashMap)) {
                                            onLoginCancelled();
                                            return;
                                        }
                                        HashMap data = (HashMap) result;
                                        final UserInfo channelInfo =
                                                (UserInfo) data.get(AbstractLoginLoader.channelKey);
                                        final UserInfo juheInfo =
                                                (UserInfo) data.get(AbstractLoginLoader.juheKey);
                                        // The force-bind flag is stored on the session here and
                                        // read later by routeByVerification; a forceBindPhone
                                        // value of "1" turns it on, anything else turns it off.
                                        if (channelInfo != null) {
                                            UserSession.getInstance().setForceBindPhoneByRegister(
                                                    "1".equals(channelInfo.getForceBindPhone()));
                                        }
                                        UserStore userStore = new UserStore(host.getBaseContext());
                                        if (channelInfo == null) {
                                            onLoginCancelled();
                                            return;
                                        }
                                        // The saved record copies the channel user and adds the
                                        // typed phone and password, the current time in
                                        // milliseconds as a string, and login type 1. The store is
                                        // committed before the flow continues.
                                        final UserInfo newUser = new UserInfo(channelInfo, false);
                                        newUser.setAccount(phone);
                                        newUser.setPassword(password);
                                        newUser.setLastLoginTime(
                                                "" + System.currentTimeMillis());
                                        newUser.setLoginType(1);
                                        userStore.saveAccount(newUser);
                                        userStore.commit();

                                        // The converted aggregate user is passed along as is;
                                        // completeLogin stores it on the session only when it is
                                        // non-null.
                                        final UserInfo juheUser =
                                                UserInfo.getUserInfoByJH(juheInfo);
                                        // The service center task's result code is not read.
                                        // Whatever it returns, a RegisterDialog host closes the
                                        // loading and login dialogs and shows the generated
                                        // account, while other hosts close the register dialog and
                                        // go straight to the service market step.
                                        TaskManager.getInstance().startServiceCenterTask(
                                                host.getBaseContext(), newUser.getUserName(),
                                                newUser.getAccessToken(),
                                                new ActionCallBack() {
                                                    @Override
                                                    public void onActionResult(int resultCode,
                                                                               Object result) {
                                                        if (host instanceof RegisterDialog) {
                                                            DialogManager.getInstance().dismissLoading();
                                                            DialogManager.getInstance().dismissLoginDialog();
                                                            showRegisterDialog(newUser, juheUser);
                                                        } else {
                                                            DialogManager.getInstance().dismissRegisterDialog();
                                                            showKefuThenEnter(newUser, juheUser);
                                                        }
                                                    }
                                                });
                                    } else {
                                        // A failed register request only closes the loading
                                        // dialog; the host dialog is not dismissed, so the user
                                        // can try again.
                                        DialogManager.getInstance().dismissLoading();
                                    }
                                }
                            });
                } else {
                    Log.d("userProtocolPopUp", "拒绝");
                    DialogManager.getInstance().logout(context);
                }
            }
        });
    }

    /**
     * Shows the new account and password; the next step runs only once the user dismisses that
     * dialog.
     */
    private void showRegisterDialog(final UserInfo newUser, final UserInfo juheUser) {
        DialogManager.getInstance().showAccountInfoDialog(
                host.getBaseContext(), newUser.getAccount(),
                newUser.getPassword()).setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showKefuThenEnter(newUser, juheUser);
                    }
                });
    }

    /**
     * The service market page opens only when the service center bean exists and both
     * kefuMarketShow and kefuMarketRegJumpShow are 1; otherwise the next check runs at once. In
     * both paths the flow goes on only if the SDK login activity still exists and is neither
     * finishing nor destroyed, else it ends as a cancelled login.
     */
    private void showKefuThenEnter(final UserInfo newUser, final UserInfo juheUser) {
        ServiceCenterBean serviceCenterBean =
                ServiceCenterManager.getInstance().getServiceCenterBean();
        if (serviceCenterBean != null
                && serviceCenterBean.getKefuMarketShow() == 1
                && serviceCenterBean.getKefuMarketRegJumpShow() == 1) {
            DialogManager.getInstance().showServiceMarket(host.getBaseContext(),
                    "reg", newUser.getUserName(), "0", "0")
                    .setOnDismissListener(
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (MixSDK.getLoginActivity() == null
                                            || MixSDK.getLoginActivity().isFinishing()
                                            || MixSDK.getLoginActivity().isDestroyed()) {
                                        onLoginCancelled();
                                        return;
                                    }
                                    checkVerificationStatus(newUser, juheUser);
                                }
                            });
        } else {
            if (MixSDK.getLoginActivity() == null
                    || MixSDK.getLoginActivity().isFinishing()
                    || MixSDK.getLoginActivity().isDestroyed()) {
                onLoginCancelled();
                return;
            }
            checkVerificationStatus(newUser, juheUser);
        }
    }

    /**
     * Shows a loading dialog and asks for notices. A result of 1 only closes the loading and ends
     * the chain here; any other result moves on to queryRealName, which shows its own loading.
     */
    private void checkVerificationStatus(final UserInfo channelInfo, final UserInfo juheInfo) {
        DialogManager.getInstance().showLoading(host.getBaseContext(), "加载中...");
        TaskManager.getInstance().startNoticeRequest(host.getBaseContext(), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                if (resultCode == 1) {
                    DialogManager.getInstance().dismissLoading();
                } else {
                    queryRealName(channelInfo, juheInfo);
                }
            }
        });
    }

    /**
     * Picks the next step from three inputs: whether isIdVerified is "1" or "2", the force-bind
     * flag set at register time, and whether the session allows play before verification. For
     * example, unverified, force-bind on, no bound phone and play allowed: login completes without
     * finishing the flow, then the bind-phone-then-real-name dialog opens with finishOnSuccess
     * true. Verified users with a phone or no force-bind complete login and finish at once.
     */
    private void routeByVerification(final RealNameVerifiedInfo info, final Context context,
                                     final UserInfo channelInfo, final UserInfo juheInfo) {
        if (!"1".equals(info.getIsIdVerified()) && !"2".equals(info.getIsIdVerified())) {
            if (UserSession.getInstance().isForceBindPhoneByRegister()) {
                if (TextUtils.isEmpty(channelInfo.getBindingPhone())) {
                    // When play before verification is allowed, login is reported first and the
                    // dialog that follows only finishes the flow or logs out; otherwise login
                    // waits for that dialog to succeed.
                    if (UserSession.canPlayBeforeVerify()) {
                        completeLogin(channelInfo, juheInfo, false);
                        showBindPhoneThenRealNameDialog(context, channelInfo, juheInfo, true);
                    } else {
                        showBindPhoneThenRealNameDialog(context, channelInfo, juheInfo, false);
                    }
                } else {
                    if (UserSession.canPlayBeforeVerify()) {
                        completeLogin(channelInfo, juheInfo, false);
                        showAdultVerifyDialog(context, channelInfo, juheInfo, true);
                    } else {
                        showAdultVerifyDialog(context, channelInfo, juheInfo, false);
                    }
                }
            } else {
                if (UserSession.canPlayBeforeVerify()) {
                    completeLogin(channelInfo, juheInfo, false);
                    showAdultVerifyDialog(context, channelInfo, juheInfo, true);
                } else {
                    showAdultVerifyDialog(context, channelInfo, juheInfo, false);
                }
            }
        } else {
            if (UserSession.getInstance().isForceBindPhoneByRegister()) {
                if (TextUtils.isEmpty(channelInfo.getBindingPhone())) {
                    if (UserSession.canPlayBeforeVerify()) {
                        completeLogin(channelInfo, juheInfo, false);
                        showBindPhoneDialog(context, channelInfo, juheInfo, true);
                    } else {
                        showBindPhoneDialog(context, channelInfo, juheInfo, false);
                    }
                } else {
                    // Already verified and already bound, so nothing is left to ask.
                    completeLogin(channelInfo, juheInfo, true);
                }
            } else {
                completeLogin(channelInfo, juheInfo, true);
            }
        }
    }

    /**
     * finishOnSuccess true means login was already completed, so success only finishes the flow
     * and failure logs the account out. False means success completes login and failure reports a
     * cancelled login.
     */
    private void showBindPhoneDialog(final Context context, final UserInfo channelInfo,
                                     final UserInfo juheInfo, final boolean finishOnSuccess) {
        DialogManager.getInstance().dismissLoading();
        DialogManager.getInstance().dismissLoginDialog();
        DialogManager.getInstance().dismissRegisterDialog();
        DialogManager.getInstance().showBindPhoneDialog(context, channelInfo, false, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                if (finishOnSuccess) {
                    if (1 == resultCode) {
                        finishLoginFlow();
                    } else {
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == resultCode) {
                        completeLogin(channelInfo, juheInfo, true);
                    } else {
                        onLoginCancelled();
                    }
                }
            }
        });
    }

    /**
     * Result 1 ends this step, result 12 moves on to the adult real-name dialog with the same
     * finishOnSuccess, and any other code logs out or cancels depending on finishOnSuccess. The
     * loading, login and register dialogs are closed first so only this dialog is visible.
     */
    private void showBindPhoneThenRealNameDialog(final Context context, final UserInfo channelInfo,
                                                 final UserInfo juheInfo, final boolean finishOnSuccess) {
        DialogManager.getInstance().dismissLoading();
        DialogManager.getInstance().dismissLoginDialog();
        DialogManager.getInstance().dismissRegisterDialog();
        DialogManager.getInstance().showBindPhoneDialog(context, 2,
                channelInfo.getUserName(),
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object result) {
                        if (finishOnSuccess) {
                            if (resultCode == 1) {
                                finishLoginFlow();
                            } else if (resultCode == 12) {
                                showAdultVerifyDialog(context, channelInfo, juheInfo, true);
                            } else {
                                MixSDK.logoutAccount();
                            }
                        } else {
                            if (1 == resultCode) {
                                completeLogin(channelInfo, juheInfo, true);
                            } else if (resultCode == 12) {
                                showAdultVerifyDialog(context, channelInfo, juheInfo, false);
                            } else {
                                onLoginCancelled();
                            }
                        }
                    }
                });
    }

    /**
     * Handles results like showBindPhoneDialog, with the real-name dialog in place of the bind
     * dialog. It closes the loading, login and register dialogs first so only this dialog is
     * visible.
     */
    private void showAdultVerifyDialog(final Context context, final UserInfo channelInfo,
                                       final UserInfo juheInfo, final boolean finishOnSuccess) {
        DialogManager.getInstance().dismissLoading();
        DialogManager.getInstance().dismissLoginDialog();
        DialogManager.getInstance().dismissRegisterDialog();
        DialogManager.getInstance().showRealNameDialog(context, true,
                5,
                channelInfo.getUserName(),
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object result) {
                        if (finishOnSuccess) {
                            if (resultCode == 1) {
                                finishLoginFlow();
                            } else {
                                MixSDK.logoutAccount();
                            }
                        } else {
                            if (1 == resultCode) {
                                completeLogin(channelInfo, juheInfo, true);
                            } else {
                                onLoginCancelled();
                            }
                        }
                    }
                });
    }

    /**
     * With real-name disabled in the session, login completes and finishes at once. Otherwise the
     * verified state is fetched for the user name, and any result that is not a
     * RealNameVerifiedInfo ends as a cancelled login.
     */
    private void queryRealName(final UserInfo channelInfo, final UserInfo juheInfo) {
        if (UserSession.isRealNameEnabled()) {
            DialogManager.getInstance().showLoading(host.getBaseContext(), "加载中...");
            new RealNameRequest(host.getBaseContext()).verifyRealName(
                    new ActionCallBack() {
                        @Override
                        public void onActionResult(int resultCode, Object result) {
                            DialogManager.getInstance().dismissLoading();
                            if (result instanceof RealNameVerifiedInfo && result != null) {
                                routeByVerification((RealNameVerifiedInfo) result,
                                        host.getBaseContext(), channelInfo, juheInfo);
                            } else {
                                onLoginCancelled();
                            }
                        }
                    }, channelInfo.getUserName());
        } else {
            completeLogin(channelInfo, juheInfo, true);
        }
    }

    /**
     * Closes every flow dialog, records the account as last login with auto-login on, sets the
     * session users and can finish the flow. It then reports success to the registered login
     * callback, sends a register event and a heartbeat. finishFlow is false when a later dialog
     * will call finishLoginFlow itself, so the float and notices are not shown twice.
     */
    private void completeLogin(final UserInfo channelInfo, final UserInfo juheInfo,
                               boolean finishFlow) {
        DialogManager.getInstance().dismissLoading();
        DialogManager.getInstance().dismissLoginDialog();
        DialogManager.getInstance().dismissRegisterDialog();

        // The cache is cleared only when this account differs from the saved last login name, for
        // example a new phone after another account was used. The check must come before the key
        // is overwritten just below.
        if (!channelInfo.getAccount().equals(SettingsStore.getInstance(
                host.getBaseContext()).loadKey(SettingsStore.lastLoginNameKey))) {
            CacheCleaner.clearCache(host.getBaseContext(), null);
        }
        SettingsStore.getInstance(host.getBaseContext()).saveKey(
                SettingsStore.lastLoginNameKey, channelInfo.getAccount());
        SettingsStore.getInstance(host.getBaseContext()).saveBooleanKey(
                SettingsStore.isAutoLoginKey, true);

        // The session receives a new UserInfo built from channelInfo, not the object passed in.
        UserSession.setUserInfo(new UserInfo(channelInfo, false));
        if (juheInfo != null) {
            UserSession.setChannelUserInfo(juheInfo);
        }
        if (finishFlow) {
            finishLoginFlow();
        }

        // Login success is reported only when a login callback is registered; the payload is built
        // by buildLoginInfo.
        if (CallbackRegistry.getInstance().getLoginCallBack() != null) {
            UserInfo loginInfo = buildLoginInfo(channelInfo, juheInfo);
            CallbackRegistry.getInstance()
                    .getLoginCallBack().onLoginSuccess(loginInfo);
        }
        // The register event is tagged with the secret prefix under the aggregate channel and with
        // the channel id otherwise.
        if (RuntimeConfig.useAggregateChannel) {
            CollectManager.getInstance().onEventRegister(ServerConstants.sdkSecretPrefix, false);
        } else {
            CollectManager.getInstance().onEventRegister(ServerConstants.channelId, false);
        }
        MixSDK.reportHeart();
    }

    /**
     * With the aggregate channel on, the name, token and any H5 speed config come from juheInfo;
     * otherwise the name and token come from channelInfo. Only these fields are set on the
     * returned object.
     */
    private UserInfo buildLoginInfo(UserInfo channelInfo, UserInfo juheInfo) {
        UserInfo loginInfo = new UserInfo();
        if (RuntimeConfig.useAggregateChannel) {
            loginInfo.setUserName(juheInfo.getUserName());
            loginInfo.setToken(juheInfo.getToken());
            if (juheInfo.getH5SpeedConfig() != null) {
                loginInfo.setH5SpeedConfig(juheInfo.getH5SpeedConfig());
            }
        } else {
            loginInfo.setUserName(channelInfo.getUserName());
            loginInfo.setToken(channelInfo.getToken());
        }
        return loginInfo;
    }

    /**
     * Closes the flow dialogs and then opens the given URL through WebPageOpener.
     */
    private void startPage(Context context, String url) {
        DialogManager.getInstance().dismissLoading();
        DialogManager.getInstance().dismissLoginDialog();
        DialogManager.getInstance().dismissRegisterDialog();
        WebPageOpener.open(context, "", url, false, -1, false);
    }

    /**
     * Common exit for every failed or abandoned step: closes all flow dialogs and, when a login
     * callback is registered, reports that login was cancelled.
     */
    private void onLoginCancelled() {
        DialogManager.getInstance().dismissLoading();
        DialogManager.getInstance().dismissLoginDialog();
        DialogManager.getInstance().dismissRegisterDialog();
        if (CallbackRegistry.getInstance().getLoginCallBack() != null) {
            CallbackRegistry.getInstance()
                    .getLoginCallBack().onLoginCancel();
        }
    }

    /**
     * On Android M and later, when the app also targets M or later, the logo float appears only if
     * overlay permission is granted; older devices or targets show it directly. It then shows
     * stored notices when the list is non-empty, starts the top content request, and starts the
     * system timer only when real-name is enabled.
     */
    private void finishLoginFlow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && host.getBaseContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                // An exception from the permission check or the float is printed and skipped, so
                // notices and the later requests still run.
                if (Settings.canDrawOverlays(host.getBaseContext())) {
                    FloatWindowManager.getInstance().showLogoFloat(host.getBaseContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FloatWindowManager.getInstance().showLogoFloat(host.getBaseContext());
        }
        ArrayList<NoticeInfo> arrayList = UserSession.getNoticeList();
        if (arrayList != null && arrayList.size() > 0) {
            DialogManager.getInstance().showNoticeDialog(host.getBaseContext(), arrayList);
        }
        TaskManager.getInstance().startTopContentRequest(host.getBaseContext(), null);
        if (UserSession.isRealNameEnabled()) {
            SystemTimerReceiver.startTimer(host.getBaseContext());
        }
    }
}
