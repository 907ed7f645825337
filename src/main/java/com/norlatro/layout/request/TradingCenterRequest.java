/*
 * Loads one page of order trade records and passes them to an ActionCallBack. fetchTradingRecords
 * cancels any unfinished task, then runs a RequestTask on the thread pool executor. Its callback
 * fetches a ResultWrapper of TradingCenterResponse for the given order id, trade type, page and
 * page size. Success hands the response on with code 1; failure shows a toast and passes code 2
 * with null.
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
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.response.TradingCenterResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;

import java.lang.reflect.Type;

public class TradingCenterRequest extends BaseController {

    /**
     * Package-private field that holds the latest task, cancelled by the next fetch if it is still
     * unfinished.
     */
    RequestTask task;

    public TradingCenterRequest(Context context) {
        super(context);
    }

    /**
     * 加载订单交易记录
     */
    public void fetchTradingRecords(final ActionCallBack callback, final String orderId, final String tradeType, final int page, final int pageSize) {
        cancelRequest();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<TradingCenterResponse>>() {
                    }.getType();
                    return ApiRequests.fetchRechargeRecords(type, orderId, tradeType, page, pageSize);
                } catch (Exception e) {
                    // The stack trace is printed only in debug mode; the exception is then
                    // replaced by a RequestException with a fixed message.
                    if (RuntimeConfig.debugFlag) {
                        e.printStackTrace();
                    }
                    throw new RequestException("\u8ba2\u5355\u4ea4\u6613\u8bb0\u5f55\u83b7\u53d6\u5931\u8d25");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The cast assumes data is a TradingCenterResponse; any other type throws
                // ClassCastException here.
                handleResponse(msg, (TradingCenterResponse) data);
            }

            void handleResponse(String msg, TradingCenterResponse data) {
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // A null or empty message falls back to a fixed toast text.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)\u8ba2\u5355\u4ea4\u6613\u8bb0\u5f55\u83b7\u53d6\u5931\u8d25\uff01");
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
