/*
 * Shows a gift detail dialog with a title, a scrollable message and a close icon, all found by
 * resource name through ReflectResource. The strings and the close listener come in through the
 * constructor and are applied in initDialog.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContextDialog;

public class WelfareGiftDetailDialog extends BaseContextDialog {

    private String title;
    private String msg;
    private View.OnClickListener closeListener;

    public WelfareGiftDetailDialog(Context context, String title, String msg, View.OnClickListener closeListener) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.closeListener = closeListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_welfare_gift_detail");
    }

    @Override
    public void initDialog() {
        TextView titleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_welfare_gift_detail_title_tv");
        TextView msgTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_welfare_gift_detail_content_tv");
        ImageView closeIv = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_welfare_gift_detail_clsoe_iv");
        // A null or empty title falls back to the same fixed text used for the message, so the
        // title view is never blank.
        if (TextUtils.isEmpty(title)) {
            titleTv.setText("提示");
        } else {
            titleTv.setText(title);
        }

        if (TextUtils.isEmpty(msg)) {
            msgTv.setText("提示");
        } else {
            msgTv.setText(msg);
        }

        // Lets a long message scroll inside the text view itself instead of growing the dialog.
        msgTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Closing is left wholly to the caller's listener; nothing here dismisses the dialog.
        closeIv.setOnClickListener(closeListener);
    }
}
