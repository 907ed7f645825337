/*
 * Stand-in for the picker-wheel library (com.yzleru.pickwheellibrary.pickview.view
 * .OptionsPickerView): up to three linked wheels (e.g. province, city, area); the second and third
 * follow the choice on the ones before. An item shows its getPickerViewText() if it has one,
 * else its toString().
 */
package com.yzleru.pickwheellibrary.pickview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.yzleru.pickwheellibrary.pickview.listener.CustomListener;
import com.yzleru.pickwheellibrary.pickview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, int textColor) {
        super(context, layoutRes, customListener, textColor);
        this.listener = listener;
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        if (wheel1 == null) {
            // Three wheels are added even when options2 or options3 is null, and each such wheel
            // shows one blank item; the library hides a wheel whose list is null.
            wheel1 = addWheel();
            wheel2 = addWheel();
            wheel3 = addWheel();
            NumberPicker.OnValueChangeListener follow = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refill(picker == wheel1 ? 2 : 3);
                }
            };
            wheel1.setOnValueChangedListener(follow);
            wheel2.setOnValueChangedListener(follow);
        }
        refill(1);
    }

    /** Fills the wheels from the given one on, to match the choice before them. */
    private void refill(int from) {
        if (from <= 1) fill(wheel1, items1);
        if (from <= 2) fill(wheel2, at(items2, wheel1.getValue()));
        List<? extends List<?>> areas = at(items3, wheel1.getValue());
        fill(wheel3, at(areas, wheel2.getValue()));
    }

    private static <T> T at(List<? extends T> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) texts[i] = text(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }

    private static String text(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (Exception e) {
            return String.valueOf(item);
        }
    }

    @Override
    public void returnData() {
        if (listener != null && wheel1 != null) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), null);
        }
    }
}
