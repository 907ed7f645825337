/*
 * Stand-in for the picker-wheel library (com.yzleru.pickwheellibrary.pickview.builder
 * .OptionsPickerBuilder): builds an OptionsPickerView. Title, line spacing, divider and the
 * colour of the wheels' outer items are looks of the real wheels that NumberPicker does not have;
 * they are taken and not used.
 */
package com.yzleru.pickwheellibrary.pickview.builder;

import android.content.Context;

import com.yzleru.pickwheellibrary.pickview.listener.CustomListener;
import com.yzleru.pickwheellibrary.pickview.listener.OnOptionsSelectListener;
import com.yzleru.pickwheellibrary.pickview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private int layoutRes;
    private CustomListener customListener;
    private int textColorCenter;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /** The picker is always a dialog here. */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(int color) {
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, layoutRes, customListener, textColorCenter);
    }
}
