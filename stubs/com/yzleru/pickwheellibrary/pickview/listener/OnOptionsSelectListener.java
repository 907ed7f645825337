/*
 * Stand-in for the picker-wheel library (com.yzleru.pickwheellibrary.pickview.listener
 * .OnOptionsSelectListener): told the chosen position on each of the three wheels.
 */
package com.yzleru.pickwheellibrary.pickview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
