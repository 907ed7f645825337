/*
 * Creates a pay order on the server from a PayInfoWrapper, running ApiRequests.buildOrder inside a
 * RequestTask. On success the parsed data goes to the callback with code 1. On error a toast shows
 * the server status, or a fixed message when the status is empty, and the callback gets code 2
 * with null. Each requestOrder call stores the new callback and asks any unfinished earlier
 * request to cancel.
 */
package com.norlatro.layout.payment;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

public class PayOrderRequester extends BaseController {

    private RequestTask request;
    private ActionCallBack callback;

    public PayOrderRequester(Context c) {
        super(c);
    }

    /**
     * type decides how buildOrder parses the response; the result reaches the callback uncast, so
     * the caller must know what it asked for.
     */
    public void requestOrder(final PayInfoWrapper payInfo, final Type type,
                             ActionCallBack cb) {
        callback = cb;
        // Cancelling after the callback swap means an older request that still completes reports
        // to the new callback.
        cancelRequest();

        request = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String status, Object data) {
                if (callback != null) {
                    callback.onActionResult(1, data);
                }
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ApiRequests.buildOrder(type, payInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    //(MixSDK)下单异常，稍后重试！
                    throw new RequestException("(MixSDK)\u4e0b\u5355\u5f02\u5e38\uff0c\u7a0d\u540e\u91cd\u8bd5\uff01");
                }
            }

            @Override
            public void onError(String status, ResultWrapper wrapper) {
                // An empty or null status falls back to the fixed order-failure message, so a
                // toast is always shown.
                if (TextUtils.isEmpty(status)) {
                    //(MixSDK)下单异常，稍后重试！
                    ToastUtils.show("(MixSDK)\u4e0b\u5355\u5f02\u5e38\uff0c\u7a0d\u540e\u91cd\u8bd5\uff01");
                } else {
                    ToastUtils.show(status);
                }
                // This call has no null check, unlike onSuccess, so requestOrder needs a non-null
                // cb whenever the request can fail.
                callback.onActionResult(2, null);
            }
        });
        // The shared thread pool is used only where DeviceInfo.supportsExecutor() allows it;
        // otherwise the default execute() path runs.
        if (DeviceInfo.supportsExecutor()) {
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            request.execute();
        }
    }

    /**
     * Does nothing when no request exists yet or the last one has finished.
     */
    public void cancelRequest() {
        if (request != null && request.getStatus() != AsyncTask.Status.FINISHED) {
            request.onCancel();
        }
    }
}
