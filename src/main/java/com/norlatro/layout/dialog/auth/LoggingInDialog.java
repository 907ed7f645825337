/*
 * Shows a "logging in" dialog with the user's name that the user cannot close by back key or
 * outside touch. Tapping the switch-account text runs the listener the caller passed in. The
 * switch text is hidden only when the bundled asset config sets LoginSwitch to something other
 * than true.
 */
package com.norlatro.layout.dialog.auth;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;

import java.io.InputStream;
import java.util.Properties;

public class LoggingInDialog extends BaseDialog {

    private View.OnClickListener switchListener;
    private String userName;

    public LoggingInDialog(Context context, String userName, View.OnClickListener listener) {
        super(context);
        // Back key and outside touches are both blocked, so only code can close this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.userName = userName;
        this.switchListener = listener;
    }


    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_logining");
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        TextView tvSwitch = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_logining_tv_switch");
        TextView tvUserName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_logining_tv_account_status");
        // The name goes in front of the fixed text, so "alice" becomes "alice，登录中……".
        tvUserName.setText(String.format("%s，登录中……", userName));
        tvSwitch.setOnClickListener(switchListener);

        // The switch button is hidden when LoginSwitch is false in the asset config
        boolean loginSwitch = true;
        Properties properties = new Properties();
        try {
            InputStream in = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
            try {
                properties.load(in);
            } finally {
                // The stream is closed even when load throws, and that exception still reaches the
                // outer catch.
                in.close();
            }
            // A missing key falls back to "true". parseBoolean gives true only for "true" in any
            // letter case, so "yes" or "1" hide the button.
            loginSwitch = Boolean.parseBoolean(properties.getProperty("LoginSwitch", "true"));
        } catch (Exception e) {
            // If the file is missing or unreadable, loginSwitch stays true and the switch text
            // stays visible.
            Logger.e(e.getMessage());
        }
        if (!loginSwitch) {
            tvSwitch.setVisibility(View.GONE);
        }
    }
}
