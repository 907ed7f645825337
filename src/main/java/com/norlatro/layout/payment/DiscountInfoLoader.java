/*
 * Fetches discount information for a paid amount and share number and hands it to an
 * ActionCallBack: code 1 with the IntroductionDiscountInfo on success, code 2 with the status
 * string on error. The network call runs in doInBackground of a RequestTask, and the result
 * reaches onSuccess or onError. Each fetchDiscount call stores the new callback and then asks any
 * unfinished earlier request to cancel.
 */
package com.norlatro.layout.payment;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.pay.IntroductionDiscountInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

public class DiscountInfoLoader extends BaseController {

    private RequestTask request;
    private ActionCallBack callback;

    public DiscountInfoLoader(Context c) {
        super(c);
    }

    /**
     * amount and shareNo go to fetchInfoByPaidAmount unchanged; no checks are made on them here.
     */
    public void fetchDiscount(final String amount, final String shareNo, ActionCallBack cb) {
        callback = cb;
        // The callback is replaced before the cancel, and the listener reads the field at delivery
        // time, so a late result from an older request reaches the newest callback.
        cancelRequest();

        request = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            public void onDiscountLoaded(String status, IntroductionDiscountInfo discountInfo) {
                if (callback != null) {
                    callback.onActionResult(1, discountInfo);
                }
            }

            @Override
            public void onSuccess(String status, Object data) {
                // The data is cast to IntroductionDiscountInfo, which matches the type token given
                // to the request.
                onDiscountLoaded(status, (IntroductionDiscountInfo) data);
            }

            @Override
            public ResultWrapper<IntroductionDiscountInfo> doInBackground() throws RequestException {
                try {
                    // TypeToken keeps the generic type, so the response parses as
                    // ResultWrapper<IntroductionDiscountInfo>, not a raw wrapper.
                    Type disType = new TypeToken<ResultWrapper<IntroductionDiscountInfo>>() {
                    }.getType();
                    return ApiRequests.fetchInfoByPaidAmount(disType, amount, shareNo);
                } catch (final Exception e) {
                    // Every failure becomes a RequestException with a fixed message; the original
                    // exception is dropped.
                    throw new RequestException("\u83b7\u53d6\u6298\u6263\u4fe1\u606f\u5931\u8d25");
                }
            }

            @Override
            public void onError(String status, ResultWrapper wrapper) {
                if (callback != null) {
                    callback.onActionResult(2, status);
                }
            }

        });
        // When DeviceInfo.supportsExecutor() is true the task runs on the shared thread pool, so
        // it does not wait behind other AsyncTasks queued on the default serial executor.
        if (DeviceInfo.supportsExecutor()) {
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            request.execute();
        }
    }

    /**
     * Does nothing before the first fetch or once the request has finished, so it can be called at
     * any time.
     */
    public void cancelRequest() {
        if (request != null && request.getStatus() != AsyncTask.Status.FINISHED) {
            request.onCancel();
        }
    }
}
