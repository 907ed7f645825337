/*
 * Shows a non-cancelable notice with tappable links to the user agreement and privacy policy,
 * whose addresses are read from SharedPrefs at tap time. initDialog builds the views, wires the
 * buttons, then starts a seven-second countdown that keeps the continue button disabled until near
 * its end. Both buttons dismiss the dialog through DialogManager and report the choice to the
 * ActionCallBack: 2 for exit, 1 for continue.
 */
package com.norlatro.layout.dialog.auth;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SharedPrefs;
import com.norlatro.layout.manager.DialogManager;

/**
 * @Description:个人信息保护指引弹窗
 */
public class PersonalInfoGuideDialog extends BaseDialog {

    /**
     * Filled by initView; initListener and the countdown both use these fields, so initView must
     * run first.
     */
    private TextView contentText, exitButton, continueButton;
    private ActionCallBack actionCallBack;

    public PersonalInfoGuideDialog(Context context, ActionCallBack actionCallBack) {
        super(context);
        this.actionCallBack = actionCallBack;
        setCancelable(false);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_auth_personal_info_guide");
    }

    @Override
    public void initDialog() {
        initView();
        initListener();
        initData();
    }

    /**
     * 用户协议，隐私政策，字体指定颜色，并添加点击事件
     */
    private void initView() {

        contentText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_auth_personal_Info_guide_text_content");
        exitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_auth_personal_Info_guide_tv_exit");
        continueButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_auth_personal_Info_guide_tv_continue");

        // Stays disabled until the countdown's onTick enables it.
        continueButton.setEnabled(false);
        SpannableStringBuilder spanStr = new SpannableStringBuilder("我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，在使用前，请务必阅读《用户协议》和《隐私政策》 ");
        //《用户协议》点击事件
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String urlStr = SharedPrefs.getInstance().getString("USER_AGREEMENT");
                // An empty or missing address shows a toast and opens nothing.
                if (TextUtils.isEmpty(urlStr)) {
                    ToastUtils.show("(MixSDK)《用户协议》地址不存在，请联系客服");
                    return;
                }
                DialogManager.getInstance().showUserAgreement(mContext, urlStr);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4894FF")); //设置文字颜色
                ds.setUnderlineText(false);// 设置下划线
            }

        }, 39, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //《隐私政策》点击事件
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String urlStr = SharedPrefs.getInstance().getString("PRIVACY_AGREEMENT");
                if (TextUtils.isEmpty(urlStr)) {
                    ToastUtils.show("(MixSDK)《隐私政策》地址不存在，请联系客服");
                    return;
                }
                DialogManager.getInstance().showUserAgreement(mContext, urlStr);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4894FF")); //设置文字颜色
                ds.setUnderlineText(false);// 设置下划线
            }

        }, 46, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());// 使链接可点击
        contentText.setText(spanStr);
        // The color has alpha 00, fully transparent, so a tapped link shows no highlight
        // background.
        contentText.setHighlightColor(Color.parseColor("#00ffffff"));
    }

    private void initData() {

        //定时器
        new CountDownTimer(7 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time: 5600 ms gives 5 and the label shows
                // (4s); once under 2000 ms, secondsLeft is 1 or 0 and the button is enabled with
                // the plain label.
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
                DialogManager.getInstance().dismissPersonalInfoGuideDialog();
                // The dialog is dismissed first, then the callback gets 2 for exit; continue
                // reports 1 below.
                actionCallBack.onActionResult(2, null);
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissPersonalInfoGuideDialog();
                actionCallBack.onActionResult(1, null);
            }
        });
    }

}
