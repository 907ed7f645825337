/*
 * Shows a descriptive dialog whose layout is looked up by name through ReflectResource. In
 * initDialog, the caller's listener is attached to the close text found in that layout, so what
 * closing does is decided entirely outside this class.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContextDialog;

public class DistributionDescDialog extends BaseContextDialog {

    private View.OnClickListener closeListener;

    public DistributionDescDialog(Context context, View.OnClickListener closeListener) {
        super(context);
        this.closeListener = closeListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_des_fafang");
    }

    @Override
    public void initDialog() {
        TextView closeTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_des_tv_close");
        closeTv.setOnClickListener(closeListener);
    }
}
