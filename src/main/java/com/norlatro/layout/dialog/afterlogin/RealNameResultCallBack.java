/*
 * Forwards the outcome of the real-name step to the callback from
 * PaymentLoadingDialog.newPhoneBindCallBack, and closes the payment dialogs through ActionManager
 * whenever the step did not report 1.
 */
package com.norlatro.layout.dialog.afterlogin;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.register.ActionManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Relays the real-name step's result to the payment dialog's callback.
 */
class RealNameResultCallBack implements ActionCallBack {
    /**
     * The dialog is passed to newPhoneBindCallBack on every result, so the callback is looked up
     * each time and never held here.
     */
    final PaymentLoadingDialog paymentDialog;

    RealNameResultCallBack(PaymentLoadingDialog paymentDialog) {
        this.paymentDialog = paymentDialog;
        // never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int resultCode, Object result) {
        // Code 1 is passed on unchanged. Any other code first closes the payment dialog and
        // then reports 3.
        if (resultCode == 1) {
            PaymentLoadingDialog.newPhoneBindCallBack(this.paymentDialog).onActionResult(1, null);
        } else {
            // The dialogs are closed before 3 is reported, so the receiver gets the result only
            // after the pay dialogs are gone.
            ActionManager.getInstance().closePayDialogs();
            PaymentLoadingDialog.newPhoneBindCallBack(this.paymentDialog).onActionResult(3, null);
        }

    }
}
