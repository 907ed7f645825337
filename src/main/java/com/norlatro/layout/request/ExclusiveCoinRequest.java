/*
 * Fetches the exclusive coin list in the background and hands it to an ActionCallBack.
 * fetchExclusiveCoins builds a RequestTask around an anonymous RequestCallBack and starts it on
 * the thread pool executor. On success the ExclusiveCoinResponse is passed on with code 1; on
 * error a toast is shown and code 2 is passed with null. The method does not cancel an earlier
 * task first, so repeated calls can run side by side while task tracks only the last one.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ExclusiveCoinResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;

import java.lang.reflect.Type;

public class ExclusiveCoinRequest extends BaseController {

    /**
     * Package-private field that holds only the most recently started task.
     */
    RequestTask task;

    public ExclusiveCoinRequest(Context context) {
        super(context);
    }

    /**
     * The callback must be non-null, because both result hooks call it without a check.
     */
    public void fetchExclusiveCoins(final ActionCallBack callback) {
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<ExclusiveCoinResponse>>() {
                    }.getType();
                    return ApiRequests.fetchZsCoin(type);
                } catch (Exception e) {
                    // The stack trace is printed only when RuntimeConfig.debugFlag is set; the
                    // exception is then replaced by a RequestException with a fixed message.
                    if (RuntimeConfig.debugFlag) {
                        e.printStackTrace();
                    }
                    throw new RequestException("\u4e13\u5c5e\u5e01\u5217\u8868\u83b7\u53d6\u5931\u8d25");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The cast assumes data is an ExclusiveCoinResponse; any other type throws
                // ClassCastException here.
                handleResponse(msg, (ExclusiveCoinResponse) data);
            }

            void handleResponse(String msg, ExclusiveCoinResponse data) {
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // A null or empty message falls back to a fixed toast text, so every failure shows
                // a toast.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)\u4e13\u5c5e\u5e01\u5217\u8868\u83b7\u53d6\u5931\u8d25\uff01");
                } else {
                    ToastUtils.show(msg);
                }
                callback.onActionResult(2, null);
            }
        });
        // Always uses the thread pool executor, without the DeviceInfo.supportsExecutor check.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        if (task != null) {
            // Only a task that is not yet FINISHED receives onCancel.
            if (task.getStatus() != AsyncTask.Status.FINISHED)
                task.onCancel();
        }
    }

}
