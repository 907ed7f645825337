/*
 * Submits name, ID card, phone number and SMS code for real-name verification on a background
 * RequestTask, then reports through toasts, confirm dialogs, SystemTimerReceiver and UserSession
 * updates and ActionCallBack codes. verifyRealName stores the callback in a field and cancels any
 * unfinished request before starting the new one. onError decides by wrapper state, while
 * handleResult branches on the returned verification status. The static listener classes dismiss
 * their dialog and report to whatever callback the field holds at click time.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.RealNameInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.DeviceInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Type;

/**
 * Sends a real-name check with a phone number and its SMS code (realNameAuthWithSms; userName
 * names the account when not logged in) and reports through ActionCallBack codes: 1 verified, 2
 * failed, 5 pending after the dialog is tapped. An instance keeps one request in
 * flight at a time.
 */
public class RealNameSmsVerifier extends BaseController {
    /**
     * Holds the latest request only; each verifyRealName call replaces it.
     */
    private RequestTask verifyTask;

    /**
     * The callback of the latest verifyRealName call, read by the dialog listeners.
     */
    ActionCallBack callBack;

    public RealNameSmsVerifier(Context context) {
        super(context);
    }

    /**
     * Any unfinished earlier request is cancelled first, so only the latest call's callbacks fire.
     * callback may be null, and every use of it checks for that.
     */
    public void verifyRealName(final ActionCallBack callback, final String realName, final String identityCard, final String phone, final String code, final String userName) {
        // Stored before cancelVerify() and the new task, so any dialog still open from an earlier
        // call reports to this callback when tapped.
        this.callBack = callback;
        cancelVerify();
        verifyTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<RealNameVerifiedInfo> doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson parses
                    // into ResultWrapper<RealNameVerifiedInfo> and not into a raw wrapper.
                    Type type = new TypeToken<ResultWrapper<RealNameVerifiedInfo>>() {
                    }.getType();
                    // phone and code go only to the request, and a verified record below keeps
                    // just realName and identityCard.
                    return ApiRequests.realNameAuthWithSms(type,realName,identityCard,phone,code,userName);
                } catch(Exception e) {
                    e.printStackTrace();
                    // The cause is printed to the log and replaced by this fixed message.
                    throw new RequestException("(MixSDK)实名认证失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object result) {
               // All success handling is in handleResult, and msg is the server message, which may
               // be empty.
               handleResult(msg, (RealNameVerifiedInfo)result);
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                // Without a wrapper there is no state to check, so only a generic failure is
                // reported.
                if (result == null) {
                    // An empty msg falls back to the fixed failure text, as in every toast in this
                    // class.
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)实名认证失败，请稍后再试" : msg);
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                    return;
                }
                // State "22" shows the server message in a dialog and reports (2, "2") only once
                // the button is tapped.
                if ("22".equals(result.getState())) {
                    // The one-element array lets the click listener reach the dialog while it is
                    // still being built, because a plain local is not yet assigned inside its own
                    // initializer.
                    final ConfirmDialog[] confirmDialog = new ConfirmDialog[1];
                    confirmDialog[0] = new ConfirmDialog(mContext, "提示", msg, "", "知道了", null,
                            new ErrorNoticeListener(RealNameSmsVerifier.this, confirmDialog));
                    // No toast is shown for state 22, so the text appears only in the dialog.
                    confirmDialog[0].show();
                    return;
                }
                // For any other state the callback gets code 2, with "1" when the state is "1" and
                // null otherwise.
                ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)实名认证失败，请稍后再试" : msg);
                if (callback != null) {
                    if (result != null && "1".equals(result.getState())) {
                        callback.onActionResult(2, "1");
                    } else {
                        callback.onActionResult(2, null);
                    }
                }
            }

            // Builds the verified record from the realName and identityCard captured from
            // verifyRealName, not from fields of the reply.
            public void handleResult(final String msg, final RealNameVerifiedInfo result) {
                // An empty status, or any value other than 0 to 3, returns without calling
                // callback, so the caller gets no result.
                if (TextUtils.isEmpty(result.getIsIdVerified())) {
                    return;
                }

                // Example: status "3" with msg "" first gives (2, "3"). Then a dialog shows the
                // fixed failure text, and while logged in the session status becomes "3" with
                // verified data cleared. A tap then gives (2, "4").
                if ("0".equals(result.getIsIdVerified())
                        || "3".equals(result.getIsIdVerified())) {
                    // Statuses "0" and "3" call back twice: (2, "3") right away, then (2, "4")
                    // when the dialog is tapped.
                    if (callback != null) {
                        // Unlike the other branches, this one shows no toast; the dialog carries
                        // the message.
                        callback.onActionResult(2, "3");
                    }
                    final ConfirmDialog[] confirmDialog = new ConfirmDialog[1];
                    confirmDialog[0] = new ConfirmDialog(mContext, "提示",
                            TextUtils.isEmpty(msg) ? "认证失败，请检查后提交！" : msg, "", "知道了",
                            null, new FailedNoticeListener(RealNameSmsVerifier.this, confirmDialog));
                    confirmDialog[0].show();
                    // The session is only touched while logged in.
                    if (MixSDK.isLogin()) {
                        UserSession.getUserInfo().setIsIdVerified(result.getIsIdVerified());
                        UserSession.getUserInfo().setVerifiedData(null);
                    }
                } else if ("1".equals(result.getIsIdVerified())) {
                    // 认证成功
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)实名认证成功" : msg);
                    // The record holds only the submitted name and ID number.
                    RealNameInfo info = new RealNameInfo();
                    info.setRealName(realName);
                    info.setIdentityCard(identityCard);

                    // 更新认证信息
                    SystemTimerReceiver.setVerifiedData(info);
                    // Only the session update depends on login, since SystemTimerReceiver above
                    // was updated either way.
                    if (MixSDK.isLogin()) {
                        UserSession.getUserInfo().setIsIdVerified("1");
                        // The session gets info.newInstance() and not the same object that was
                        // passed to SystemTimerReceiver.
                        UserSession.getUserInfo().setVerifiedData(info.newInstance());
                    }
                    if (callback != null) {
                        // Code 1 carries the server message, which may be empty even though the
                        // toast showed the fallback text.
                        callback.onActionResult(1, msg);
                    }
                }else if ("2".equals(result.getIsIdVerified())) {
                    // 认证中
                    SystemTimerReceiver.onVerificationPending();
                    // Status "2" makes no immediate callback. The caller hears only code 5 with
                    // msg after the dialog button is tapped, and nothing at all if it is never
                    // tapped.
                    if (MixSDK.isLogin()) {
                        UserSession.getUserInfo().setIsIdVerified("2");
                    }
                    // The dialog shows fixed text, while msg travels in the listener as the data
                    // of code 5.
                    final ConfirmDialog[] confirmDialog = new ConfirmDialog[1];
                    confirmDialog[0] = new ConfirmDialog(mContext, "提示",
                            "已提交实名认证信息，请等待认证结果~", "", "先玩一会",
                            null, new PendingNoticeListener(RealNameSmsVerifier.this, confirmDialog, msg));
                    confirmDialog[0].show();
                }
            }
        });

        // Uses the thread pool when DeviceInfo allows it, otherwise plain execute().
        if (DeviceInfo.supportsExecutor()) {
            verifyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            verifyTask.execute();
        }
    }

    public void cancelVerify() {
        // Only an unfinished task is cancelled, and verifyTask keeps its reference either way.
        if (verifyTask != null && verifyTask.getStatus() != AsyncTask.Status.FINISHED) {
            verifyTask.onCancel();
        }
    }

    /**
     * Handles clicks on the state-22 error dialog. Being static, it reaches the verifier only
     * through outer.
     */
    static class ErrorNoticeListener implements View.OnClickListener {

        final RealNameSmsVerifier outer;
        final ConfirmDialog[] dialogs;

        /**
         * Only element 0 of dialogs is used and must be set before a click.
         */
        ErrorNoticeListener(RealNameSmsVerifier outer, ConfirmDialog[] dialogs) {
            this.outer = outer;
            this.dialogs = dialogs;
            // Never true; only keeps a reference to AntilazyLoad
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View view) {
            // Dismisses first, then reports code 2 with "2"; a null callback is skipped.
            dialogs[0].dismiss();
            if (outer.callBack != null) {
                // Reads outer.callBack at click time, so a newer verifyRealName call redirects
                // this report.
                outer.callBack.onActionResult(2, "2");
            }

        }
    }

    /**
     * Option click: dismisses the dialog, then reports code 2 with "4".
     */
    static class FailedNoticeListener implements View.OnClickListener {

        final RealNameSmsVerifier outer;
        /**
         * Only element 0 is used; it must hold the dialog before a click, or dismiss() throws.
         */
        final ConfirmDialog[] dialogs;

        FailedNoticeListener(RealNameSmsVerifier outer, ConfirmDialog[] dialogs) {
            this.outer = outer;
            this.dialogs = dialogs;
            // Never true; only keeps a reference to AntilazyLoad
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View view) {
            dialogs[0].dismiss();
            // The callback may be null; the dialog is dismissed either way.
            if (outer.callBack != null) {
                // This is the second report for statuses "0" and "3", coming after the immediate
                // (2, "3").
                outer.callBack.onActionResult(2, "4");
            }

        }
    }

    /**
     * Handles clicks on the pending dialog shown for status "2".
     */
    static class PendingNoticeListener implements View.OnClickListener {

        final RealNameSmsVerifier outer;
        final ConfirmDialog[] dialogs;
        final String value;

        /**
         * value is passed through unchanged as the data of result code 5.
         */
        PendingNoticeListener(RealNameSmsVerifier outer, ConfirmDialog[] dialogs, String value) {
            this.outer = outer;
            this.dialogs = dialogs;
            this.value = value;
            // Never true; only keeps a reference to AntilazyLoad
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View view) {
            // Element 0 must hold the dialog before a click. It is dismissed before the callback runs,
            // and a null callback is skipped.
            dialogs[0].dismiss();
            if (outer.callBack != null) {
                // Example: a pending reply whose message is "ok" ends as onActionResult(5, "ok")
                // once the button is tapped.
                outer.callBack.onActionResult(5, value);
            }

        }
    }
}
