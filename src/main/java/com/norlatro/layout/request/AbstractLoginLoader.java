/*
 * Runs a two-stage login on background tasks. The subclass's fetchUserInfo produces the channel
 * user, and when the aggregate-channel flag is on, a second request exchanges that user's name and
 * token for an aggregate account. login chains two ActionCallBack handlers so the second stage
 * starts only after the first reports code 1. Both stages write the shared channelUser and
 * juheUser fields before the caller is told. Each stage cancels its own unfinished earlier task
 * before starting, and cancelAll reaches both.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.CancellableTask;
import com.norlatro.layout.base.HttpRequestTask;
import com.norlatro.layout.base.LegacyRequestTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.DeepLoginResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.DeviceUtils;

import java.util.HashMap;

/**
 * Two-step login. The subclass's fetchUserInfo yields the channel user. When
 * RuntimeConfig.useAggregateChannel is set, deepLogin then runs with that user's name and token. Success
 * returns a HashMap keyed by channelKey and juheKey.
 */
public abstract class AbstractLoginLoader extends BaseController {
    private RequestTask loginTask;
    /**
     * Typed as CancellableTask because it may hold either an HttpRequestTask or a
     * LegacyRequestTask, depending on the MixSDK state at call time.
     */
    private CancellableTask deepLoginTask;
    public String vaptchaToken;
    public String scene;

    /**
     * Never cleared between calls, so it keeps the previous login's value until a new deep login
     * returns code 1.
     */
    UserInfo juheUser;

    /**
     * Set by the first-stage handler and read again by the second-stage handler when it builds the
     * result map.
     */
    UserInfo channelUser;

    public static final String channelKey = "KEY_CHANNEL";
    public static final String juheKey = "KEY_JUHE";

    public AbstractLoginLoader(Context context) {
        super(context);
    }

    /**
     * Runs on the background thread inside loadUserInfo. Any exception it throws is replaced there
     * by a RequestException with a fixed network-error text, so the original cause is not passed
     * on.
     */
    public abstract ResultWrapper<UserInfo> fetchUserInfo() throws Exception;

