/*
 * Looks up the payment status of one order by giving RequestTask a PayStatusCallback built from
 * this loader and the order id. getCallback lets package classes read the ActionCallBack stored by
 * the latest fetch. Each fetchPayResult call stores the new callback and then asks any unfinished
 * earlier request to cancel.
 */
package com.norlatro.layout.payment;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.util.DeviceInfo;

public class PayStatusLoader extends BaseController {

    private RequestTask request;
    private ActionCallBack callback;

    public PayStatusLoader(Context c) {
        super(c);
    }

    public void fetchPayResult(ActionCallBack cb, final String orderId) {
        callback = cb;
        // The callback is stored before the cancel, so only the newest cb is held by the loader.
        cancelRequest();

        request = new RequestTask(mContext, new PayStatusCallback(this, orderId));
        if (DeviceInfo.supportsExecutor()) {
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            request.execute();
        }
    }

    /**
     * Package-private accessor, so that PayStatusCallback can read the private callback field.
     */
    static ActionCallBack getCallback(PayStatusLoader loader) {
        return loader.callback;
    }

    /**
     * Does nothing before the first fetch or after the request has finished.
     */
    public void cancelRequest() {
        if (request != null && request.getStatus() != AsyncTask.Status.FINISHED) {
            request.onCancel();
        }
    }
}
