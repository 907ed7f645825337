/*
 * Handles the privacy step at login. A background request fetches the privacy policy, and its
 * callbacks either show the consent dialog or let login go on. The version a user accepted is
 * stored in SettingsStore under a key built from the agreement type and the user name.
 */
package com.norlatro.layout.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.data.SettingsStore;

/**
 * @Description: 协议管理：登录时拉取隐私政策并弹出同意页，记录用户同意的协议版本
 */
public class AgreementManager {

    private static AgreementManager instance;

    private AgreementManager() {
    }

    public static synchronized AgreementManager getInstance() {
        if (instance == null) {
            instance = new AgreementManager();
        }
        return instance;
    }

    /**
     * 拉取隐私政策后弹出 PrivacyDialog，callback 收到它的结果（1 同意，2 退出）。
     * 拉取失败时不拦截登录，直接回调 1。
     */
    public void showPrivacyDialog(final Context context, final UserInfo userInfo, final ActionCallBack callback) {
        new RequestTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ApiRequests.fetchPrivacyProtocol(new TypeToken<ResultWrapper<AgreementInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    // Any failure, including a parse error, is rethrown as the declared
                    // RequestException with a user-facing message.
                    throw new RequestException("(MixSDK)隐私政策获取失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                if (data instanceof AgreementInfo) {
                    DialogManager.getInstance().showPrivacyDialog(context, userInfo, (AgreementInfo) data, callback);
                } else {
                    // A success without an AgreementInfo is treated like a failure: login goes on
                    // with code 1 and no dialog.
                    callback.onActionResult(1, null);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // Fetch errors never block login.
                callback.onActionResult(1, null);
            }
        }).execute();
    }

    /**
     * 记录 userName 同意了 type 类协议的 updatedAt 版本
     */
    public void submitAgreement(Context context, String type, String updatedAt, String userName, String accessToken) {
        // For type "privacy" and user "u1" the key is "AGREEMENT_privacy_u1" and the value is
        // updatedAt; a later call overwrites it.
        SettingsStore.getInstance(context).saveKey("AGREEMENT_" + type + "_" + userName, updatedAt);
    }
}
