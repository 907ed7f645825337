/*
 * Result of the aggregate order request made in PaymentLoadingDialog.startPay. It always closes
 * the loading dialog first. On code 1 it stores the returned order id, and the user name when a
 * user is logged in, in the pay info, then requests the pre-order. On any other code it shows the
 * message or a default toast and reports 3 to the caller.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.text.TextUtils;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.bean.response.DeepCreateResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.register.ActionManager;

class OrderSubmitCallBack implements ActionCallBack {

	final PaymentLoadingDialog paymentDialog;

	OrderSubmitCallBack(final PaymentLoadingDialog dialog) {
		paymentDialog = dialog;
	}

	@Override
	public void onActionResult(int actionCode, Object object) {
		ActionManager.getInstance().dismissLoadingDialog();
		if (actionCode == 1) {
			DeepCreateResponse created = (DeepCreateResponse) object;
			PaymentLoadingDialog.getPayInfo(paymentDialog).setOrder(created.getOrderid());
			// The user name is copied only when UserSession has user info; otherwise the pay info
			// keeps its earlier name.
			if (UserSession.getUserInfo() != null) {
				PaymentLoadingDialog.getPayInfo(paymentDialog).setUserName(UserSession.getUserInfo().getUserName());
			}
			paymentDialog.requestPreOrder();
		} else {
			// Non-1 codes carry the error text as a String; startPay passes the request's error
			// message here.
			String msg = (String) object;
			if (TextUtils.isEmpty(msg)) {
				ToastUtils.show("(MixSDK)\u805a\u5408\u4e0b\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
			} else {
				ToastUtils.show(msg);
			}
			PaymentLoadingDialog.getCallback(paymentDialog).onActionResult(3, null);
		}
	}

}
