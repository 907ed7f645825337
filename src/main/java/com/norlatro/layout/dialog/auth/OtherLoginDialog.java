/*
 * Offers login through a separate market app. The dialog shows that app's own label and icon when
 * it is installed, and on tap opens it through a custom-scheme link. The result comes back as a
 * broadcast to a receiver that is registered on the first tap and unregistered when the dialog
 * leaves the window. A success result closes this dialog and passes the token and user name to
 * LoginFlow, while other results only show a toast. If nothing can open the link, a confirm dialog
 * offers a download page in a browser. Back and cancel both return to the main login view.
 */
package com.norlatro.layout.dialog.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.register.LoginFlow;

public class OtherLoginDialog extends BaseContextDialog {

    public ImageView ivBack;
    public ImageView ivFun;
    public TextView tvFun;
    public View layoutFun;

    /**
     * Stays null until the first authorize tap. A non-null value means the receiver is currently
     * registered.
     */
    private AuthResultReceiver authReceiver;

    public OtherLoginDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login_other");
    }

    @Override
    public void initDialog() {
        ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_other_iv_back");
        ivFun = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_other_iv_fun");
        tvFun = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_other_tv_fun");
        layoutFun = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_other_layout_fun");
        // A cancel from the back key does the same as the back arrow: the login view is shown
        // before this dialog is dismissed.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().showLoginView(mContext);
                DialogManager.getInstance().dismissOtherLoginDialog();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().showLoginView(mContext);
                DialogManager.getInstance().dismissOtherLoginDialog();
            }
        });
        layoutFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAuthorize();
            }
        });

        // Show the market app's own label and icon when it is installed
        PackageManager packageManager = mContext.getPackageManager();
        String label = null;
        Drawable icon = null;
        try {
            // If the app is not installed, the exception is only printed, and the layout keeps its
            // default text and image.
            ApplicationInfo ai = packageManager.getApplicationInfo("com.ylwl.market", PackageManager.GET_META_DATA);
            label = packageManager.getApplicationLabel(ai).toString();
            icon = packageManager.getApplicationIcon(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(label)){
            tvFun.setText(label);
        }
        if (icon != null){
            ivFun.setImageDrawable(icon);
        }
    }

    private void startAuthorize() {
        // The receiver is registered only once, so repeated taps do not add receivers that would
        // each handle the same broadcast and start login twice.
        if (authReceiver == null) {
            authReceiver = new AuthResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(AUTH_RESULT_ACTION);
            // 结果由番茄Fun发来，须导出；Android 13 起注册时要写明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(authReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(authReceiver, filter);
            }
        }
        // The three placeholders are filled in order as type=1, packagename=this app's package,
        // and gameplatid=the channel id.
        String uri = String.format(AUTH_URL, "1", mContext.getPackageName(), ServerConstants.channelId);
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        // NEW_TASK is needed when startActivity is called from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null result means no installed app handles the scheme. The install prompt is shown
        // then, and the receiver registered above stays in place.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        } else {
            showInstallDialog(mContext);
        }
    }

    private ConfirmDialog tipDialog;

    private void showInstallDialog(final Context context){
        // Any prompt still on screen is closed first, so only one exists at a time.
        if (tipDialog != null && tipDialog.isShowing()){
            tipDialog.dismiss();
            tipDialog = null;
        }
        tipDialog = new ConfirmDialog(mContext, "提示", "你还未安装番茄Fun，请先安装", "取消", "安装", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The download link comes from the session's app URL and is opened through a
                    // chooser, so the user picks the browser.
                    intent.setData(Uri.parse(UserSession.getInstance().getAppUrl()));
                    if (intent.resolveActivity(context.getPackageManager()) != null){
                        context.startActivity(Intent.createChooser(intent,"请选择浏览器"));
                    }else{
                        ToastUtils.show("(MixSDK)请下载浏览器");
                    }
                } catch (Exception e) {
                    // Any failure while building or starting the browser intent is only printed,
                    // and the prompt is already dismissed.
                    e.printStackTrace();
                }
            }
        });
        tipDialog.show();
    }

    /**
     * The scheme and query keys must match what the market app accepts, and the %s slots are
     * filled by startAuthorize.
     */
    private static final String AUTH_URL = "ylhzmarket://otherapp/auth?type=%s&packagename=%s&gameplatid=%s";
    /**
     * The receiver listens only for this action, which is what the market app's result broadcast
     * must use.
     */
    private static final String AUTH_RESULT_ACTION = "ylhzmarket.otherapp.auth";

    /**
     * Clears the field after unregistering, so a second call does nothing and a later tap
     * registers a new receiver.
     */
    public void unregisterReceiver(Context context) {
        if (authReceiver != null) {
            context.unregisterReceiver(authReceiver);
            authReceiver = null;
        }
    }

    /**
     * An inner, non-static class, so onReceive can reach the dialog's mContext.
     */
    class AuthResultReceiver extends BroadcastReceiver {

        private AuthResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("result"); // 授权结果，1.成功，2.用户取消授权，3.番茄市场已被占用
            String token = intent.getStringExtra("token"); // 授权后返回的token
            String userName = intent.getStringExtra("username"); // 授权后返回的用户名
            String packageName = intent.getStringExtra("packagename");
            // Ignore results addressed to another app
            if (!TextUtils.equals(packageName, context.getPackageName())) {
                return;
            }
            // A missing or empty result is shown as a plain failure, the same as an unknown code.
            if (!TextUtils.isEmpty(result)) {
                switch (result) {
                    case "1"://授权成功
                        DialogManager.getInstance().dismissOtherLoginDialog();
                        // Login uses the dialog's own mContext rather than the receiver's context
                        // argument.
                        new LoginFlow().loginWithBoxToken(mContext, token, userName);
                        break;
                    case "2"://用户取消授权
                        ToastUtils.show("您取消了授权");
                        break;
                    case "3"://番茄市场被占用
                        ToastUtils.show("番茄Fun已被占用，请稍后再试");
                        break;
                    default:
                        ToastUtils.show("授权失败");
                        break;
                }
            } else {
                ToastUtils.show("授权失败");
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver(mContext);
    }
}
