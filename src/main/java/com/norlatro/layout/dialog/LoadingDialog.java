/*
 * Loading prompt whose only content is the message passed to the constructor, set into the named
 * layout's text view.
 */
package com.norlatro.layout.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;

/**
 * @Description: 加载中弹窗，只显示一行提示文字
 */
public class LoadingDialog extends BaseDialog {

    private String message;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_loading");
    }

    @Override
    public void initDialog() {
        ((TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_loading_tv_msg")).setText(message);
    }
}
