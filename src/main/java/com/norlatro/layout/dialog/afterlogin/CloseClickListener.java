/*
 * Click listener that closes the voucher dialog through the shared ActionManager instance,
 * whichever view was clicked.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.view.View;

import com.norlatro.layout.register.ActionManager;

class CloseClickListener implements View.OnClickListener {

	final VoucherDialog voucherDialog;

	CloseClickListener(final VoucherDialog dialog) {
		voucherDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ActionManager.getInstance().dismissVoucherDialog();
	}

}
