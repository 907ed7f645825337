/*
 * Registers an account on one background request and, through chained callbacks, may start a
 * second deep-login request whose result is merged with the registered user. register cancels any
 * unfinished tasks, then wraps the caller's callback in deepLoginResult. It hands that, the
 * caller's callback and the credentials to RegisterCallback and LoginResultCallback.
 * startDeepLogin launches the second task and stores it on the request, so cancel can stop either
 * task.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.CancellableTask;
import com.norlatro.layout.base.HttpRequestTask;
import com.norlatro.layout.base.LegacyRequestTask;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.DeepLoginResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DeviceInfo;

import java.util.HashMap;

/**
 * 注册：registers an account (RegisterCallback: with the SMS code when one is given) and reports
 * like a login. Code 1 carries a HashMap with the new user under "KEY_CHANNEL" and, when
 * RuntimeConfig.useAggregateChannel is set, the user of the aggregate deep login (DeepLoginCallback) under
 * "KEY_JUHE"; any other code passes on what the failing step reported.
 */
public class RegisterRequest extends BaseController {
    /**
     * The registration task; cancel() checks it together with deepLoginTask.
     */
    private RequestTask registerTask;
    private CancellableTask deepLoginTask;

    /**
     * The registered user, stored by LoginResultCallback.
     */
    UserInfo userInfo;

    public RegisterRequest(Context context) {
        super(context);
    }

    public void register(String account, String password, String code, final ActionCallBack callback) {
        cancel();
        // Turns the deep-login response into the aggregate user, next to the registered one.
        ActionCallBack deepLoginResult = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Any code other than 1 from the deep login is passed through unchanged with its
                // data.
                if (resultCode != 1) {
                    callback.onActionResult(resultCode, data);
                    return;
                }
                // Example: a response with token "t" and username "u" yields a user with those two
                // fields, plus the H5 speed config when present.
                DeepLoginResponse response = (DeepLoginResponse) data;
                UserInfo juheUser = new UserInfo();
                juheUser.setToken(response.getToken());
                juheUser.setUserName(response.getUsername());
                if (response.getH5SpeedConfig() != null) {
                    juheUser.setH5SpeedConfig(response.getH5SpeedConfig());
                }
                HashMap<String, Object> result = new HashMap<>();
                // userInfo is read only when the deep login completes, so the registered user must
                // already be stored by then; otherwise null goes under the channel key.
                result.put(AbstractLoginLoader.channelKey, userInfo);
                result.put(AbstractLoginLoader.juheKey, juheUser);
                callback.onActionResult(1, result);
            }
        };
        // code, account and password go to RegisterCallback, and the caller's callback also
        // reaches LoginResultCallback alongside deepLoginResult.
        registerTask = new RequestTask(mContext, new RegisterCallback(this, code, account, password,
                new LoginResultCallback(this, deepLoginResult, callback)));
        if (DeviceInfo.supportsExecutor()) {
            registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            registerTask.execute();
        }
    }

    /**
     * 聚合登陆：the task class follows MixSDK.isV2JHState(), as in AbstractLoginLoader.
     */
    static void startDeepLogin(RegisterRequest request, String userName, String token, ActionCallBack callback) {
        RequestCallBack deepLoginCallback = new DeepLoginCallback(request, userName, token, callback);
        // Both task classes are held as CancellableTask, so cancel() treats them alike.
        if (MixSDK.isV2JHState()) {
            request.deepLoginTask = new HttpRequestTask(request.mContext, deepLoginCallback);
        } else {
            request.deepLoginTask = new LegacyRequestTask(request.mContext, deepLoginCallback);
        }
        if (DeviceInfo.supportsExecutor()) {
            request.deepLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            request.deepLoginTask.execute();
        }
    }

    public void cancel() {
        if (registerTask != null && registerTask.getStatus() != AsyncTask.Status.FINISHED) {
            registerTask.onCancel();
        }
        // Cancelling a registration also calls onCancel on an unfinished deep login that was
        // started from it.
        if (deepLoginTask != null && deepLoginTask.getStatus() != AsyncTask.Status.FINISHED) {
            deepLoginTask.onCancel();
        }
    }
}
