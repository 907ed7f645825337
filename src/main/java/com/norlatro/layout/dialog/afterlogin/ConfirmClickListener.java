package com.norlatro.layout.dialog.afterlogin;

import android.view.View;

import com.norlatro.layout.dialog.ConfirmDialog;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Click handler for a confirm dialog. Only slot 0 of the array is read.
 */
class ConfirmClickListener implements View.OnClickListener {
    final IdentityCheckCallBack identityCheckCallBack;
    final ConfirmDialog[] dialogs;

    ConfirmClickListener(IdentityCheckCallBack identityCheckCallBack, ConfirmDialog[] dialogs) {
        this.identityCheckCallBack = identityCheckCallBack;
        this.dialogs = dialogs;
        // never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        // The confirm dialog is dismissed first, then result code 3 goes to the payment dialog's
        // callback.
        this.dialogs[0].dismiss();
        PaymentLoadingDialog.newPhoneBindCallBack(this.identityCheckCallBack.paymentDialog).onActionResult(3, null);
    }
}
