package com.norlatro.layout.request;

import android.view.View;

import com.norlatro.layout.dialog.ConfirmDialog;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Option click: dismisses the dialog, then reports code 2 with "4".
 */
class StatisticsUploadOption4Listener implements View.OnClickListener {

    final RealNameVerifier outer;
    /**
     * Only element 0 is used; it must hold the dialog before a click, or dismiss() throws.
     */
    final ConfirmDialog[] dialogs;

    StatisticsUploadOption4Listener(RealNameVerifier outer, ConfirmDialog[] dialogs) {
        this.outer = outer;
        this.dialogs = dialogs;
        // Never true; only keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        dialogs[0].dismiss();
        // The callback may be null; the dialog is dismissed either way.
        if (outer.callBack != null) {
            outer.callBack.onActionResult(2, "4");
        }

    }
}
