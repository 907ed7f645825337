/*
 * Stand-in for the picker-wheel library (com.yzleru.pickwheellibrary.pickview.listener
 * .OnTimeSelectListener): told the chosen date.
 */
package com.yzleru.pickwheellibrary.pickview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
