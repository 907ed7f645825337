/*
 * Stand-in for the picker-wheel library (com.yzleru.pickwheellibrary.pickview.builder
 * .TimePickerBuilder): builds a TimePickerView. The centre label, divider and the colour of the
 * wheels' outer items are looks of the real wheels that NumberPicker does not have; they are taken
 * and not used.
 */
package com.yzleru.pickwheellibrary.pickview.builder;

import android.content.Context;

import com.yzleru.pickwheellibrary.pickview.listener.CustomListener;
import com.yzleru.pickwheellibrary.pickview.listener.OnTimeSelectListener;
import com.yzleru.pickwheellibrary.pickview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date, start, end;
    private boolean[] type = {true, true, true, false, false, false};
    private int layoutRes;
    private CustomListener customListener;
    private int textColorCenter;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** The picker is always a dialog here. */
    public TimePickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        return this;
    }

    public TimePickerBuilder setTextColorOut(int color) {
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, date, start, end, type, layoutRes, customListener,
                textColorCenter);
    }
}
