/*
 * Adds to BaseDialog a getter for the constructor's context, kept in mContext, rather than the
 * context that Dialog.getContext returns.
 */
package com.norlatro.layout.base;

import android.content.Context;

/**
 * Dialog 基类 that also hands its flow presenters the context it was built with.
 */
public abstract class BaseContextDialog extends BaseDialog {

    public BaseContextDialog(Context context) {
        super(context);
    }

    /**
     * The Activity (or other context) given to the constructor, not the dialog's themed wrapper.
     */
    public Context getBaseContext() {
        return mContext;
    }
}
