package com.norlatro.layout.payment;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.PayResult;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

/**
 * Queries the server for whether an order was paid. The callback gets 1 for paid and 2 for unpaid
 * or request failure, with null as the payload in every case.
 */
public class PayStatusLoader extends BaseController {

    private RequestTask request;
    private ActionCallBack callback;

    public PayStatusLoader(Context c) {
        super(c);
    }

    public void fetchPayResult(ActionCallBack cb, final String orderId) {
        callback = cb;
        // Any unfinished earlier query from this instance is cancelled before a new one starts.
        cancelRequest();

        request = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            public void onPayResultLoaded(String status, PayResult payResult) {
                if (callback != null) {
                    // Only an isSuccess of "1" counts as paid.
                    if ("1".equals(payResult.getIsSuccess())) {
                        callback.onActionResult(1, null);
                    } else {
                        callback.onActionResult(2, null);
                    }
                }
            }

            @Override
            public void onSuccess(String status, Object data) {
                onPayResultLoaded(status, (PayResult) data);
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type queryType = new TypeToken<ResultWrapper<PayResult>>() {
                    }.getType();
                    // Any exception becomes a RequestException with a fixed message, and the cause
                    // is dropped.
                    return ApiRequests.queryOrder(queryType, orderId);
                } catch (Exception ex) {
                    throw new RequestException("\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
                }
            }

            @Override
            public void onError(String status, ResultWrapper wrapper) {
                if (callback != null) {
                    // A failed request reports the same code as an unpaid order, so callers can't
                    // tell the two apart.
                    callback.onActionResult(2, null);
                }
            }
        });
        // The thread pool lets this task run alongside other AsyncTasks. execute() uses the
        // default executor.
        if (DeviceInfo.useThreadPool()) {
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            request.execute();
        }
    }

    public void cancelRequest() {
        if (request != null && request.getStatus() != AsyncTask.Status.FINISHED) {
            request.onCancel();
        }
    }
}
