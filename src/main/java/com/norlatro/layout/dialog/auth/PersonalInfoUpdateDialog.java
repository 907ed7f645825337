/*
 * Shows a non-cancelable notice that the user agreement or privacy policy changed, making visible
 * the entry for each document that UserProtocolPopInfo flags. Tapping an entry reads that
 * document's address from SharedPrefs and opens it through DialogManager, or shows a toast when
 * none is stored. As in the first-time guide, initDialog sets up views, then listeners, then a
 * seven-second countdown that holds the continue button disabled. The exit and continue buttons
 * dismiss the dialog and report 2 or 1 to the ActionCallBack.
 */
package com.norlatro.layout.dialog.auth;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.bean.UserProtocolPopInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SharedPrefs;
import com.norlatro.layout.manager.DialogManager;

/**
 * @Description:个人信息保护指引更新弹窗
 */
public class PersonalInfoUpdateDialog extends BaseContextDialog {

    private TextView exitButton, continueButton, userProtocolText, privacyProtocolText;
    private ActionCallBack actionCallBack;
    /**
     * Must be non-null: initView reads both flags from it without a check.
     */
    private UserProtocolPopInfo protocolPopInfo;

    public PersonalInfoUpdateDialog(Context context, UserProtocolPopInfo protocolPopInfo, ActionCallBack actionCallBack) {
        super(context);
        this.actionCallBack = actionCallBack;
        this.protocolPopInfo = protocolPopInfo;
        // Neither the back key nor a touch outside closes the dialog, so only the two buttons end
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_auth_personal_info_guide_update");
    }

    @Override
    public void initDialog() {
        initView();
        initListener();
        initData();
    }

    /**
     * 用户协议，隐私政策，添加点击事件
     */
    private void initView() {

        userProtocolText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_protocol_text_content");
        privacyProtocolText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_privacy_protocol_text_content");
        exitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_auth_personal_Info_guide_tv_exit");
        continueButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_auth_personal_Info_guide_tv_continue");

        continueButton.setEnabled(false);

        // Only a true flag changes visibility; a false flag leaves the entry as the layout defines
        // it.
        if (protocolPopInfo.getUser_protocol_pop()) {
            userProtocolText.setVisibility(View.VISIBLE);
        }
        if (protocolPopInfo.getPrivacy_protocol_pop()) {
            privacyProtocolText.setVisibility(View.VISIBLE);
        }

        //《用户协议》点击事件
        userProtocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlStr = SharedPrefs.getInstance().getString("USER_AGREEMENT");
                if (TextUtils.isEmpty(urlStr)) {
                    ToastUtils.show("(MixSDK)《用户协议》地址不存在，请联系客服");
                    return;
                }
                DialogManager.getInstance().showUserAgreement(mContext, urlStr);
            }
        });

        //《隐私政策》点击事件
        privacyProtocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlStr = SharedPrefs.getInstance().getString("PRIVACY_AGREEMENT");
                if (TextUtils.isEmpty(urlStr)) {
                    ToastUtils.show("(MixSDK)《隐私政策》地址不存在，请联系客服");
                    return;
                }
                DialogManager.getInstance().showUserAgreement(mContext, urlStr);
            }
        });
    }

    private void initData() {

        //定时器
        new CountDownTimer(7 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 3400 ms left this floors to 3 and shows (2s); below 2000 ms the button is
                // enabled with the plain label, which is why onFinish can stay empty.
                long secondsLeft = millisUntilFinished / 1000;
                if (secondsLeft <= 1) {
                    continueButton.setText("同意并继续");
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setText("同意并继续" + "(" + (secondsLeft - 1) + "s)");
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    private void initListener() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, then exit reports 2 to the callback while
                // continue reports 1.
                DialogManager.getInstance().dismissPersonalInfoUpdateDialog();
                actionCallBack.onActionResult(2, null);
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissPersonalInfoUpdateDialog();
                actionCallBack.onActionResult(1, null);
            }
        });
    }

}
