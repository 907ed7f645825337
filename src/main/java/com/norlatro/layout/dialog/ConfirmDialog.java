/*
 * Shows a non-cancelable prompt with two buttons, built from the named layout. getContentView
 * supplies the view, and initDialog fills the title, message and buttons from the constructor's
 * values.
 */
package com.norlatro.layout.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContextDialog;

/**
 * @Description: 通用提示弹窗：标题、内容和左右两个按钮。按钮文字为空时不显示该按钮；
 * 点击只调用调用方的监听，关闭由调用方决定。
 */
public class ConfirmDialog extends BaseContextDialog {

    private String title;
    private String message;
    private String leftText;
    private String rightText;
    private View.OnClickListener onLeftClick;
    private View.OnClickListener onRightClick;

    public ConfirmDialog(Context context, String title, String message, String leftText, String rightText,
                         View.OnClickListener leftClick, View.OnClickListener rightClick) {
        super(context);
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.onLeftClick = leftClick;
        this.onRightClick = rightClick;
        // The back key does not dismiss it, so the caller must close it from a listener or
        // elsewhere.
        setCancelable(false);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_normal");
    }

    @Override
    public void initDialog() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        // The shared layout's back icon is hidden, leaving only the two buttons as actions.
        res.getWidgetView(mContentView, "mixsdk_nomal_iv_back").setVisibility(View.GONE);
        ((TextView) res.getWidgetView(mContentView, "mixsdk_nomal_tv_title")).setText(title);
        ((TextView) res.getWidgetView(mContentView, "mixsdk_nomal_tv_message")).setText(message);
        bindButton((TextView) res.getWidgetView(mContentView, "mixsdk_nomal_tv_left"), leftText, onLeftClick);
        bindButton((TextView) res.getWidgetView(mContentView, "mixsdk_nomal_tv_right"), rightText, onRightClick);
    }

    /**
     * Null or empty text hides the button and skips the listener, so a listener passed with it
     * never fires. For example, a rightText of "" gives a one-button prompt.
     */
    private void bindButton(TextView button, String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
