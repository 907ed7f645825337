package com.norlatro.layout.dialog.afterlogin;

import android.view.View;

import com.norlatro.layout.adapter.VoucherAdapter;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.register.ActionManager;

/**
 * Chooses "no voucher": it clears the current pick, checks the box, refreshes the list, reports
 * null to the select listener and closes after 250 ms.
 */
class NoVoucherClickListener implements View.OnClickListener {

	final LogoutDialog logoutDialog;

	NoVoucherClickListener(final LogoutDialog dialog) {
		logoutDialog = dialog;
	}

	@Override
	public void onClick(View v) {

		// The old pick is reset to "0" only when its index lies inside the list; -1 means nothing
		// is selected.
		if (LogoutDialog.getSelectedIndex(logoutDialog) >= 0 && LogoutDialog.getVoucherList(logoutDialog) != null
				&& LogoutDialog.getVoucherList(logoutDialog).size() > 0
				&& LogoutDialog.getSelectedIndex(logoutDialog) < LogoutDialog.getVoucherList(logoutDialog).size()) {
			((PayVoucher) LogoutDialog.getVoucherList(logoutDialog).get(LogoutDialog.getSelectedIndex(logoutDialog))).setIsSelect("0");
		}

		LogoutDialog.setSelectedIndex(logoutDialog, -1);

		if (!LogoutDialog.getNoVoucherCheck(logoutDialog).isChecked()) {
			LogoutDialog.getNoVoucherCheck(logoutDialog).setChecked(true);
		}

		((VoucherAdapter) LogoutDialog.getVoucherListView(logoutDialog).getAdapter()).notifyDataSetChanged();

		if (LogoutDialog.getSelectListener(logoutDialog) != null) {
			LogoutDialog.getSelectListener(logoutDialog).onSelectDataResult(null);
		}

		// The voucher dialog closes 250 ms after the choice is reported, not at once.
		logoutDialog.mContentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ActionManager.getInstance().dismissVoucherDialog();
			}
		}, 250);
	}

}