    /**
     * 进行游戏登陆
     */
    public void login(final ActionCallBack callback, String vaptchaToken, String scene) {
        // Stored before either request starts, so they are already set when fetchUserInfo runs on
        // the background thread.
        this.vaptchaToken = vaptchaToken;
        this.scene = scene;
        // Second-stage handler. On code 1 it builds juheUser from the DeepLoginResponse and
        // reports a map such as {KEY_CHANNEL: channelUser, KEY_JUHE: juheUser}. On any other code
        // it forwards the code and data unchanged.
        ActionCallBack tempCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if(resultCode == 1) {
                    DeepLoginResponse response = (DeepLoginResponse) data;
                    juheUser = new UserInfo();
                    juheUser.setToken(response.getToken());
                    juheUser.setUserName(response.getUsername());
                    if(response.getH5SpeedConfig() != null){
                        juheUser.setH5SpeedConfig(response.getH5SpeedConfig());
                    }
                    HashMap<String,Object> tempData = new HashMap<>();
                    tempData.put(channelKey,channelUser);
                    tempData.put(juheKey,juheUser);
                    callback.onActionResult(1, tempData);
                } else{
                    callback.onActionResult(resultCode, data);
                }
            }
        };
        this.loadUserInfo(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if(resultCode == 1) {
                    channelUser = (UserInfo) data;
                    // Without the aggregate flag the login ends here and the map holds only
                    // KEY_CHANNEL, so callers must allow KEY_JUHE to be absent.
                    if(RuntimeConfig.useAggregateChannel) {
                        deepLogin(channelUser.getUserName(), channelUser.getToken(), tempCallback);
                    } else {
                        HashMap<String,Object> tempData = new HashMap<>();
                        tempData.put(channelKey,channelUser);
                        callback.onActionResult(1, tempData);
                    }
                } else{
                    // First-stage failures reach the caller directly and the deep login is never
                    // attempted.
                    callback.onActionResult(resultCode, data);
                }
            }
        });
    }

    /**
     * 进行游戏登陆
     */
    private void loadUserInfo(ActionCallBack callback) {
        // An earlier task that is not yet FINISHED gets onCancel before loginTask is overwritten.
        // Otherwise the old reference would be lost and cancelAll could no longer reach it.
        cancelLoginTask();
        this.loginTask = new RequestTask(mContext,new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<UserInfo> doInBackground() throws RequestException {
                try {
                    return fetchUserInfo();
                } catch (Exception e) {
                    throw new RequestException("登陆异常，请检查网络是否正常，稍后重试！");
                }
            }

            public void handleUserInfo(String msg, UserInfo bean) {
                callback.onActionResult(1, bean);
            }

            @Override
            public void onSuccess(String msg, Object bean) {
                handleUserInfo(msg, (UserInfo) bean);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // The toast is skipped only when the wrapper's inLimit is exactly "1". A null
                // wrapper, an empty inLimit or any other value shows msg, falling back to a fixed
                // network-error text when msg is empty. Code 2 with the wrapper, possibly null, is
                // reported in every case.
                if (wrapper == null || TextUtils.isEmpty(wrapper.getInLimit()) || !"1".equals(wrapper.getInLimit())) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "(MixSDK)登陆异常，请检查网络是否正常，稍后重试！";
                    }

                    ToastUtils.show(msg);
                }
                callback.onActionResult(2, wrapper);
            }
        });
        // Where supported, the task runs on the shared thread pool so it does not queue behind
        // other AsyncTasks on the default serial executor; otherwise plain execute() is used.
        if (DeviceInfo.supportsExecutor()) {
            loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loginTask.execute();
        }
    }


    /**
     * 聚合登陆
     */
    private void deepLogin(final String account, final String password, final ActionCallBack callback) {
        cancelDeepLogin();
        RequestCallBack deepLoginCallback = new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The channel user's name and token arrive here as account and password, and
                    // are sent along with the device IMEI and the app's package signature.
                    String sign = DeviceUtils.getPackageSign(mContext, mContext.getPackageName());
                    return ApiRequests.loginWithOpenId(DeepLoginResponse.class,account,password,DeviceInfo.getIMEI(mContext),sign);
                } catch (Exception e) {
                    Log.e("TAG","err:"+e.getMessage());
                    throw new RequestException("登陆异常，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, Object bean) {
                callback.onActionResult(1, bean);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // Unlike the first stage, every failure here shows a toast, and the caller gets
                // code 2 with null data rather than the wrapper.
                String message = null;
                if (TextUtils.isEmpty(msg)) {
                    message = "(MixSDK)聚合登陆异常，请检查网络是否正常，稍后重试！";
                }else{
                    message = msg;
                }
                ToastUtils.show(message);
                callback.onActionResult(2, null);
            }
        };
        // The MixSDK flag picks which task class carries the same callback. Both are then driven
        // through the CancellableTask type.
        if(MixSDK.isV2JHState()){
            deepLoginTask = new HttpRequestTask(mContext,deepLoginCallback);
        }else {
            deepLoginTask = new LegacyRequestTask(mContext,deepLoginCallback);
        }
        if (DeviceInfo.supportsExecutor()) {
            deepLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            deepLoginTask.execute();
        }
    }

    /**
     * Cancels both stages. A task that is null or already finished is skipped.
     */
    public void cancelAll(){
        cancelLoginTask();
        cancelDeepLogin();
    }

    private void cancelLoginTask() {
        // Only a task that was created and has not reached FINISHED gets onCancel.
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.onCancel();
        }
    }

    private void cancelDeepLogin() {
        if (deepLoginTask != null && deepLoginTask.getStatus() != AsyncTask.Status.FINISHED) {
            deepLoginTask.onCancel();
        }
    }
}
