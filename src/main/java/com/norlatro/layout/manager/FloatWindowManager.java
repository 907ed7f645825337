/*
 * Shows and removes SDK overlay windows above the game: a logo ball anchored to the top end corner
 * and a full-width warning banner at the top of the screen, plus a notice dialog gated by the same
 * overlay permission. Each show method first checks the draw-over-other-apps permission and may
 * start a one-time prompt for it, then builds the view, adds it through the system WindowManager
 * and records it in floatViews. The shared instance keeps the window manager and layout params,
 * and the static status remembers that the ball was requested so refreshLogoFloat can bring it
 * back.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.data.SettingsStore;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.floatview.LogoFloatView;
import com.norlatro.layout.floatview.TopWarnFloatView;
import com.norlatro.layout.ui.DraggableView;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.PermissionRequester;
import com.norlatro.layout.util.notch.XiaomiNotchChecker;
import com.norlatro.layout.util.notch.OppoNotchChecker;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowManager {
    /**
     * Starts at -1 and becomes STATUS_SHOWN as soon as showLogoFloat runs, even when that call
     * then adds nothing; refreshLogoFloat only rebuilds the ball while it holds STATUS_SHOWN.
     */
    public static int status = -1;

    public static final int STATUS_SHOWN = 1;

    /**
     * 单例实例
     */
    private static FloatWindowManager instance;

    private LogoFloatView logoFloatView;
    private WindowManager.LayoutParams logoFloatParams;
    /**
     * Obtained from the application context when a view is created; removeFloatView uses it only
     * for views that have a parent, and those views were added through it.
     */
    private WindowManager mWindowManager;

    private TopWarnFloatView topWarnFloatView;
    private WindowManager.LayoutParams topWarnParams;

    /**
     * 全局浮动View列表
     */
    private List<DraggableView> floatViews = new ArrayList<DraggableView>();

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * 私有构造函数
     */
    private FloatWindowManager() {
        // Logo params depend only on the API level and are ready at once; banner params also need
        // a logged-in session, so they can stay null here and be built later by showTopWarnFloat.
        initLogoFloatParams();
        initTopWarnParams();
    }

    private void initLogoFloatParams() {
        // The window wraps its content and never takes focus, so the game keeps key focus and
        // receives touches outside the ball.
        logoFloatParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);

        // From API 26 on, app overlays must use TYPE_APPLICATION_OVERLAY; older versions keep
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            logoFloatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            logoFloatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // With END and TOP gravity, x and y offsets are measured inward from the end edge and the
        // top edge.
        logoFloatParams.gravity = Gravity.END | Gravity.TOP;
    }

    private void initTopWarnParams() {
        // Nothing is built before login, and once topWarnParams exists it is kept, so the banner's
        // y offset stays the height measured on the first successful build.
        if (MixSDK.isLogin()) {
            if (topWarnParams == null) {
                int statusBarHeight = 0;
                Activity mActivity = MixSDK.getLoginActivity();
                if (mActivity != null) {
                    // A finishing or destroyed login Activity is not measured; the height then
                    // stays 0 unless a notch checker supplies one.
                    if (mActivity.isFinishing()) {
                        mActivity = null;
                    }
                    if (mActivity != null && mActivity.isDestroyed()) {
                        mActivity = null;
                    }
                    if (mActivity != null) {
                        try {
                            // The on-screen top of the decor view's first child is taken as the
                            // status bar height: content that starts at y = 72 px puts the banner
                            // at y = 72, while a full-screen window gives 0.
                            View content = ((ViewGroup) mActivity.getWindow().getDecorView()).getChildAt(0);
                            int[] location = new int[2];
                            content.getLocationOnScreen(location);
                            statusBarHeight = location[1];
                        } catch (Exception e) {
                            // 取不到位置时保持 0
                        }
                    }
                }
                // Notch heights are used only in portrait and only when the measurement gave 0;
                // the Oppo check runs after the Xiaomi one and is skipped when the Xiaomi height
                // is non-zero.
                if (XiaomiNotchChecker.hasNotch(MixSDK.getApplicationContext()) && ServerConstants.screenOrientation == ScreenType.SCREEN_PORT && statusBarHeight == 0 && MixSDK.getApplicationContext() != null) {
                    statusBarHeight = XiaomiNotchChecker.getNotchHeight(MixSDK.getApplicationContext());
                }
                if (OppoNotchChecker.hasNotch(MixSDK.getApplicationContext()) && ServerConstants.screenOrientation == ScreenType.SCREEN_PORT && statusBarHeight == 0 && MixSDK.getApplicationContext() != null) {
                    statusBarHeight = OppoNotchChecker.getNotchHeight(MixSDK.getApplicationContext());
                }

                // The banner spans the full width and is 35 dp tall, converted to pixels for the
                // screen density, for example 105 px at density 3.0.
                topWarnParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(MixSDK.getApplicationContext(), 35),
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
                topWarnParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                topWarnParams.x = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    topWarnParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    topWarnParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                // Shifting the banner down by the measured height places it below the status bar
                // or notch rather than under it.
                topWarnParams.y = statusBarHeight;
            }
        }
    }

    /**
     * 移除浮动View
     */
    public void removeFloatView(DraggableView floatView) {
        // Views that were never added or were already removed have no parent and are skipped, so
        // removing a view twice never reaches WindowManager.removeView.
        if (floatView.getParent() != null) {
            mWindowManager.removeView(floatView);
        }
    }

    /**
     * 移除所有浮动View
     */
    public void removeAllFloatViews() {
        for (DraggableView floatView : floatViews) {
            if (floatView != null) {
                removeFloatView(floatView);
            }
        }
        // Clearing the list and both references makes the next show call create fresh views
        // instead of re-adding detached ones.
        floatViews.clear();
        logoFloatView = null;
        topWarnFloatView = null;
    }

    /**
     * 刷新悬浮球
     */
    public void refreshLogoFloat(Context mContext) {
        // If the ball is wanted and already on screen, this does nothing. After
        // removeAllFloatViews the status is still SHOWN, so a later refresh rebuilds the ball once
        // logged in.
        if (status == STATUS_SHOWN && logoFloatView != null && logoFloatView.getParent() != null) {
            return;
        }
        // When logged out, or when the ball was never requested, nothing is shown.
        if (MixSDK.isLogin() && status == STATUS_SHOWN) {
            showLogoFloat(mContext);
        }
    }

    /**
     * 显示公告
     */
    @Deprecated
    public void showNoticeFloat(final Context mContext, ArrayList<NoticeInfo> noticeInfos) {
        // The overlay check applies only on API 23+ with targetSdkVersion 23+. The permission
        // prompt needs an Activity and appears at most once, guarded by a persisted flag and an
        // in-memory flag. Later calls without permission just return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.canDrawOverlays(mContext)) {
                    if (mContext instanceof Activity && !MixSDK.isIsRequestFloatPermission() && !SettingsStore.getInstance(mContext).loadBooleanKey(SettingsStore.requestFloatStatusKey, false)) {
                        SettingsStore.getInstance(mContext).saveBooleanKey(SettingsStore.requestFloatStatusKey, true);
                        MixSDK.setIsRequestFloatPermission(true);

                        PermissionRequester.requestPermissions(((Activity) mContext), new String[]{
                                        "ACTION_MANAGE_OVERLAY_PERMISSION"},
                                new ActionCallBack() {
                                    @Override
                                    public void onActionResult(int resultCode, Object data) {
                                        // The DialogManager dialog is closed before the result is
                                        // handled, whatever the result code.
                                        DialogManager.getInstance().dismissDialog();
                                        if (resultCode == 1) {
                                            // Only result code 1 opens the system overlay settings
                                            // page for this package; any other code leaves the
                                            // permission as it is.
                                            Intent intent_sys = new Intent(
                                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                    Uri.parse("package:"
                                                            + mContext.getPackageName()));
                                            // Started with request code 1895, so the outcome
                                            // arrives in that Activity's onActivityResult; nothing
                                            // in this method waits for it.
                                            if (mContext instanceof Activity) {
                                                ((Activity) mContext).startActivityForResult(intent_sys, 1895);
                                            } else {
                                                intent_sys.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent_sys);
                                            }
                                        }
                                    }
                                });
                    }
                    // Without permission the notice is not shown on this call, whether or not a
                    // prompt was started; a call made after permission is granted shows it.
                    return;
                }
            } catch (Exception e) {
                // If the permission check throws, the method falls through and shows the dialog
                // anyway.
                e.printStackTrace();
            }
        }
        DialogManager.getInstance().showNoticeDialog(mContext, noticeInfos);
    }

    /**
     * 显示 MIX Logo 悬浮球
     */
    public void showLogoFloat(final Context mContext) {
        // Recorded before any early return, so refreshLogoFloat retries later even when this call
        // shows nothing because of the server switch, missing permission, no user or the app being
        // in the background.
        status = STATUS_SHOWN;
        // A server-side switch turns the ball off entirely, while status still reads SHOWN.
        if (ServerConstants.closeFloatView) {
            return;
        }
        // Same permission gate and one-time prompt as showNoticeFloat, sharing the persisted and
        // in-memory flags, so a prompt started by any of the three show methods suppresses prompts
        // from the others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.canDrawOverlays(mContext)) {
                    if (mContext instanceof Activity && !MixSDK.isIsRequestFloatPermission() && !SettingsStore.getInstance(mContext).loadBooleanKey(SettingsStore.requestFloatStatusKey, false)) {
                        SettingsStore.getInstance(mContext).saveBooleanKey(SettingsStore.requestFloatStatusKey, true);
                        MixSDK.setIsRequestFloatPermission(true);

                        PermissionRequester.requestPermissions(((Activity) mContext), new String[]{
                                        "ACTION_MANAGE_OVERLAY_PERMISSION"},
                                new ActionCallBack() {
                                    @Override
                                    public void onActionResult(int resultCode, Object data) {
                                        DialogManager.getInstance().dismissDialog();
                                        if (resultCode == 1) {
                                            android.content.Intent intent_sys = new android.content.Intent(
                                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                    Uri.parse("package:"
                                                            + mContext.getPackageName()));
                                            if (mContext instanceof Activity) {
                                                ((Activity) mContext).startActivityForResult(intent_sys, 1895);
                                            } else {
                                                intent_sys.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent_sys);
                                            }
                                        }
                                    }
                                });
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Clears every overlay first, the warning banner included, so showing the ball also
            // removes a banner that is on screen and the ball is never added twice.
            removeAllFloatViews();

            if (UserSession.getUserInfo() == null) {
                return;
            }
            // No overlay is added while the app is in the background; a later showLogoFloat or
            // refreshLogoFloat call can add it.
            if (DeviceInfo.isBackground(mContext)) {
                return;
            }

            // This is always true here because removeAllFloatViews has just nulled the field, so
            // each call builds a new view from the given context.
            if (logoFloatView == null) {
                logoFloatView = new LogoFloatView(mContext);
                // The window manager comes from the application context, so the overlay is
                // attached to the application rather than to the given Activity's window.
                mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            }

            if (logoFloatView.getParent() == null) {
                // The view gets the same params object it is added with, so changes it makes to
                // that object also change the shared logoFloatParams.
                logoFloatView.setParams(logoFloatParams);
                mWindowManager.addView(logoFloatView, logoFloatParams);
                floatViews.add(logoFloatView);
            }

        } catch (Exception e) {
            // Any failure while creating or adding the window is printed and swallowed, and status
            // remains SHOWN.
            e.printStackTrace();
        }
    }

    /**
     * 显示公共通知消息的提醒悬浮层
     */
    public void showTopWarnFloat(final Context mContext, TopContentInfo contentInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.canDrawOverlays(mContext)) {
                    if (mContext instanceof Activity && !MixSDK.isIsRequestFloatPermission() && !SettingsStore.getInstance(mContext).loadBooleanKey(SettingsStore.requestFloatStatusKey, false)) {
                        SettingsStore.getInstance(mContext).saveBooleanKey(SettingsStore.requestFloatStatusKey, true);
                        MixSDK.setIsRequestFloatPermission(true);

                        PermissionRequester.requestPermissions(((Activity) mContext), new String[]{
                                        "ACTION_MANAGE_OVERLAY_PERMISSION"},
                                new ActionCallBack() {
                                    @Override
                                    public void onActionResult(int resultCode, Object data) {
                                        DialogManager.getInstance().dismissDialog();
                                        if (resultCode == 1) {
                                            android.content.Intent intent_sys = new android.content.Intent(
                                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                    Uri.parse("package:"
                                                            + mContext.getPackageName()));
                                            if (mContext instanceof Activity) {
                                                ((Activity) mContext).startActivityForResult(intent_sys, 1895);
                                            } else {
                                                intent_sys.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent_sys);
                                            }
                                        }
                                    }
                                });
                    }
                    // Without permission the banner is skipped for this call.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If login has happened since construction, the params are built now. Otherwise
        // topWarnParams stays null and no banner is shown.
        if (topWarnParams == null) {
            initTopWarnParams();
        }
        if (topWarnParams == null) {
            return;
        }
        // An existing banner view is reused, so contentInfo is only read when a new view is
        // created; after removeTopWarnFloat or removeAllFloatViews the next call builds one with
        // the new content.
        if (topWarnFloatView == null) {
            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            topWarnFloatView = new TopWarnFloatView(mContext, contentInfo);
            mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        // A banner that is already attached is left as it is, so repeated calls do not stack
        // windows.
        if (topWarnFloatView.getParent() == null) {
            topWarnFloatView.setParams(topWarnParams);
            mWindowManager.addView(topWarnFloatView, topWarnParams);
            floatViews.add(topWarnFloatView);
        }
    }

    /**
     * 移除公共消息提醒弹窗
     */
    public void removeTopWarnFloat() {
        // Does nothing when no banner was created or it was already removed.
        if (topWarnFloatView == null) {
            return;
        }
        // The view is detached but stays in floatViews; removeAllFloatViews later skips it because
        // it has no parent, then clears the list.
        removeFloatView(topWarnFloatView);
        topWarnFloatView = null;
    }

    /**
     * Writes the shared static status; any value other than STATUS_SHOWN stops refreshLogoFloat
     * from rebuilding the ball.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
