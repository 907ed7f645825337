/*
 * Stand-in for the picker-wheel library (com.yzleru.pickwheellibrary.pickview.listener
 * .CustomListener): gets the picker's custom layout once it is inflated, to bind its buttons.
 */
package com.yzleru.pickwheellibrary.pickview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
