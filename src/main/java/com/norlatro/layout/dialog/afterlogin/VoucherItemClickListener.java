/*
 * Handles a tap on a voucher row in VoucherDialog. The tap is rejected, with a toast where text is
 * available, when the position is past the list end, the voucher is marked unusable, or the order
 * amount is below the voucher's minimum. Otherwise the voucher becomes the selected one, the
 * no-voucher box is unticked, the list is refreshed, the select listener receives the voucher and
 * the dialog closes 250 ms later.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.adapter.VoucherAdapter;
import com.norlatro.layout.register.ActionManager;

class VoucherItemClickListener implements AdapterView.OnItemClickListener {

	final VoucherDialog voucherDialog;

	VoucherItemClickListener(final VoucherDialog dialog) {
		voucherDialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Catches a tap on a row whose index is past the current list end.
		if (position >= VoucherDialog.getVoucherList(voucherDialog).size()) {
			ToastUtils.show("(MixSDK)\u5217\u8868\u6570\u636e\u5f02\u5e38\u8bf7\u91cd\u65b0\u53d1\u8d77\u8ba2\u5355");
			return;
		}

		// Use status "0" marks a voucher that cannot be used. Its info text is shown if present;
		// otherwise the tap is ignored without a message.
		if ("0".equals(VoucherDialog.getVoucherList(voucherDialog).get(position).getVoucher_use_status())) {
			String useInfo = VoucherDialog.getVoucherList(voucherDialog).get(position).getVoucher_pInfo();
			if (!TextUtils.isEmpty(useInfo)) {
				ToastUtils.show(useInfo);
			}
			return;
		}

		// The minimum is a string parsed as a double. For example, a minimum of "50" against an
		// order of 30 is rejected, while 50 against 50 passes because only a strictly greater
		// minimum fails.
		if (Double.parseDouble(VoucherDialog.getVoucherList(voucherDialog).get(position).getType_Minimum()) > VoucherDialog
				.getOrderAmount(voucherDialog)) {
			ToastUtils.show("(MixSDK)\u6b64\u4ee3\u91d1\u5238\u6ee1"
					+ VoucherDialog.getVoucherList(voucherDialog).get(position).getType_Minimum()
					+ "\u5143\u53ef\u7528,\u5f53\u524d\u8ba2\u5355\u4e0d\u6ee1\u8db3\u4f7f\u7528\u95e8\u69db");
			return;
		}

		if (VoucherDialog.getNoVoucherCheck(voucherDialog).isChecked()) {
			VoucherDialog.getNoVoucherCheck(voucherDialog).setChecked(false);
		}

		// The previous selection's flag is cleared first, so only the newly tapped voucher carries
		// "1".
		if (VoucherDialog.getSelectedIndex(voucherDialog) >= 0 && VoucherDialog.getSelectedIndex(voucherDialog) < VoucherDialog.getVoucherList(voucherDialog).size()) {
			VoucherDialog.getVoucherList(voucherDialog).get(VoucherDialog.getSelectedIndex(voucherDialog)).setIsSelect("0");
		}

		VoucherDialog.getVoucherList(voucherDialog).get(position).setIsSelect("1");

		// The index must match the flags, because NoVoucherClickListener uses it to clear the flag
		// later.
		VoucherDialog.setSelectedIndex(voucherDialog, position);
		((VoucherAdapter) VoucherDialog.getVoucherListView(voucherDialog).getAdapter()).notifyDataSetChanged();

		if (VoucherDialog.getSelectListener(voucherDialog) != null) {
			// The listener receives the chosen voucher; NoVoucherClickListener passes null for the
			// no-voucher choice.
			VoucherDialog.getSelectListener(voucherDialog).onSelectDataResult(VoucherDialog.getVoucherList(voucherDialog).get(position));
		}

		voucherDialog.mContentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ActionManager.getInstance().dismissVoucherDialog();
			}
		}, 250);
	}

}
