/*
 * Stand-in for pudding's black toast style (com.pudding.toast.style.ToastBlackStyle): white text
 * on a rounded, nearly black background.
 */
package com.pudding.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ToastBlackStyle {

    private final float density;

    public ToastBlackStyle(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Makes the view that shows one toast's text. */
    public View createView(Context context, CharSequence text) {
        TextView view = new TextView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEE000000);
        background.setCornerRadius(6 * density);
        view.setBackground(background);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        int h = (int) (24 * density), v = (int) (16 * density);
        view.setPadding(h, v, h, v);
        view.setText(text);
        return view;
    }
}
