package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.HttpRequestTask;
import com.norlatro.layout.base.LegacyRequestTask;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.response.DeepCreateResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.TaskManager;
import com.norlatro.layout.payment.PreOrderLoader;
import com.norlatro.layout.request.UserInfoRequest;
import com.norlatro.layout.util.DensityUtils;

/**
 * Loading dialog shown before payment. Once attached to a window it runs the identity check
 * (IdentityCheckCallBack), then the order steps (startPay, OrderSubmitCallBack, requestPreOrder,
 * PreOrderCallBack) that open the pay page. The given callback gets 1 once the pay page opens and
 * 3 when the flow ends without it.
 */
public class PaymentLoadingDialog extends BaseContextDialog implements DialogInterface.OnCancelListener {

	private ActionCallBack callback;
	private PayOrderInfo payInfo;
	private UserInfoRequest userInfoRequest;

	private View loadingContent;

	private TextView messageView;

	/**
	 * Sizes are in dp and show() converts them to pixels; at density 2, for example, 260 x 80 dp
	 * becomes 520 x 160 px.
	 */
	private final int dialogWidth = 260;

	private final int dialogHeight = 80;

	public PaymentLoadingDialog(Context mContext, PayOrderInfo payInfo, ActionCallBack callback) {
		super(mContext);

		// The back key and outside touches never cancel this dialog, so onCancel runs only on an
		// explicit cancel() call.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);

		this.payInfo = payInfo;
		this.callback = callback;
	}

	@Override
	public View getContentView() {
		return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_loading");
	}

	@Override
	public void initDialog() {
		initView();

		TaskManager.getInstance().startRealNameRefresh(mContext);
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
		DialogManager.getInstance().dismissPayDialog();
		callback.onActionResult(3, null);
	}

	/* Checks the user's identity verification state before the order goes on */
	private void checkIdentity() {
		// The server check runs only when both limits are on. If either is off, payment starts at
		// once and no request is made.
		if (!UserSession.isLimitEnabled()) {
			startPay(this);
			return;
		}

		if (!UserSession.isPayLimitEnabled()) {
			startPay(this);
			return;
		}

		userInfoRequest = new UserInfoRequest(mContext);
		userInfoRequest.requestUserInfo(null, new IdentityCheckCallBack(this));
	}

	/**
	 * Hides the spinner and opens the real-name dialog (scene 7). RealNameResultCallBack passes code 1
	 * on; anything else closes the loading dialog and reports 3.
	 */
	final void requestOrder() {
		loadingContent.setVisibility(View.INVISIBLE);

		DialogManager.getInstance().showRealNameDialog(mContext, true, 7, null, new RealNameResultCallBack(this));
	}

	/**
	 * Starts the order: in aggregate mode the aggregate order is created first
	 * (OrderSubmitCallBack), otherwise the pre-order is requested at once.
	 */
	final void startPay() {
		loadingContent.setVisibility(View.VISIBLE);
		if (!RuntimeConfig.useAggregateChannel) {
			requestPreOrder();
			return;
		}
		final DeepCreateResponse[] created = { null };
		RequestCallBack orderCallBack = new RequestCallBack() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public ResultWrapper doInBackground() throws RequestException {
				try {
					// 聚合下单, for the aggregate (channel) user
					created[0] = (DeepCreateResponse) ApiRequests.submitOrderToServer(DeepCreateResponse.class, payInfo.getOrder(),
							UserSession.getChannelUserInfo().getUserName(), String.valueOf(payInfo.getAmount()),
							payInfo.getProductId(), payInfo.getProductName(), payInfo.getExtra(), payInfo.getServerNum(),
							payInfo.getServerName(), payInfo.getPlayerName(), payInfo.getPlayerId(), "");
					return created[0];
				} catch (Exception e) {
					throw new RequestException(null);
				}
			}

			@Override
			public void onSuccess(String msg, Object data) {
				new OrderSubmitCallBack(PaymentLoadingDialog.this).onActionResult(1, created[0]);
			}

			@Override
			public void onError(String msg, ResultWrapper wrapper) {
				new OrderSubmitCallBack(PaymentLoadingDialog.this).onActionResult(2, msg);
			}
		};
		// the aggregate server's success state, as for its login and role calls
		if (MixSDK.isV2JHState()) {
			new HttpRequestTask(mContext, orderCallBack).execute();
		} else {
			new LegacyRequestTask(mContext, orderCallBack).execute();
		}
	}

	/** Requests the pre-order; PreOrderCallBack opens the pay page with its result. */
	final void requestPreOrder() {
		new PreOrderLoader(mContext).requestPreOrder(payInfo, "", "", new PreOrderCallBack(this));
	}

	static void startPay(PaymentLoadingDialog dialog) {
		dialog.startPay();
	}

	static void requestOrder(PaymentLoadingDialog dialog) {
		dialog.requestOrder();
	}

	/** Shows the bind-phone step; its dismiss (DismissCallBack) goes on with payment. */
	static void showBindPhone(PaymentLoadingDialog dialog) {
		DialogManager.getInstance().showBindPhoneDialog(dialog.mContext, UserSession.getUserInfo(), true, new ActionCallBack() {
			@Override
			public void onActionResult(int code, Object data) {
			}
		}).setOnDismissListener(new DismissCallBack(dialog));
	}

	/** The result callback given by the caller. */
	static ActionCallBack getCallback(PaymentLoadingDialog dialog) {
		return dialog.callback;
	}

	/** Where the real-name and confirm steps report: 1 goes on to the bind-phone check. */
	static ActionCallBack newPhoneBindCallBack(PaymentLoadingDialog dialog) {
		return new PhoneBindCallBack(dialog);
	}

	static PayOrderInfo getPayInfo(PaymentLoadingDialog dialog) {
		return dialog.payInfo;
	}
}
