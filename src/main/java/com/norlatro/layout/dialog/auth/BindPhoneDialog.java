/*
 * Collects a phone number and an SMS code, binds them to the account named userName and reports
 * the outcome through an ActionCallBack. The get-code button starts a countdown and requests a
 * code through SmsCodeRequest. The confirm button runs a RequestTask that calls
 * ApiRequests.bindPhoneAccount off the main thread; on success it dismisses the dialog through
 * DialogManager and reports successCode with the phone number. Closing by the close button or by a
 * cancel reports 3, and both requests are cancelled when the dialog leaves the window.
 */
package com.norlatro.layout.dialog.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.request.SmsCodeRequest;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.layout.widget.TimeTextView;

/**
 * @Description: 绑定手机号：手机号加短信验证码绑定到 userName。
 * 绑定成功回调 successCode（之后还需实名时为 12，否则为 1），关闭回调 3。
 */
public class BindPhoneDialog extends BaseContextDialog implements View.OnClickListener {

    private EditText etPhone;
    private EditText etCode;
    private TimeTextView tvGetCode;
    private TextView tvConfirm;
    private View ivClose;

    private final String userName;
    /**
     * Passed through unchanged as the result code on success, so the caller decides what follows
     * the bind.
     */
    private final int successCode;
    private final ActionCallBack callback;
    private SmsCodeRequest smsCodeTask;
    private RequestTask bindTask;

    public BindPhoneDialog(Context context, String userName, int successCode, boolean cancelable, ActionCallBack callback) {
        super(context);
        this.userName = userName;
        this.successCode = successCode;
        this.callback = callback;
        setCancelable(cancelable);
        // A cancel of the dialog reports 3, the same as the close button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onActionResult(3, null);
            }
        });
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_bind_phone");
    }

    @Override
    public void initDialog() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        etPhone = (EditText) res.getWidgetView(mContentView, "mixsdk_bind_phone_et_phone");
        etCode = (EditText) res.getWidgetView(mContentView, "mixsdk_bind_phone_et_code");
        tvGetCode = (TimeTextView) res.getWidgetView(mContentView, "mixsdk_bind_phone_tv_get_code");
        tvConfirm = (TextView) res.getWidgetView(mContentView, "mixsdk_bind_phone_tv_confirm");
        ivClose = res.getWidgetView(mContentView, "mixsdk_bind_phone_iv_close");
        ValidateUtils.filterInput(etPhone);
        ValidateUtils.filterInput(etCode);
        tvGetCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, the close button included.
        DeviceInfo.hideSoftInput(mContext, etCode);
        final String phone = etPhone.getText().toString();
        if (view == ivClose) {
            DialogManager.getInstance().dismissBindPhoneDialog();
            callback.onActionResult(3, null);
            return;
        }
        // The phone check runs before both the code request and the bind, so an invalid number
        // only produces the toast.
        if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        if (view == tvGetCode) {
            // The countdown starts before the request is sent; any result other than 1 stops it so
            // the user can ask again.
            tvGetCode.startRun();
            smsCodeTask = new SmsCodeRequest(mContext);
            smsCodeTask.requestCode(phone, false, new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object data) {
                    if (code != 1) {
                        tvGetCode.stopRun();
                    }
                }
            });
        } else if (view == tvConfirm) {
            final String code = etCode.getText().toString();
            // Only emptiness is checked here; the code's format is not checked on this side.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show("(MixSDK)请输入验证码");
                return;
            }
            bind(phone, code);
        }
    }

    private void bind(final String phone, final String code) {
        bindTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ApiRequests.bindPhoneAccount(new TypeToken<ResultWrapper<Object>>() {
                    }.getType(), phone, code, userName);
                } catch (Exception e) {
                    // Every failure of the call, whatever its cause, becomes a RequestException
                    // with the same fixed message.
                    throw new RequestException("(MixSDK)绑定手机号失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                ToastUtils.show("(MixSDK)手机号绑定成功");
                DialogManager.getInstance().dismissBindPhoneDialog();
                // The dialog is dismissed before the callback runs, so it is already gone when the
                // caller acts on the result.
                callback.onActionResult(successCode, phone);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // A failed bind leaves the dialog open, so the user can correct the input and
                // retry.
                ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)绑定手机号失败，请稍后再试" : msg);
            }
        });
        bindTask.execute();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Either task is still null if its button was never used.
        if (smsCodeTask != null) {
            smsCodeTask.cancel();
        }
        if (bindTask != null) {
            bindTask.onCancel();
        }
    }
}
