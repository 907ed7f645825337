/*
 * Phone-number registration form that collects a phone number, password, SMS code and agreement
 * checkbox. It passes the raw values to a RegisterFlow built around this dialog, which can start
 * and stop the get-code countdown through the public methods. One onClick handles every control by
 * comparing view ids. The back arrow and cancel return to the login view, and the other link
 * switches to the register dialog. When the dialog leaves the window, any pending SMS-code request
 * is cancelled.
 */
package com.norlatro.layout.dialog.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.data.SharedPrefs;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.register.RegisterFlow;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.layout.widget.TimeTextView;

public class TelRegisterDialog extends BaseContextDialog implements View.OnClickListener {

    public ImageView ivBack;
    public EditText etAccount;
    public EditText etPassword;
    public TimeTextView tvGetCode;
    public EditText etCode;
    public TextView tvConfirm;
    public TextView tvNormalLogin;
    public CheckBox cbAgreement;
    public TextView tvAgreement;
    public TextView tvPrivacy;

    /**
     * Built in the constructor, before initDialog looks up the views, so the widget fields are
     * still null at that point.
     */
    private RegisterFlow presenter;

    public TelRegisterDialog(Context context) {
        super(context);
        setCancelable(true);
        presenter = new RegisterFlow(this);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_register_tel");
    }

    @Override
    public void initDialog() {
        initView();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_iv_back");
        etAccount = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_et_account");
        etPassword = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_et_passwd");
        tvGetCode = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_tv_get_code");
        etCode = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_et_code");
        tvConfirm = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_tv_confirm");
        tvNormalLogin = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_tv_nomal");
        cbAgreement = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_cbx_agreement");
        tvAgreement = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_tv_agreement_text");
        tvPrivacy = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_tv_privacy_text");

        // Each text field gets the same input filter before the user can type.
        ValidateUtils.filterInput(etAccount);
        ValidateUtils.filterInput(etPassword);
        ValidateUtils.filterInput(etCode);
    }

    private void initListener() {
        // Cancel uses cancelTelRegisterDialog, while the back arrow uses dismissTelRegisterDialog.
        // Both then show the login view.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().cancelTelRegisterDialog();
                DialogManager.getInstance().showLoginView(mContext);
            }
        });
        tvConfirm.setOnClickListener(this);
        tvNormalLogin.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // View ids are read from the widgets at runtime, so they are compared in an if chain
        // instead of switch cases. Each branch hides the soft keyboard first.
        int id = view.getId();
        if (id == ivBack.getId()) {
            DeviceInfo.hideSoftInput(mContext, etPassword);
            DialogManager.getInstance().dismissTelRegisterDialog();
            DialogManager.getInstance().showLoginView(mContext);
        } else if (id == tvConfirm.getId()) {
            DeviceInfo.hideSoftInput(mContext, etPassword);
            // Values are passed unchecked along with the checkbox state, so the flow decides how
            // to handle empty fields or an unchecked agreement.
            presenter.register(mContext, etAccount.getText().toString(), etPassword.getText().toString(),
                    etCode.getText().toString(), cbAgreement.isChecked());
        } else if (id == tvNormalLogin.getId()) {
            DeviceInfo.hideSoftInput(mContext, etPassword);
            DialogManager.getInstance().dismissTelRegisterDialog();
            // This link swaps this dialog for the other register dialog, not the login view.
            DialogManager.getInstance().showRegisterDialog(mContext);
        } else if (id == tvGetCode.getId()) {
            DeviceInfo.hideSoftInput(mContext, etPassword);
            // Only the phone number is needed to request a code. The countdown is started through
            // startCountdown rather than here.
            presenter.sendSmsCode(etAccount.getText().toString());
        } else if (id == tvAgreement.getId()) {
            DeviceInfo.hideSoftInput(mContext, etPassword);
            // The page address is read from shared preferences under USER_AGREEMENT, and the
            // privacy branch below uses PRIVACY_AGREEMENT.
            DialogManager.getInstance().showUserAgreement(mContext, SharedPrefs.getInstance().getString("USER_AGREEMENT"));
        } else if (id == tvPrivacy.getId()) {
            DeviceInfo.hideSoftInput(mContext, etPassword);
            DialogManager.getInstance().showUserAgreement(mContext, SharedPrefs.getInstance().getString("PRIVACY_AGREEMENT"));
        }
    }

    /**
     * Public so the flow holding this dialog can start the get-code button's countdown.
     */
    public void startCountdown() {
        tvGetCode.startRun();
    }

    /**
     * Stops the get-code countdown when the flow asks for it.
     */
    public void stopCountdown() {
        tvGetCode.stopRun();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending SMS-code request so it does not act on a dialog that is gone.
        presenter.cancelSmsCode();
    }
}
