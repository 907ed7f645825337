/*
 * A single-instance registry for the SDK's dialogs. Most dialog kinds have their own field, and
 * their show method closes the old dialog in that field before opening a new one through show().
 * show() records the dialog in shownDialogs and makes it currentDialog. Dismiss methods close only
 * what their field points to; fields keep their last dialog after it closes, and closing it again
 * does nothing. Dialogs with no field, such as those built with closer or the exit dialog, can be
 * reached only through currentDialog or dismissAll.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserProtocolPopInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.SelectVoucherCallBack;
import com.norlatro.layout.data.SettingsStore;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.data.UserStore;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialog.LoadingDialog;
import com.norlatro.layout.dialog.PermissionTipDialog;
import com.norlatro.layout.dialog.afterlogin.DistributionDescDialog;
import com.norlatro.layout.dialog.afterlogin.ExitGameDialog;
import com.norlatro.layout.dialog.afterlogin.LogoutDialog;
import com.norlatro.layout.dialog.afterlogin.NoticeDialog;
import com.norlatro.layout.dialog.afterlogin.PaymentLoadingDialog;
import com.norlatro.layout.dialog.afterlogin.VoucherDialog;
import com.norlatro.layout.dialog.afterlogin.WelfareGiftDetailDialog;
import com.norlatro.layout.dialog.afterlogin.popup.CommitSucceedDialog;
import com.norlatro.layout.dialog.afterlogin.popup.PhotoViewDialog;
import com.norlatro.layout.dialog.auth.LoginDialog;
import com.norlatro.layout.dialog.auth.BindPhoneDialog;
import com.norlatro.layout.dialog.auth.IdentityVerifyDialog;
import com.norlatro.layout.dialog.auth.LoggingInDialog;
import com.norlatro.layout.dialog.auth.OtherLoginDialog;
import com.norlatro.layout.dialog.auth.PersonalInfoGuideDialog;
import com.norlatro.layout.dialog.auth.PersonalInfoUpdateDialog;
import com.norlatro.layout.dialog.auth.PrivacyDialog;
import com.norlatro.layout.dialog.auth.RegisterDialog;
import com.norlatro.layout.dialog.auth.TelRegisterDialog;
import com.norlatro.layout.dialog.auth.UserPrivacyDialog;
import com.norlatro.layout.dialog.auth.VaptchaDialog;
import com.norlatro.layout.register.LoginFlow;
import com.norlatro.layout.report.MarketingEventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: SDK 弹窗管理：每种弹窗一个位置，打开新的之前先关掉同位置的旧弹窗；
 * current 是最近打开的一个
 */
public class DialogManager {

    private static DialogManager instance;

    /**
     * Dialogs in the order they were opened; entries that stopped showing are pruned only on the
     * next show().
     */
    private final List<Dialog> shownDialogs = new ArrayList<Dialog>();
    /**
     * The dialog most recently passed to show(); it is not cleared when that dialog closes.
     */
    private Dialog currentDialog;

    private Dialog loginDialog, registerDialog, telRegisterDialog, otherLoginDialog, loggingInDialog;
    private Dialog loadingDialog, waitingDialog, cancelDialog, vaptchaDialog, bindPhoneDialog, realNameDialog;
    private Dialog protocolDialog, personalInfoGuideDialog, userPrivacyDialog, privacyDialog;
    private Dialog payDialog, cancelConfirm, cancelPayDialog, confirmDialog, voucherDialog, payCheckingDialog;
    private Dialog noticeDialog, logoutDialog, permissionDialog, photoViewDialog, commitSucceedDialog;

    private DialogManager() {
    }

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    private <T extends Dialog> T show(T dialog) {
        // Walks backwards so that removals do not shift entries that are still to be checked.
        for (int i = shownDialogs.size() - 1; i >= 0; i--) {
            if (!shownDialogs.get(i).isShowing()) {
                shownDialogs.remove(i);
            }
        }
        dialog.show();
        shownDialogs.add(dialog);
        currentDialog = dialog;
        return dialog;
    }

