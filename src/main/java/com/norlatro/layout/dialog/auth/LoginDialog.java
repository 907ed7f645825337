/*
 * Login screen: prefills the account and password it was given and offers password login and
 * SMS-code login through one LoginFlow. It switches to the register, phone-register or other-login
 * screens by dismissing itself through DialogManager first. The agreement checkbox state is passed
 * to each login call and is not checked here. LoginFlow.showAdvert receives this dialog at the end
 * of initDialog, and stopAdvert is called when the dialog leaves the window.
 */
package com.norlatro.layout.dialog.auth;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.data.SharedPrefs;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.register.LoginFlow;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.layout.widget.TimeTextView;

/**
 * @Description: 账号登录页：账号密码登录或手机号验证码登录，下方是登录广告位（LoginFlow.showAdvert 填充），
 * 以及去注册、手机号注册、第三方登录和协议入口
 */
public class LoginDialog extends BaseContextDialog implements View.OnClickListener {

    private EditText etAccount;
    private EditText etPassword;
    private CheckBox cbAgreement;
    private TextView tvLogin;
    private TextView tvRegister;
    private TextView tvTelRegister;
    private TextView tvOtherLogin;
    private TextView tvAgreement;
    private TextView tvPrivacy;
    private ImageView ivAdvert;
    private EditText etPhone;
    private EditText etCode;
    private TimeTextView tvGetCode;
    private TextView tvCodeLogin;

    private final String account;
    private final String password;
    /**
     * One LoginFlow per dialog serves the ad and both login paths, so its state lives as long as
     * the dialog.
     */
    private final LoginFlow loginFlow = new LoginFlow();

    public LoginDialog(Context context, String account, String password) {
        super(context);
        this.account = account;
        this.password = password;
        // Not cancelable, so the back key cannot close the login screen; it is left only through
        // its buttons.
        setCancelable(false);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login");
    }

    @Override
    public void initDialog() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        etAccount = (EditText) res.getWidgetView(mContentView, "mixsdk_login_et_account");
        etPassword = (EditText) res.getWidgetView(mContentView, "mixsdk_login_et_passwd");
        cbAgreement = (CheckBox) res.getWidgetView(mContentView, "mixsdk_login_cbx_agreement");
        tvLogin = (TextView) res.getWidgetView(mContentView, "mixsdk_login_tv_login");
        tvRegister = (TextView) res.getWidgetView(mContentView, "mixsdk_login_tv_register");
        tvTelRegister = (TextView) res.getWidgetView(mContentView, "mixsdk_login_tv_register_tel");
        tvOtherLogin = (TextView) res.getWidgetView(mContentView, "mixsdk_login_tv_other");
        tvAgreement = (TextView) res.getWidgetView(mContentView, "mixsdk_login_tv_agreement_text");
        tvPrivacy = (TextView) res.getWidgetView(mContentView, "mixsdk_login_tv_privacy_text");
        ivAdvert = (ImageView) res.getWidgetView(mContentView, "mixsdk_login_iv_advert");
        etPhone = (EditText) res.getWidgetView(mContentView, "mixsdk_login_et_phone");
        etCode = (EditText) res.getWidgetView(mContentView, "mixsdk_login_et_code");
        tvGetCode = (TimeTextView) res.getWidgetView(mContentView, "mixsdk_login_tv_get_code");
        tvCodeLogin = (TextView) res.getWidgetView(mContentView, "mixsdk_login_tv_code_login");

        ValidateUtils.filterInput(etAccount);
        ValidateUtils.filterInput(etPassword);
        // Prefills from the constructor arguments; a null value leaves the field empty.
        etAccount.setText(account);
        etPassword.setText(password);
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvTelRegister.setOnClickListener(this);
        tvOtherLogin.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvCodeLogin.setOnClickListener(this);

        // Runs last, after ivAdvert has been looked up, which showAdvert needs.
        loginFlow.showAdvert(this);
    }

    /**
     * 显示登录广告：只在有图片地址时显示广告位
     */
    public void showAdvert(AdvertInfo info) {
        // A null info or an empty image URL leaves ivAdvert untouched, so the slot keeps its
        // layout visibility.
        if (info == null || TextUtils.isEmpty(info.getCarouselImage())) {
            return;
        }
        ivAdvert.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(info.getCarouselImage(), ivAdvert, true, "LoginAdvert");
    }

    @Override
    public void onClick(View view) {
        DeviceInfo.hideSoftInput(mContext, etPassword);
        if (view == tvLogin) {
            // Login calls and screen changes get getBaseContext(), while the SMS request and the
            // agreement pages use mContext.
            loginFlow.loginWithPassword(getBaseContext(), etAccount.getText().toString(),
                    etPassword.getText().toString(), cbAgreement.isChecked());
        } else if (view == tvGetCode) {
            // LoginFlow receives the countdown view together with the phone number.
            loginFlow.sendSmsCode(mContext, etPhone.getText().toString(), tvGetCode);
        } else if (view == tvCodeLogin) {
            loginFlow.loginWithSmsCode(getBaseContext(), etPhone.getText().toString(),
                    etCode.getText().toString(), cbAgreement.isChecked());
        } else if (view == tvRegister) {
            // The login screen is dismissed before the register screen is shown; the
            // phone-register and other-login branches keep the same order.
            DialogManager.getInstance().dismissLoginDialog();
            DialogManager.getInstance().showRegisterDialog(getBaseContext());
        } else if (view == tvTelRegister) {
            DialogManager.getInstance().dismissLoginDialog();
            DialogManager.getInstance().showTelRegisterDialog(getBaseContext());
        } else if (view == tvOtherLogin) {
            DialogManager.getInstance().dismissLoginDialog();
            DialogManager.getInstance().showOtherLoginDialog(getBaseContext());
        } else if (view == tvAgreement) {
            // The agreement and privacy pages open over the login screen without dismissing it,
            // each from the address stored in SharedPrefs under its key.
            DialogManager.getInstance().showUserAgreement(mContext, SharedPrefs.getInstance().getString("USER_AGREEMENT"));
        } else if (view == tvPrivacy) {
            DialogManager.getInstance().showUserAgreement(mContext, SharedPrefs.getInstance().getString("PRIVACY_AGREEMENT"));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ad that was started in initDialog once the dialog leaves the window.
        loginFlow.stopAdvert();
    }
}
