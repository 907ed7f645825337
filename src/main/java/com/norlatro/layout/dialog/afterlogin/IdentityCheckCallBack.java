/*
 * Code 1 reads the id-verification flag and either continues payment or shows a prompt; any other
 * code goes straight to the real-name step. SystemTimerReceiver registration follows the same
 * split: it may be added for verified users and is removed for all others.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.view.View;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;

/**
 * Result of PaymentLoadingDialog.checkIdentity's user-info request: verified users go on with
 * startPay, the others through the real-name step (requestOrder) or end with code 3.
 */
class IdentityCheckCallBack implements ActionCallBack {

	final PaymentLoadingDialog paymentDialog;

	IdentityCheckCallBack(final PaymentLoadingDialog dialog) {
		paymentDialog = dialog;
	}

	@Override
	public void onActionResult(int actionCode, Object object) {
		if (actionCode == 1) {
			final UserInfo userInfo = (UserInfo) object;
			String verified = userInfo.getIsIdVerified();
			if ("1".equals(verified)) {
				// The receiver is registered only once, and only while UserSession's limit is on,
				// so a verified user with the limit off pays with no receiver.
				if (!SystemTimerReceiver.hasRegisterReceiver()) {
					if (UserSession.isLimitEnabled()) {
						SystemTimerReceiver.registerReceiver(MixSDK.getContext());
					}
				}
				PaymentLoadingDialog.startPay(paymentDialog);
			} else if ("0".equals(verified) || "3".equals(verified)) {
				// A running timer receiver is removed before the prompt is shown.
				if (SystemTimerReceiver.hasRegisterReceiver()) {
					SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
				}
				// The one-element array lets the click listener reach its own dialog, which is
				// assigned only after the listener has been built inside the constructor call.
				final ConfirmDialog[] dialogs = { null };
				dialogs[0] = new ConfirmDialog(paymentDialog.mContext, "\u63d0\u793a",
						"\u60a8\u9700\u8981\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1\u624d\u53ef\u4ee5\u7ee7\u7eed\u652f\u4ed8",
						"", "\u77e5\u9053\u4e86", null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogs[0].dismiss();
								// The prompt is closed first, then requestOrder hides the spinner
								// and opens the real-name dialog.
								PaymentLoadingDialog.requestOrder(paymentDialog);
							}
						});
				dialogs[0].show();
			} else {
				// Any other value also removes the receiver, but the prompt (ConfirmClickListener)
				// ends with code 3 and no order is requested.
				if (SystemTimerReceiver.hasRegisterReceiver()) {
					SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
				}
				final ConfirmDialog[] dialogs = { null };
				dialogs[0] = new ConfirmDialog(paymentDialog.mContext, "\u63d0\u793a",
						"\u60a8\u5f53\u524d\u5b9e\u540d\u8ba4\u8bc1\u5c1a\u672a\u901a\u8fc7\uff0c\u65e0\u6cd5\u53d1\u8d77\u652f\u4ed8",
						"", "\u77e5\u9053\u4e86", null, new ConfirmClickListener(this, dialogs));
				dialogs[0].show();
			}
		} else {
			// A failed user-info request does not end the flow; it falls back to the real-name
			// dialog.
			PaymentLoadingDialog.requestOrder(paymentDialog);
		}
	}
}
