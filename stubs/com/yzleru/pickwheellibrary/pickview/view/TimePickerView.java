/*
 * Stand-in for the picker-wheel library (com.yzleru.pickwheellibrary.pickview.view
 * .TimePickerView): one wheel for each field that the type shows (year, month, day, hour, minute,
 * second), starting on the given date and kept within the given range.
 */
package com.yzleru.pickwheellibrary.pickview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.yzleru.pickwheellibrary.pickview.listener.CustomListener;
import com.yzleru.pickwheellibrary.pickview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start, end;
    private final Calendar chosen;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start,
                          Calendar end, boolean[] type, int layoutRes, CustomListener customListener,
                          int textColor) {
        super(context, layoutRes, customListener, textColor);
        this.listener = listener;
        this.start = start;
        this.end = end;
        chosen = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        clamp();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || (i < type.length && type[i])) {
                final int field = FIELDS[i];
                wheels[i] = addWheel();
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // a day past the month's end becomes the month's last day
                        int day = chosen.get(Calendar.DAY_OF_MONTH);
                        chosen.set(Calendar.DAY_OF_MONTH, 1);
                        chosen.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                        if (field != Calendar.DAY_OF_MONTH) {
                            chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        }
                        clamp();
                        update();
                    }
                });
            }
        }
        update();
    }

    private void clamp() {
        if (start != null && chosen.before(start)) chosen.setTimeInMillis(start.getTimeInMillis());
        if (end != null && chosen.after(end)) chosen.setTimeInMillis(end.getTimeInMillis());
    }

    /** Sets each wheel's range and value from the chosen date. */
    private void update() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) continue;
            int field = FIELDS[i];
            int shift = field == Calendar.MONTH ? 1 : 0;
            // Without a range, the year wheel here spans every year Calendar allows; the library's
            // time wheels default to 1900 through 2100.
            int min = field == Calendar.YEAR && start != null ? start.get(Calendar.YEAR) : chosen.getActualMinimum(field);
            int max = field == Calendar.YEAR && end != null ? end.get(Calendar.YEAR) : chosen.getActualMaximum(field);
            wheels[i].setMinValue(min + shift);
            wheels[i].setMaxValue(max + shift);
            wheels[i].setValue(chosen.get(field) + shift);
        }
    }

    @Override
    public void returnData() {
        if (listener != null) listener.onTimeSelect(chosen.getTime(), null);
    }
}
