/*
 * Handles the choice of no voucher in VoucherDialog. It clears the selected voucher's flag, sets
 * the selected index to -1, ticks the no-voucher box, refreshes the list and reports null to the
 * select listener. The dialog is closed 250 ms later.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.view.View;

import com.norlatro.layout.adapter.VoucherAdapter;
import com.norlatro.layout.register.ActionManager;

class NoVoucherClickListener implements View.OnClickListener {

	final VoucherDialog voucherDialog;

	NoVoucherClickListener(final VoucherDialog dialog) {
		voucherDialog = dialog;
	}

	@Override
	public void onClick(View v) {

		// The old flag is cleared only while the index points inside a non-empty list; for
		// example, index 4 with 3 vouchers is skipped.
		if (VoucherDialog.getSelectedIndex(voucherDialog) >= 0 && VoucherDialog.getVoucherList(voucherDialog) != null
				&& VoucherDialog.getVoucherList(voucherDialog).size() > 0
				&& VoucherDialog.getSelectedIndex(voucherDialog) < VoucherDialog.getVoucherList(voucherDialog).size()) {
			VoucherDialog.getVoucherList(voucherDialog).get(VoucherDialog.getSelectedIndex(voucherDialog)).setIsSelect("0");
		}

		VoucherDialog.setSelectedIndex(voucherDialog, -1);

		if (!VoucherDialog.getNoVoucherCheck(voucherDialog).isChecked()) {
			VoucherDialog.getNoVoucherCheck(voucherDialog).setChecked(true);
		}

		((VoucherAdapter) VoucherDialog.getVoucherListView(voucherDialog).getAdapter()).notifyDataSetChanged();

		if (VoucherDialog.getSelectListener(voucherDialog) != null) {
			VoucherDialog.getSelectListener(voucherDialog).onSelectDataResult(null);
		}

		// Dismissal is posted 250 ms later on the content view, after this click handler has
		// returned.
		voucherDialog.mContentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ActionManager.getInstance().dismissVoucherDialog();
			}
		}, 250);
	}

}
