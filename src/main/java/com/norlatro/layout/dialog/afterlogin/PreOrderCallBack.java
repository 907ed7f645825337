/*
 * Handles the pre-order result requested by PaymentLoadingDialog.requestPreOrder. On success with
 * a non-empty pay list, it reports 1 to the caller, records the amount with CollectManager and
 * opens the pay page. Success with null data or an empty list shows a toast and reports 3. A
 * failed request closes the payment dialogs, cancels the order through OrderManager, shows the
 * error or a default toast and reports 3.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.app.Activity;
import android.text.TextUtils;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.register.ActionManager;
import com.norlatro.layout.pay.OrderManager;
import com.norlatro.layout.pay.PayPageLauncher;
import com.norlatro.messagecollect.CollectManager;

class PreOrderCallBack implements ActionCallBack {

	final PaymentLoadingDialog paymentDialog;

	PreOrderCallBack(final PaymentLoadingDialog dialog) {
		paymentDialog = dialog;
	}

	@Override
	public void onActionResult(int actionCode, Object object) {
		if (actionCode == 1) {
			PreOrderInfo data = (PreOrderInfo) object;
			if (data != null && data.getPayList() != null && data.getPayList().size() != 0) {

				// The caller receives 1 before the pay page is opened.
				PaymentLoadingDialog.getCallback(paymentDialog).onActionResult(1, null);

				// The amount is narrowed to int before it is recorded.
				CollectManager.getInstance().onOrderSubmit((int) PaymentLoadingDialog.getPayInfo(paymentDialog).getAmount());

				// The dialog's context must be an Activity here, or this cast throws.
				PayPageLauncher.open((Activity) paymentDialog.mContext,
						data);
			} else {
				String msg;
				// Null data and an empty pay list get different toasts, so the two cases can be
				// told apart.
				if (data == null) {
					msg = "(MixSDK)\u9884\u4e0b\u5355\u5931\u8d25-1";
				} else {
					msg = "(MixSDK)\u652f\u4ed8\u5217\u8868\u4e3a\u7a7a\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
				}
				ToastUtils.show(msg);
				PaymentLoadingDialog.getCallback(paymentDialog).onActionResult(3, null);
			}
		} else {
			// Payment dialogs are closed before the order is cancelled and the toast shown.
			ActionManager.getInstance().closePayDialogs();

			OrderManager.getInstance().cancelOrder(PaymentLoadingDialog.getPayInfo(paymentDialog));

			String msg = (String) object;
			if (TextUtils.isEmpty(msg)) {
				ToastUtils.show("(MixSDK)\u9884\u4e0b\u5355\u5931\u8d25-2");
			} else {
				ToastUtils.show(msg);
			}
			PaymentLoadingDialog.getCallback(paymentDialog).onActionResult(3, null);
		}
	}

}
