/*
 * Builds a dialog with no title and a transparent background, and leaves its content to
 * subclasses. onCreate asks getContentView for the view, installs it, then calls initDialog, so
 * widget lookups in initDialog find the installed view.
 */
package com.norlatro.layout.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 功能说明 : Dialog 基类。The subclass gives its content view (looked up by name through
 * ReflectResource) and binds its widgets in initDialog, which runs once the view is set.
 */
public abstract class BaseDialog extends Dialog {

    public Context mContext;

    public View mContentView;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        // The title feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // Transparent, so only the layout's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public abstract View getContentView();

    public abstract void initDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here rather than in the constructor, so getContentView runs only when
        // the dialog is first created, which Dialog does on its first show or create.
        mContentView = getContentView();
        setContentView(mContentView);
        initDialog();
    }
}
