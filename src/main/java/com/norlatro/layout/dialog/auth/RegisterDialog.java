/*
 * Registration screen: collects an account and password and passes them, with the agreement
 * checkbox state, to RegisterFlow; its other buttons open the agreement pages or return to login.
 * RegisterFlow is created in the constructor with this dialog, before initDialog looks up the
 * views. Going back, by the back icon or by a cancel, dismisses this dialog through DialogManager
 * and then shows the login view.
 */
package com.norlatro.layout.dialog.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.data.SharedPrefs;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.register.RegisterFlow;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.ValidateUtils;

/**
 * @Description: 账号注册页：账号加密码注册（RegisterFlow 按账号规则校验），
 * 注册成功后先展示账号密码再继续登录
 */
public class RegisterDialog extends BaseContextDialog implements View.OnClickListener {

    private View ivBack;
    private EditText etAccount;
    private EditText etPassword;
    private CheckBox cbAgreement;
    private TextView tvConfirm;
    private TextView tvAgreement;
    private TextView tvPrivacy;

    private RegisterFlow presenter;

    public RegisterDialog(Context context) {
        super(context);
        // Cancelable, unlike the login screen; the cancel listener set in initDialog turns a
        // cancel into a return to login.
        setCancelable(true);
        presenter = new RegisterFlow(this);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_register");
    }

    @Override
    public void initDialog() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        ivBack = res.getWidgetView(mContentView, "mixsdk_register_iv_back");
        etAccount = (EditText) res.getWidgetView(mContentView, "mixsdk_register_et_account");
        etPassword = (EditText) res.getWidgetView(mContentView, "mixsdk_register_et_passwd");
        cbAgreement = (CheckBox) res.getWidgetView(mContentView, "mixsdk_register_cbx_agreement");
        tvConfirm = (TextView) res.getWidgetView(mContentView, "mixsdk_register_tv_confirm");
        tvAgreement = (TextView) res.getWidgetView(mContentView, "mixsdk_register_tv_agreement_text");
        tvPrivacy = (TextView) res.getWidgetView(mContentView, "mixsdk_register_tv_privacy_text");

        ValidateUtils.filterInput(etAccount);
        ValidateUtils.filterInput(etPassword);
        ivBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        // A cancel does the same as the back icon, dismissing this dialog first and then showing
        // login, so the two screens are not on screen together.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().dismissRegisterDialog();
                DialogManager.getInstance().showLoginView(mContext);
            }
        });
    }

    @Override
    public void onClick(View view) {
        DeviceInfo.hideSoftInput(mContext, etPassword);
        if (view == ivBack) {
            DialogManager.getInstance().dismissRegisterDialog();
            DialogManager.getInstance().showLoginView(mContext);
        } else if (view == tvConfirm) {
            // The fourth argument is null on this screen; account and password rules are applied
            // in RegisterFlow, not here.
            presenter.register(mContext, etAccount.getText().toString(), etPassword.getText().toString(),
                    null, cbAgreement.isChecked());
        } else if (view == tvAgreement) {
            // The agreement pages open on top without closing this screen.
            DialogManager.getInstance().showUserAgreement(mContext, SharedPrefs.getInstance().getString("USER_AGREEMENT"));
        } else if (view == tvPrivacy) {
            DialogManager.getInstance().showUserAgreement(mContext, SharedPrefs.getInstance().getString("PRIVACY_AGREEMENT"));
        }
    }
}
