/*
 * Receives the result of the real-name step. Code 1 continues to payment, showing the bind-phone
 * dialog first when the logged-in user has no phone bound. Any other code closes all payment
 * dialogs and tells the registered pay callback that payment was cancelled.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.text.TextUtils;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.register.ActionManager;
import com.norlatro.layout.manager.CallbackRegistry;

class PhoneBindCallBack implements ActionCallBack {

	final PaymentLoadingDialog paymentDialog;

	PhoneBindCallBack(final PaymentLoadingDialog dialog) {
		paymentDialog = dialog;
	}

	@Override
	public void onActionResult(int actionCode, Object object) {
		if (actionCode == 1) {
			// With no user info at all, the bind-phone step is skipped and payment starts at once.
			if (UserSession.getUserInfo() != null && TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone())) {
				// no phone bound yet
				PaymentLoadingDialog.showBindPhone(paymentDialog);
			} else {
				PaymentLoadingDialog.startPay(paymentDialog);
			}
		} else {
			ActionManager.getInstance().closePayDialogs();
			// The global pay callback is optional; nothing is reported when none is registered.
			if (CallbackRegistry.getInstance().getPayCallBack() != null) {
				CallbackRegistry.getInstance().getPayCallBack().onPayCancel();
			}
		}
	}

}
