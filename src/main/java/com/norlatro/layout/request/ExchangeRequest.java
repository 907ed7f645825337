/*
 * Runs an exchange request on a background task and reports the outcome to an ActionCallBack.
 * exchange stores the callback in a field, cancels any unfinished earlier task, then builds a
 * RequestTask around an anonymous RequestCallBack. That callback fetches a ResultWrapper of
 * ExchangeInfo in doInBackground, and its onSuccess and onError hooks turn the result into a code.
 * A status of "1" shows a toast and reports code 1 with the data. Any other status, and any failed
 * fetch, reports code 2 with null.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.ExchangeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

public class ExchangeRequest extends BaseController {

    /**
     * Holds the latest task so that cancelRequest and the next exchange call can stop it while it
     * is unfinished.
     */
    private RequestTask task;
    /**
     * The hooks read this field through ExchangeRequest.this, so each exchange call replaces it;
     * if an earlier task still delivers a result, that result goes to the newest callback.
     */
    private ActionCallBack callback;

    public ExchangeRequest(Context context) {
        super(context);
    }

    /**
     * 积分兑换
     */
    public void exchange(ActionCallBack callback) {
        this.callback = callback;
        // Stops an unfinished earlier task before the field is overwritten, since afterwards that
        // task could no longer be reached through task.
        cancelRequest();
        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<ExchangeInfo> doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass captures the full generic type
                    // ResultWrapper<ExchangeInfo>, so the fetch receives the payload type and not
                    // just the raw wrapper.
                    Type type = new TypeToken<ResultWrapper<ExchangeInfo>>() {
                    }.getType();
                    return ApiRequests.fetchExchangeNotice(type);
                } catch (Exception e) {
                    // Any failure is replaced by a RequestException with a fixed message, and the
                    // original exception is dropped.
                    throw new RequestException("(MixSDK)\u79ef\u5206\u5151\u6362\u5931\u8d25");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The cast assumes data is an ExchangeInfo; any other type throws
                // ClassCastException here.
                handleResult(msg, (ExchangeInfo) data);
            }

            public void handleResult(String msg, ExchangeInfo data) {
                // Only the exact string "1" counts as success. Null data, a null status or any
                // other value falls through to code 2; for example, status "0" gives
                // onActionResult(2, null).
                if (data != null && "1".equals(data.getStatus())) {
                    ToastUtils.show("(MixSDK)\u79ef\u5206\u5151\u6362\u6210\u529f\uff0c\u8bf7\u5230\u4e2a\u4eba\u4e2d\u5fc3-\u6211\u7684\u5b58\u53f7\u7bb1\u67e5\u6536");
                    // The callback is optional, and the toast appears even when it is null.
                    if (ExchangeRequest.this.callback != null)
                        ExchangeRequest.this.callback.onActionResult(1, data);
                } else {
                    if (ExchangeRequest.this.callback != null) {
                        ExchangeRequest.this.callback.onActionResult(2, null);
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // A failed fetch reports the same code 2 with null as an unsuccessful status, so
                // the caller cannot tell the two cases apart.
                if (ExchangeRequest.this.callback != null) {
                    ExchangeRequest.this.callback.onActionResult(2, null);
                }
            }
        });
        // Uses the thread pool executor when DeviceInfo reports support, and otherwise falls back
        // to the default execute.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelRequest() {
        if (task != null) {
            // Only a task that is not yet FINISHED receives onCancel; a finished task is left
            // alone.
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.onCancel();
            }
        }
    }

}
