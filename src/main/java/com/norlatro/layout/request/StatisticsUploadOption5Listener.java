package com.norlatro.layout.request;

import android.view.View;

import com.norlatro.layout.dialog.ConfirmDialog;
import com.ylwl.fixpatch.AntilazyLoad;

class StatisticsUploadOption5Listener implements View.OnClickListener {

    final RealNameVerifier outer;
    final ConfirmDialog[] dialogs;
    final String value;

    /**
     * value is passed through unchanged as the data of result code 5.
     */
    StatisticsUploadOption5Listener(RealNameVerifier outer, ConfirmDialog[] dialogs, String value) {
        this.outer = outer;
        this.dialogs = dialogs;
        this.value = value;
        // Never true; only keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        // Element 0 must hold the dialog before a click. It is dismissed before the callback runs,
        // and a null callback is skipped.
        dialogs[0].dismiss();
        if (outer.callBack != null) {
            outer.callBack.onActionResult(5, value);
        }

    }
}
