package com.norlatro.layout.request;

import android.view.View;

import com.norlatro.layout.dialog.ConfirmDialog;
import com.ylwl.fixpatch.AntilazyLoad;

class StatisticsUploadOption2Listener implements View.OnClickListener {

    final RealNameVerifier outer;
    final ConfirmDialog[] dialogs;

    /**
     * Only element 0 of dialogs is used and must be set before a click.
     */
    StatisticsUploadOption2Listener(RealNameVerifier outer, ConfirmDialog[] dialogs) {
        this.outer = outer;
        this.dialogs = dialogs;
        // Never true; only keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismisses first, then reports code 2 with "2"; a null callback is skipped.
        dialogs[0].dismiss();
        if (outer.callBack != null) {
            outer.callBack.onActionResult(2, "2");
        }

    }
}
