/*
 * Dismiss listener that PaymentLoadingDialog.showBindPhone puts on the bind-phone dialog. Whenever
 * that dialog closes, for any reason, it shows the loading indicator and goes on with payment
 * through startPay.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.DialogInterface;

import com.norlatro.layout.register.ActionManager;

class DismissCallBack implements DialogInterface.OnDismissListener {

	final PaymentLoadingDialog paymentDialog;

	DismissCallBack(final PaymentLoadingDialog dialog) {
		paymentDialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		ActionManager.getInstance().showLoading();

		PaymentLoadingDialog.startPay(paymentDialog);
	}

}
