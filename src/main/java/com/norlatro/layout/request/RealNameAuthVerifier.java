/*
 * Submits a real name and ID card number for real-name verification on a background RequestTask,
 * then turns the server answer into toasts, dialogs, session updates and ActionCallBack codes.
 * verifyRealName stores the callback in a field, cancels any unfinished request, then starts a new
 * one. handleResult branches on the returned verification status and updates SystemTimerReceiver
 * and, when logged in, UserSession. The static listener classes dismiss the confirm dialogs and
 * read the callback field at click time, so they report to whichever callback was registered last.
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
 * Same flow as RealNameSmsVerifier, but it sends name and ID card through realNameAuth (userName
 * names the account when not logged in), and a failed check is shown as a toast instead of a
 * dialog.
 */
public class RealNameAuthVerifier extends BaseController {
    /**
     * Holds the latest request; each verifyRealName call replaces it after cancelVerify().
     */
    private RequestTask verifyTask;

    /**
     * The callback of the latest verifyRealName call, read by the dialog listeners.
     */
    ActionCallBack callBack;

    public RealNameAuthVerifier(Context context) {
        super(context);
    }

    /**
     * Any unfinished earlier request is cancelled first. callback may be null.
     */
    public void verifyRealName(final ActionCallBack callback, final String realName, final String identityCard, final String userName) {
        // This is set before cancelVerify(). A dialog from an earlier call that is still open
        // therefore reports to this new callback when tapped.
        this.callBack = callback;
        cancelVerify();
        verifyTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<RealNameVerifiedInfo> doInBackground() throws RequestException {
                try {
                    // The TypeToken subclass keeps the generic argument so the body parses as
                    // RealNameVerifiedInfo.
                    Type type = new VerifiedInfoTypeToken(RealNameAuthVerifier.this).getType();
                    return ApiRequests.realNameAuth(type,realName,identityCard,userName);
                } catch(Exception e) {
                    e.printStackTrace();
                    // The cause is only printed to the log and is replaced by this fixed message.
                    throw new RequestException("(MixSDK)实名认证失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object result) {
               handleResult(msg, (RealNameVerifiedInfo)result);
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                // Without a wrapper only a generic failure is reported.
                if (result == null) {
                    // An empty message falls back to the fixed failure text, here and in every
                    // toast below.
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)实名认证失败，请稍后再试" : msg);
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                    return;
                }
                // State "22" reports (2, "2") only after the dialog button is tapped.
                if ("22".equals(result.getState())) {
                    // The one-element array lets the listener reach a dialog that is still being
                    // constructed. The listener reads element 0 only on a click, which comes after
                    // the assignment below.
                    final ConfirmDialog[] confirmDialog = new ConfirmDialog[1];
                    confirmDialog[0] = new ConfirmDialog(mContext, "提示", msg, "", "知道了", null,
                            new ErrorNoticeListener(RealNameAuthVerifier.this, confirmDialog));
                    // No toast is shown for this state, so the message appears only in the dialog.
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
            // verifyRealName, not from fields of the server reply.
            public void handleResult(final String msg, final RealNameVerifiedInfo result) {
                // There is no empty check here. A null, empty or unknown status matches no branch,
                // so callback is never called; equals on the literal handles null.
                if ("0".equals(result.getIsIdVerified())
                        || "3".equals(result.getIsIdVerified())) {
                    // For statuses "0" and "3" the toast is shown before the callback, and no
                    // dialog follows.
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)实名认证失败，请稍后再试" : msg);
                    if (callback != null) {
                        // On failure the whole RealNameVerifiedInfo is passed instead of a string
                        // code, and the callback fires only once.
                        callback.onActionResult(2, result);
                    }
                    // The stored status is the server's own "0" or "3", and any earlier verified
                    // data in the session is cleared.
                    if (MixSDK.isLogin()) {
                        UserSession.getUserInfo().setIsIdVerified(result.getIsIdVerified());
                        UserSession.getUserInfo().setVerifiedData(null);
                    }
                } else if ("1".equals(result.getIsIdVerified())) {
                    // Example: with msg "" the toast shows the fixed success text, while the
                    // callback below still receives the empty msg.
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)实名认证成功" : msg);
                    RealNameInfo info = new RealNameInfo();
                    info.setRealName(realName);
                    info.setIdentityCard(identityCard);
                    // SystemTimerReceiver receives the record whether or not anyone is logged in.
                    SystemTimerReceiver.setVerifiedData(info);
                    if (MixSDK.isLogin()) {
                        UserSession.getUserInfo().setIsIdVerified("1");
                        // The session gets info.newInstance() and not the object held by
                        // SystemTimerReceiver.
                        UserSession.getUserInfo().setVerifiedData(info.newInstance());
                    }
                    if (callback != null) {
                        // Code 1 carries the server message, not the RealNameInfo.
                        callback.onActionResult(1, msg);
                    }
                }else if ("2".equals(result.getIsIdVerified())) {
                    // Status "2" shows no toast and makes no immediate callback. The caller learns
                    // of it only through code 5, once the dialog button is tapped.
                    SystemTimerReceiver.onVerificationPending();
                    if (MixSDK.isLogin()) {
                        UserSession.getUserInfo().setIsIdVerified("2");
                    }
                    final ConfirmDialog[] confirmDialog = new ConfirmDialog[1];
                    // The dialog shows fixed text, while msg is kept in the listener and becomes
                    // the data of code 5.
                    confirmDialog[0] = new ConfirmDialog(mContext, "提示",
                            "已提交实名认证信息，请等待认证结果~", "", "先玩一会",
                            null, new PendingNoticeListener(RealNameAuthVerifier.this, confirmDialog, msg));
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
        // Only an unfinished task is cancelled.
        if (verifyTask != null && verifyTask.getStatus() != AsyncTask.Status.FINISHED) {
            // verifyTask keeps its reference either way, and the next verifyRealName call
            // overwrites it.
            verifyTask.onCancel();
        }
    }

    /**
     * Handles clicks on the state-22 error dialog. Being static, it reaches the verifier only
     * through outer.
     */
    static class ErrorNoticeListener implements View.OnClickListener {

        final RealNameAuthVerifier outer;
        final ConfirmDialog[] dialogs;

        /**
         * Only element 0 of dialogs is used and must be set before a click.
         */
        ErrorNoticeListener(RealNameAuthVerifier outer, ConfirmDialog[] dialogs) {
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
                // Example: if verifyRealName was called again while this dialog was open, the
                // newer callback gets (2, "2").
                outer.callBack.onActionResult(2, "2");
            }

        }
    }

    /**
     * Handles clicks on the pending-verification dialog shown for status "2".
     */
    static class PendingNoticeListener implements View.OnClickListener {

        final RealNameAuthVerifier outer;
        final ConfirmDialog[] dialogs;
        final String value;

        /**
         * value is passed through unchanged as the data of result code 5.
         */
        PendingNoticeListener(RealNameAuthVerifier outer, ConfirmDialog[] dialogs, String value) {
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
                // This is the only report the caller gets for a pending status.
                outer.callBack.onActionResult(5, value);
            }

        }
    }

    /**
     * Captures ResultWrapper<RealNameVerifiedInfo> at runtime for Gson; it holds its
     * RealNameAuthVerifier.
     */
    static class VerifiedInfoTypeToken extends TypeToken<ResultWrapper<RealNameVerifiedInfo>> {

        final RealNameAuthVerifier outer;

        VerifiedInfoTypeToken(RealNameAuthVerifier outer) {
            // TypeToken's protected constructor reads the generic superclass of this subclass, and
            // that is how the type argument is captured.
            super();
            this.outer = outer;
            // Never true; only keeps a reference to AntilazyLoad
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }
}