    private static void close(Dialog dialog) {
        // Null and already closed dialogs are skipped, so any dismiss method can be called
        // repeatedly, or before its dialog was ever shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * The listener must exist before the dialog it closes is built, so it reads the dialog from a
     * one-element array filled after show() returns. A click before that closes null, which
     * close() ignores.
     */
    private View.OnClickListener closer(final Dialog[] holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(holder[0]);
            }
        };
    }

    /** SDK 是否有弹窗正在显示 */
    public boolean isShowing() {
        for (Dialog dialog : shownDialogs) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** 关闭全部弹窗 */
    public void dismissAll() {
        // Iterates a copy, so anything that changes shownDialogs while a dialog is dismissed
        // cannot disturb the loop.
        for (Dialog dialog : new ArrayList<Dialog>(shownDialogs)) {
            close(dialog);
        }
        shownDialogs.clear();
    }

    // ===== 当前弹窗 =====

    public void dismissDialog() {
        close(currentDialog);
    }

    /** 只隐藏，不关闭 */
    public void hideCurrentDialog() {
        if (isShowing(currentDialog)) {
            // A hidden dialog no longer reports isShowing(). The next show() therefore drops it
            // from shownDialogs and isShowing() skips it, though its field still holds it.
            currentDialog.hide();
        }
    }

    // ===== 登录 =====

    /** 登录页，账号填上次登录的账号 */
    public void showLoginView(Context context) {
        // Uses the saved last login name; the password is left null.
        jumpToLogin(context, SettingsStore.getInstance(context).loadKey(SettingsStore.lastLoginNameKey), null);
    }

    /** 登录页，填好账号和密码 */
    public void jumpToLogin(Context context, String account, String password) {
        close(loginDialog);
        loginDialog = show(new LoginDialog(context, account, password));
    }

    /** 放弃本次登录：关闭全部弹窗，回到登录页 */
    public void logout(Context context) {
        // Everything is closed first, so the login page opens on an empty screen.
        dismissAll();
        showLoginView(context);
    }

    /** 用本机最近登录的账号按其登录方式自动登录；没有记录时打开登录页 */
    public void autoLogin(Activity activity) {
        ArrayList<UserInfo> users = new UserStore(activity).getUsers();
        if (users.isEmpty()) {
            showLoginView(activity);
            return;
        }
        // Only the first stored user is tried.
        UserInfo user = users.get(0);
        // Login type 3 uses the box token. Otherwise a stored password is used, and with an empty
        // password the refresh token is used together with the current session scene.
        if (user.getLoginType() == 3) {
            new LoginFlow().loginWithBoxToken(activity, user.getBoxToken(), user.getAccount());
        } else if (!TextUtils.isEmpty(user.getPassword())) {
            new LoginFlow().loginWithPassword(activity, user.getAccount(), user.getPassword(), true);
        } else {
            new LoginFlow().loginWithRefreshToken(activity, null, user.getRefreshToken(),
                    UserSession.getInstance().getScene(), user.getAccount(), user.getLoginType());
        }
    }

    public void dismissLoginDialog() {
        close(loginDialog);
    }

    /** 关闭登录、注册类页面 */
    public void closeDialogs() {
        close(loginDialog);
        close(registerDialog);
        close(telRegisterDialog);
        close(otherLoginDialog);
    }

    /** 登录中弹窗，switchListener 是“切换账号” */
    public void showAccountDialog(Context context, String account, View.OnClickListener switchListener) {
        close(loggingInDialog);
        loggingInDialog = show(new LoggingInDialog(context, account, switchListener));
    }

    public boolean isLoggingIn() {
        return isShowing(loggingInDialog);
    }

    public void showRegisterDialog(Context context) {
        close(registerDialog);
        registerDialog = show(new RegisterDialog(context));
    }

    /** 关闭账号注册和手机号注册页 */
    public void dismissRegisterDialog() {
        close(registerDialog);
        close(telRegisterDialog);
    }

    public void showTelRegisterDialog(Context context) {
        close(telRegisterDialog);
        telRegisterDialog = show(new TelRegisterDialog(context));
    }

    public void dismissTelRegisterDialog() {
        close(telRegisterDialog);
    }

    public void cancelTelRegisterDialog() {
        // Drops the reference without dismissing the dialog; after this, dismissTelRegisterDialog
        // and closeDialogs can no longer reach it.
        telRegisterDialog = null;
    }

    public void showOtherLoginDialog(Context context) {
        close(otherLoginDialog);
        otherLoginDialog = show(new OtherLoginDialog(context));
    }

    public void dismissOtherLoginDialog() {
        close(otherLoginDialog);
    }

    /** 注册成功后展示账号和密码 */
    public Dialog showAccountInfoDialog(Context context, String account, String password) {
        final Dialog[] holder = {null};
        // The account and password appear in the message, and the only button set is the right
        // one, which closes this dialog.
        holder[0] = show(new ConfirmDialog(context, "注册成功", "账号：" + account + "\n密码：" + password
                + "\n请牢记您的账号和密码", "", "我已记住", null, closer(holder)));
        return holder[0];
    }

    // ===== 加载中 =====

    public Dialog showLoading(Context context, String message) {
        close(loadingDialog);
        loadingDialog = show(new LoadingDialog(context, message));
        return loadingDialog;
    }

    /** 再次显示上一个加载中弹窗 */
    public void showLoading() {
        // Re-shows the existing instance directly rather than through show(), so it is not
        // re-added to shownDialogs and does not become current.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissProgress() {
        close(loadingDialog);
    }

    /** 关闭加载中和登录中弹窗 */
    public void dismissLoading() {
        close(loadingDialog);
        close(loggingInDialog);
    }

    public void showWaitingDialog(Context context, String message) {
        close(waitingDialog);
        waitingDialog = show(new LoadingDialog(context, message));
    }

    public void dismissWaitingDialog() {
        close(waitingDialog);
    }

    // ===== 登录流程中的步骤 =====

    /** 账号注销中：revokeListener 撤销注销，cancelListener 取消 */
    public void showCancelDialog(Context context, View.OnClickListener revokeListener, View.OnClickListener cancelListener) {
        close(cancelDialog);
        cancelDialog = show(new ConfirmDialog(context, "提示", "该账号已申请注销，是否撤销注销申请并继续登录？",
                "取消", "撤销注销", cancelListener, revokeListener));
    }

    public void dismissCancelDialog() {
        close(cancelDialog);
    }

    /** 手势验证 */
    public void showVerificationDialog(Context context, ActionCallBack callback, boolean needVerify) {
        close(vaptchaDialog);
        vaptchaDialog = show(new VaptchaDialog(context, callback, needVerify));
    }

    public void closeVaptchaDialog() {
        close(vaptchaDialog);
    }

    /** 绑定手机号，成功回调 1 */
    public Dialog showBindPhoneDialog(Context context, UserInfo userInfo, boolean cancelable, ActionCallBack callback) {
        close(bindPhoneDialog);
        // A null userInfo gives a null user name; success is reported with code 1.
        bindPhoneDialog = show(new BindPhoneDialog(context, userInfo == null ? null : userInfo.getUserName(), 1, cancelable, callback));
        return bindPhoneDialog;
    }

    /** 绑定手机号，之后还需实名，成功回调 12 */
    public void showBindPhoneDialog(Context context, int scene, String userName, ActionCallBack callback) {
        close(bindPhoneDialog);
        // Always non-cancelable, and it reports 12 so the caller can go on to real-name
        // verification.
        bindPhoneDialog = show(new BindPhoneDialog(context, userName, 12, false, callback));
    }

    public void dismissBindPhoneDialog() {
        close(bindPhoneDialog);
    }

    /** 实名认证，通过回调 1 */
    public void showRealNameDialog(Context context, boolean cancelable, int scene, String userName, ActionCallBack callback) {
        close(realNameDialog);
        realNameDialog = show(new IdentityVerifyDialog(context, cancelable, userName, callback));
    }

    public void dismissRealNameDialog() {
        close(realNameDialog);
    }

    /** 客服营销弹窗：上报本次弹出，可去联系客服 */
    public Dialog showServiceMarket(final Context context, String scene, String userName, String level, String amount) {
        // The event is reported as soon as the dialog opens, whatever the user picks next.
        new MarketingEventReporter(context).submitMarketingEvent(scene, userName, level, amount, null);
        final Dialog[] holder = {null};
        holder[0] = show(new ConfirmDialog(context, "专属客服", "添加专属客服，获取更多福利和帮助", "取消", "联系客服",
                closer(holder), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes itself before opening the service-center page.
                close(holder[0]);
                showServiceCenter(context);
            }
        }));
        return holder[0];
    }

    /** 客服中心页 */
    public void showServiceCenter(Context context) {
        Float$TransPluginActivity.open(context, Float$TransPluginActivity.PAGE_SERVICE_CENTER, null);
    }

    // ===== 协议 =====

    public void showProtocolDialog(Context context, UserProtocolPopInfo info, ActionCallBack callback) {
        close(protocolDialog);
        protocolDialog = show(new PersonalInfoUpdateDialog(context, info, callback));
    }

    public void dismissPersonalInfoUpdateDialog() {
        close(protocolDialog);
    }

    public void showPersonalInfoGuide(Activity activity, ActionCallBack callback) {
        close(personalInfoGuideDialog);
        personalInfoGuideDialog = show(new PersonalInfoGuideDialog(activity, callback));
    }

    public void dismissPersonalInfoGuideDialog() {
        close(personalInfoGuideDialog);
    }

    /** 用户协议、隐私政策等协议页 */
    public void showUserAgreement(Context context, String url) {
        close(userPrivacyDialog);
        userPrivacyDialog = show(new UserPrivacyDialog(context, url));
    }

    public void closeUserPrivacyDialog() {
        close(userPrivacyDialog);
    }

    /** 登录时的隐私政策同意页 */
    public void showPrivacyDialog(Context context, UserInfo userInfo, AgreementInfo info, ActionCallBack callback) {
        close(privacyDialog);
        privacyDialog = show(new PrivacyDialog(context, userInfo, info, callback));
    }

    public void dismissPrivacyDialog() {
        close(privacyDialog);
    }

    /** 从隐私政策页返回：放弃本次登录，回到登录页 */
    public void backFromPrivacyDialog() {
        // Does nothing if no privacy dialog was ever shown; otherwise that dialog's context is
        // used to return to login.
        if (privacyDialog != null) {
            logout(privacyDialog.getContext());
        }
    }

    // ===== 支付 =====

    /** 支付前的加载页：实名检查、下单，成功后打开充值中心 */
    public void showPayView(Activity activity, PayOrderInfo payOrderInfo, ActionCallBack callback) {
        close(payDialog);
        payDialog = show(new PaymentLoadingDialog(activity, payOrderInfo, callback));
    }

    public void dismissPayDialog() {
        close(payDialog);
    }

    /** 放弃支付确认 */
    public void showCancelConfirm(Context context, View.OnClickListener giveUpListener) {
        close(cancelConfirm);
        cancelConfirm = show(new ConfirmDialog(context, "提示", "确定放弃本次支付吗？", "继续支付", "放弃",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The continue button only closes this dialog. This class does not close
                        // it on give-up; that path is left to giveUpListener.
                        dismissConfirm();
                    }
                }, giveUpListener));
    }

    public void dismissConfirm() {
        close(cancelConfirm);
    }

    public void showCancelPayDialog(Context context, View.OnClickListener listener) {
        close(cancelPayDialog);
        cancelPayDialog = show(new ConfirmDialog(context, "提示", "您已取消本次支付", "", "知道了", null, listener));
    }

    public void dismissCancelPay() {
        close(cancelPayDialog);
    }

    /** 二次确认，确认后由 listener 继续 */
    public void showConfirmDialog(Context context, String message, View.OnClickListener listener) {
        close(confirmDialog);
        confirmDialog = show(new ConfirmDialog(context, "提示", message, "取消", "继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissConfirmDialog();
            }
        }, listener));
    }

    public void dismissConfirmDialog() {
        close(confirmDialog);
    }

    public void showVoucherSelect(Context context, ArrayList<PayVoucher> vouchers, double amount, SelectVoucherCallBack callBack) {
        close(voucherDialog);
        voucherDialog = show(new VoucherDialog(context, vouchers, amount, callBack));
    }

    public void dismissVoucherDialog() {
        close(voucherDialog);
    }

    /** 支付结果核实中，确定后回调 1 */
    public void showPayChecking(Context context, final ActionCallBack callback) {
        close(payCheckingDialog);
        payCheckingDialog = show(new ConfirmDialog(context, "提示", "支付结果核实中，请稍后查看充值结果", "", "确定", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closed first, so isPayChecking() is already false when the callback
                        // runs.
                        close(payCheckingDialog);
                        callback.onActionResult(1, null);
                    }
                }));
    }

    public boolean isPayChecking() {
        return isShowing(payCheckingDialog);
    }

    /** 混合币说明 */
    public void showMixCoinDesc(Context context) {
        final Dialog[] holder = {null};
        holder[0] = show(new DistributionDescDialog(context, closer(holder)));
    }

    /** 道具组说明（也用于新人折扣说明） */
    public void showPropGroup(Context context, String title, String content) {
        final Dialog[] holder = {null};
        holder[0] = show(new WelfareGiftDetailDialog(context, title, content, closer(holder)));
    }

    // ===== 登录后 =====

    public void showNoticeDialog(Context context, ArrayList<NoticeInfo> notices) {
        close(noticeDialog);
        noticeDialog = show(new NoticeDialog(context, notices));
    }

    /** 只有一条公告 */
    public void showNoticeDialog(Context context, String url, String title) {
        // Wraps one URL and title into a one-item list, so both overloads share the same dialog.
        NoticeInfo info = new NoticeInfo();
        info.setTitle(title);
        info.setDetailUrl(url);
        ArrayList<NoticeInfo> notices = new ArrayList<NoticeInfo>();
        notices.add(info);
        showNoticeDialog(context, notices);
    }

    public void dismissNoticeDialog() {
        close(noticeDialog);
    }

    public void showExitDialog(Context context) {
        // Not kept in a field, so repeated calls stack new exit dialogs, and only dismissDialog or
        // dismissAll close them.
        show(new ExitGameDialog(context));
    }

    public void showLogoutDialog(Context context) {
        close(logoutDialog);
        logoutDialog = show(new LogoutDialog(context));
    }

    public void dismissLogoutDialog() {
        close(logoutDialog);
    }

    /** 权限说明，同意并授予（或普通拒绝）回调 1，拒绝且不再询问回调 2 */
    public void showPermissionDialog(Context context, String permission, boolean hideTips, final ActionCallBack callback) {
        close(permissionDialog);
        permissionDialog = show(new PermissionTipDialog(context, permission, hideTips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this code-2 path closes the dialog here; the code-1 path does not close it
                // in this class.
                dismissPermissionDialog();
                callback.onActionResult(2, null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onActionResult(1, null);
            }
        }));
    }

    public void dismissPermissionDialog() {
        close(permissionDialog);
    }

    public void showPhotoViewDialog(Context context, int position, List<String> urls) {
        close(photoViewDialog);
        // Remote images by URL, with the start position first; the overload below takes local
        // bitmaps, with the position last.
        photoViewDialog = show(new PhotoViewDialog(context, position, urls));
    }

    /** 还没上传的本地图片 */
    public void showPhotoViewDialog(Context context, List<Bitmap> bitmaps, int position) {
        close(photoViewDialog);
        photoViewDialog = show(new PhotoViewDialog(context, bitmaps, position));
    }

    public void dismissPhotoViewDialog() {
        close(photoViewDialog);
    }

    public void showCommitSucceedDialog(Context context, ActionCallBack callback) {
        close(commitSucceedDialog);
        commitSucceedDialog = show(new CommitSucceedDialog(context, callback));
    }

    public void dismissCommitSucceedDialog() {
        close(commitSucceedDialog);
    }
}
