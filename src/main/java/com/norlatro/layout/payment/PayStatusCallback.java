/*
 * doInBackground runs the order query with a Gson type for ResultWrapper<PayResult>, and onSuccess
 * or onError then turns the outcome into a listener code. The listener is not stored here; each
 * use fetches it from the loader through PayStatusLoader.getCallback, so a result goes to whatever
 * listener the loader holds when it arrives.
 */
package com.norlatro.layout.payment;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.PayResult;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiRequests;
import com.ylwl.fixpatch.AntilazyLoad;
import com.norlatro.layout.base.RequestException;

import java.lang.reflect.Type;

/**
 * Request callback that asks ApiRequests.queryOrder for the payment result of orderId. It reports
 * 1 for paid and 2 for anything else to the PayStatusLoader's listener.
 */
class PayStatusCallback
        implements RequestCallBack {
    PayStatusCallback(PayStatusLoader loader, String orderId) {
        this.loader = loader;
        this.orderId = orderId;
        // This block never runs, because Boolean.FALSE unboxes to false. It only keeps a reference
        // to AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * status is not read; the outcome rests only on payResult's isSuccess field.
     */
    public void onPayResult(String status, PayResult payResult) {
        // With no listener the result is dropped.
        if (PayStatusLoader.getCallback(this.loader) == null) {
            return;
        }
        // Only an isSuccess of "1" counts as paid.
        if ("1".equals(payResult.getIsSuccess())) {
            // Example: isSuccess "1" gives onActionResult(1, null); "0" or null falls through to
            // onActionResult(2, null).
            PayStatusLoader.getCallback(this.loader).onActionResult(1, null);
            return;
        }
        PayStatusLoader.getCallback(this.loader).onActionResult(2, null);
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onSuccess(String status, Object data) {
        // The cast joins the generic request callback to onPayResult, so data must be a PayResult,
        // the type the token in doInBackground asks Gson for.
        onPayResult(status, (PayResult) data);
    }

    @Override
    public ResultWrapper doInBackground() {
        try {
            try {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
                // PayResult inside the wrapper rather than plain maps.
                Type resultType = new TypeToken<ResultWrapper<PayResult>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }
                }.getType();
                // The order id given to the constructor is the one queried.
                return ApiRequests.queryOrder(resultType, this.orderId);
            } catch (Exception e) {
                // Any query failure becomes a RequestException with a fixed message.
                throw new RequestException("数据加载失败");
            }
        } catch (Throwable undeclared) {
            // rethrow lets any Throwable, checked or not, leave doInBackground, which declares no
            // exceptions. The cast is erased, so the throwable escapes unwrapped.
            throw rethrow(undeclared);
        }
    }

    @Override
    public void onError(String status, ResultWrapper wrapper) {
        if (PayStatusLoader.getCallback(this.loader) != null) {
            // A failed request reports the same code as an unpaid order, so callers can't
            // tell the two apart.
            PayStatusLoader.getCallback(this.loader).onActionResult(2, null);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Both are set once in the constructor: loader supplies the listener, and orderId picks the
     * order.
     */
    final PayStatusLoader loader;
    final String orderId;
}
