/*
 * Stand-in for the picker-wheel library (com.yzleru.pickwheellibrary.pickview.view
 * .BasePickerView): a Dialog holding the caller's custom layout with a row of wheels
 * (NumberPickers) under it. The picker is always shown as a dialog.
 */
package com.yzleru.pickwheellibrary.pickview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.yzleru.pickwheellibrary.pickview.listener.CustomListener;

public abstract class BasePickerView {

    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout container;
    private final LinearLayout wheels;
    private final int textColor;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, int textColor) {
        this.context = context;
        this.textColor = textColor;
        FrameLayout root = new FrameLayout(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, container, false);
            container.addView(custom);
            if (customListener != null) customListener.customLayout(custom);
        }
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        container.addView(wheels, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog = new Dialog(context);
        dialog.setContentView(root);
    }

    /** Adds one wheel to the row. */
    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextColor exists only from Android Q and colours every item, so below Q
        // the colour is dropped; the library's own wheels colour just the centre item on any
        // version.
        if (textColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) wheel.setTextColor(textColor);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Reports the wheels' choice to the select listener. */
    public abstract void returnData();

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
