package com.norlatro.layout.base;

import android.content.Context;

/**
 * Dialog 基类 that also hands its flow presenters the context it was built with.
 */
public abstract class BaseDialog2 extends BaseDialog {

    public BaseDialog2(Context context) {
        super(context);
    }

    /**
     * The Activity (or other context) given to the constructor, not the dialog's themed wrapper.
     */
    public Context getBaseContext() {
        return mContext;
    }
}
