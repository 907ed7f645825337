/*
 * Takes a name and an ID number and submits them through RealNameAuthVerifier. When the verifier
 * reports 1 or 5, the dialog is dismissed and 1 is reported with the verifier's data; closing or
 * cancelling reports 3. Any other verifier result leaves the dialog open and reports nothing, so
 * the user can edit and submit again. The verifier is cancelled when the dialog leaves the window.
 */
package com.norlatro.layout.dialog.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.request.RealNameAuthVerifier;
import com.norlatro.layout.util.DeviceInfo;

/**
 * @Description: 实名认证：姓名加身份证号提交认证。
 * 认证通过或已提交待审核（“先玩一会”）回调 1，关闭回调 3；失败时留在本页可重新提交。
 */
public class IdentityVerifyDialog extends BaseContextDialog implements View.OnClickListener {

    private EditText etName;
    private EditText etIdCard;
    private TextView tvConfirm;
    private View ivClose;

    private final String userName;
    private final ActionCallBack callback;
    private RealNameAuthVerifier verifier;

    /**
     * userName 是未登录（登录流程中）时认证的账号；已登录时服务端按会话用户认证
     */
    public IdentityVerifyDialog(Context context, boolean cancelable, String userName, ActionCallBack callback) {
        super(context);
        this.userName = userName;
        this.callback = callback;
        setCancelable(cancelable);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onActionResult(3, null);
            }
        });
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_real_name");
    }

    @Override
    public void initDialog() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        etName = (EditText) res.getWidgetView(mContentView, "mixsdk_real_name_et_name");
        etIdCard = (EditText) res.getWidgetView(mContentView, "mixsdk_real_name_et_id_card");
        tvConfirm = (TextView) res.getWidgetView(mContentView, "mixsdk_real_name_tv_confirm");
        ivClose = res.getWidgetView(mContentView, "mixsdk_real_name_iv_close");
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any branch, so it also closes when the close button is
        // tapped.
        DeviceInfo.hideSoftInput(mContext, etIdCard);
        if (view == ivClose) {
            DialogManager.getInstance().dismissRealNameDialog();
            callback.onActionResult(3, null);
            return;
        }
        // Both inputs are trimmed, so entries of only spaces count as empty and are rejected.
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            ToastUtils.show("(MixSDK)请输入姓名和身份证号");
            return;
        }
        // Each submit creates a new verifier and replaces the reference to the previous one, so
        // only the latest is cancelled on detach.
        verifier = new RealNameAuthVerifier(mContext);
        verifier.verifyRealName(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Results 1 and 5 are both reported to the caller as 1, so the caller cannot tell
                // them apart.
                if (code == 1 || code == 5) {
                    DialogManager.getInstance().dismissRealNameDialog();
                    callback.onActionResult(1, data);
                }
            }
        }, name, idCard, userName);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (verifier != null) {
            verifier.cancelVerify();
        }
    }
}
