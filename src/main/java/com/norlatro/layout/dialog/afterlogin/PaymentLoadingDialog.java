package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog2;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.TaskManager;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.UserInfoRequest;
import com.norlatro.layout.util.DensityUtils;

/**
 * Loading dialog shown before payment. Once attached to a window it runs the identity check and
 * reports the outcome to the given callback as code 1 or 3.
 */
public class PaymentLoadingDialog extends BaseDialog2 implements DialogInterface.OnCancelListener {

	private ActionCallBack callback;
	private UserInfoRequest userInfoRequest;

	private View loadingContent;

	private TextView messageView;

	/**
	 * Sizes are in dp and show() converts them to pixels; at density 2, for example, 260 x 80 dp
	 * becomes 520 x 160 px.
	 */
	private final int dialogWidth = 260;

	private final int dialogHeight = 80;

	public PaymentLoadingDialog(Context mContext, ActionCallBack callback) {
		super(mContext);

		// The back key and outside touches never cancel this dialog, so onCancel runs only on an
		// explicit cancel() call.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);

		this.mContext = mContext;
		this.callback = callback;
	}

	@Override
	public View getContentView() {
		return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_loading");
	}

	@Override
	public void initDialog() {
		initView();

		TaskManager.getInstance().startTask(mContext);
	}

	private void initView() {
		this.loadingContent = ReflectResource.getInstance(mContext).getWidgetView(mContentView,
				"mixsdk_laoding_content");
		messageView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
				"mixsdk_loading_tv_msg");

		messageView.setText("\u6570\u636e\u52a0\u8f7d\u4e2d...");
	}

	/**
	 * Change the message to be displayed
	 * 
	 * @param message
	 *            message to be displayed
	 */
	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	/**
	 * Set the message to be displayed
	 * 
	 * @param messageResId
	 *            message to be displayed
	 */
	public void setMessageResId(int messageResId) {
		messageView.setText(messageResId);
	}

	@Override
	public void show() {
		// The size and centering are applied after super.show(), once the window's attributes can
		// be read and replaced.
		super.show();

		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = DensityUtils.dip2px(mContext, dialogWidth);
			params.height = DensityUtils.dip2px(mContext, dialogHeight);
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The check starts on attach, so it runs again each time the dialog is shown after a
		// dismiss.
		checkIdentity();
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		// A pending user-info request is cancelled first so its callback cannot continue the flow
		// after code 3 has been reported.
		if (userInfoRequest != null) {
			userInfoRequest.cancel();
			userInfoRequest = null;
		}
		DialogManager.getInstance().closeLoadingDialog();
		callback.onActionResult(3, null);
	}

	/* Checks the user's identity verification state before the order goes on */
	private void checkIdentity() {
		// The server check runs only when both limits are on. If either is off, the callback gets
		// 1 at once and no request is made.
		if (!UserSession.isLimitEnabled()) {
			callback.onActionResult(1, null);
			return;
		}

		if (!UserSession.isPayLimitEnabled()) {
			callback.onActionResult(1, null);
			return;
		}

		userInfoRequest = new UserInfoRequest(mContext);
		userInfoRequest.requestUserInfo(null, new ActionCallBack() {
			@Override
			public void onActionResult(int actionCode, Object object) {
				if (actionCode == 1) {
					final UserInfo tData = (UserInfo) object;
					String verified = tData.getIsIdVerified();
					// "1" registers the timer receiver once, and only while the limit is on. "0"
					// and "3" show a prompt whose button still goes on to requestPreOrder. Any
					// other value ends with code 3.
					if ("1".equals(verified)) {
						if (!SystemTimerReceiver.hasRegisterReceiver()) {
							if (UserSession.isLimitEnabled()) {
								SystemTimerReceiver.registerReceiver(MixSDK.getContext());
							}
						}
						callback.onActionResult(1, null);
					} else if ("0".equals(verified) || "3".equals(verified)) {
						if (SystemTimerReceiver.hasRegisterReceiver()) {
							SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
						}
						// One-element holder so the click listener can dismiss the dialog it is
						// passed into.
						final ConfirmDialog[] dialogs = { null };
						dialogs[0] = new ConfirmDialog(mContext, "\u63d0\u793a",
								"\u60a8\u9700\u8981\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1\u624d\u53ef\u4ee5\u7ee7\u7eed\u652f\u4ed8",
								"", "\u77e5\u9053\u4e86", null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogs[0].dismiss();
								requestPreOrder();
							}
						});
						dialogs[0].show();
					} else {
						if (SystemTimerReceiver.hasRegisterReceiver()) {
							SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
						}
						final ConfirmDialog[] dialogs = { null };
						dialogs[0] = new ConfirmDialog(mContext, "\u63d0\u793a",
								"\u60a8\u5f53\u524d\u5b9e\u540d\u8ba4\u8bc1\u5c1a\u672a\u901a\u8fc7\uff0c\u65e0\u6cd5\u53d1\u8d77\u652f\u4ed8",
								"", "\u77e5\u9053\u4e86", null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogs[0].dismiss();
								callback.onActionResult(3, null);
							}
						});
						dialogs[0].show();
					}
				} else {
					// A failed user-info lookup does not block the order; the flow continues to
					// requestPreOrder.
					requestPreOrder();
				}
			}
		});
	}

	/**
	 * Hides the spinner and opens dialog 7. Code 1 from it is passed on as 1; anything else closes
	 * the loading dialog and reports 3.
	 */
	final void requestPreOrder() {
		loadingContent.setVisibility(View.INVISIBLE);

		DialogManager.getInstance().showDialog(mContext, true, 7, null, new ActionCallBack() {
			@Override
			public void onActionResult(int actionCode, Object object) {
				if (actionCode == 1) {
					callback.onActionResult(1, null);
					return;
				}

				DialogManager.getInstance().closeLoadingDialog();
				callback.onActionResult(3, null);
			}
		});
	}
}
