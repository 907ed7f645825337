package com.norlatro.layout.dialog.afterlogin;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.adapter.VoucherAdapter;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.register.ActionManager;

/**
 * Picks a voucher only if it is usable and the order reaches its minimum. It then moves the mark
 * from the previous pick to this one, reports it and closes after 250 ms.
 */
class VoucherItemClickListener implements AdapterView.OnItemClickListener {

	final LogoutDialog logoutDialog;

	VoucherItemClickListener(final LogoutDialog dialog) {
		logoutDialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A position past the end of the list shows an error toast and changes nothing.
		if (position >= LogoutDialog.getVoucherList(logoutDialog).size()) {
			ToastUtils.show("(MixSDK)\u5217\u8868\u6570\u636e\u5f02\u5e38\u8bf7\u91cd\u65b0\u53d1\u8d77\u8ba2\u5355");
			return;
		}

		// Use status "0" blocks the pick. The voucher's own info text is shown when present.
		if ("0".equals(((PayVoucher) LogoutDialog.getVoucherList(logoutDialog).get(position)).getVoucher_use_status())) {
			String tempString = ((PayVoucher) LogoutDialog.getVoucherList(logoutDialog).get(position)).getVoucher_pInfo();
			if (!TextUtils.isEmpty(tempString)) {
				ToastUtils.show(tempString);
			}
			return;
		}

		// The minimum is parsed as a double and compared with the order amount. A minimum of 50
		// rejects an amount of 30 but allows exactly 50. A non-numeric minimum throws
		// NumberFormatException.
		if (Double.parseDouble(((PayVoucher) LogoutDialog.getVoucherList(logoutDialog).get(position)).getType_Minimum()) > LogoutDialog
				.getOrderAmount(logoutDialog)) {
			ToastUtils.show("(MixSDK)\u6b64\u4ee3\u91d1\u5238\u6ee1"
					+ ((PayVoucher) LogoutDialog.getVoucherList(logoutDialog).get(position)).getType_Minimum()
					+ "\u5143\u53ef\u7528,\u5f53\u524d\u8ba2\u5355\u4e0d\u6ee1\u8db3\u4f7f\u7528\u95e8\u69db");
			return;
		}

		// Choosing a voucher unchecks the "no voucher" box.
		if (LogoutDialog.getNoVoucherCheck(logoutDialog).isChecked()) {
			LogoutDialog.getNoVoucherCheck(logoutDialog).setChecked(false);
		}

		// Only one voucher stays marked "1": the previous pick is set back to "0" first.
		if (LogoutDialog.getSelectedIndex(logoutDialog) >= 0 && LogoutDialog.getSelectedIndex(logoutDialog) < LogoutDialog.getVoucherList(logoutDialog).size()) {
			((PayVoucher) LogoutDialog.getVoucherList(logoutDialog).get(LogoutDialog.getSelectedIndex(logoutDialog))).setIsSelect("0");
		}

		((PayVoucher) LogoutDialog.getVoucherList(logoutDialog).get(position)).setIsSelect("1");

		// The index is stored before notifyDataSetChanged so the adapter redraws with the new
		// pick.
		LogoutDialog.setSelectedIndex(logoutDialog, position);
		((VoucherAdapter) LogoutDialog.getVoucherListView(logoutDialog).getAdapter()).notifyDataSetChanged();

		if (LogoutDialog.getSelectListener(logoutDialog) != null) {
			LogoutDialog.getSelectListener(logoutDialog).onSelectDataResult((PayVoucher) LogoutDialog.getVoucherList(logoutDialog).get(position));
		}

		logoutDialog.mContentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ActionManager.getInstance().dismissVoucherDialog();
			}
		}, 250);
	}

}
