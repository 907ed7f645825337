/*
 * Wraps one request in an AsyncTask. onPreExecute forwards to the callback on the main thread,
 * runRequest runs the callback's work in the background and checks the returned ResultWrapper
 * against getExpectedState, and handleResult turns the integer state into onSuccess or onError.
 * Subclasses supply only the expected state string. The cancelled flag is shared by both threads:
 * onCancel, the AsyncTask cancel hooks and handleCancel set it, and it is checked before the
 * request starts and before any callback runs. As with any AsyncTask, each instance executes once.
 */
package com.norlatro.layout.base;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.NetworkUtils;

/**
 * Runs callback.doInBackground off the main thread and maps the outcome to a state: 1 for success,
 * 2 for a failed or rejected result, 3 for no network or cancellation before the call. Once the
 * task is cancelled, the callback hears nothing.
 */
public abstract class CancellableTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Every cancel path sets this, and nothing here resets it, so a cancelled task stays silent
     * for good.
     */
    private boolean cancelled = false;

    private Context mContext;

    private RequestCallBack callback;

    /**
     * runRequest writes this on the worker thread and handleResult reads it afterwards. It stays
     * null when there is no callback or when the request stops before the call.
     */
    private Object result;

    public CancellableTask(Context context, RequestCallBack callBack) {
        this.callback = callBack;
        this.mContext = context;
    }

    public void onCancel() {
        cancelled = true;
        // The flag is set first, so a request that has not started yet returns at once.
        // cancel(true) may interrupt a running doInBackground, and AsyncTask then calls
        // onCancelled(Integer) instead of onPostExecute, so handleResult is skipped.
        cancel(true);
    }

    @Override
    protected void onCancelled() {
        cancelled = true;
        super.onCancelled();
    }

    @Override
    protected void onCancelled(Integer state) {
        // Delegates to handleCancel. Its super call ends in the no-argument onCancelled, so the
        // flag is set on this path too.
        handleCancel(state);
    }


    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            this.callback.onPreExecute();
        }
    }

    public abstract String getExpectedState();

    @Override
    protected void onPostExecute(Integer state) {
        handleResult(state);
    }

    protected void handleCancel(Integer state) {
        cancelled = true;
        super.onCancelled(state);
    }

    /**
     * Any exception while mapping the state falls back to the generic load-failure message. A null
     * state also lands there, because comparing it with 1 unboxes null.
     */
    protected void handleResult(Integer state) {
        super.onPostExecute(state);

        try {
            String err = "";
            int code = 0;
            if (state == 1) {
                code = 1;
                if ((result instanceof ResultWrapper)) {
                    err = ((ResultWrapper) result).getErrcMsg();
                }
            } else if (state == 2) {
                code = 2;
                // Example: with LegacyRequestTask, a ResultWrapper whose state is "0" and whose
                // error code is null makes runRequest return 2, and this branch passes the
                // wrapper's errcMsg to onError.
                if ((result != null) && (result instanceof ResultWrapper)) {
                    err = ((ResultWrapper) result).getErrcMsg();
                } else {
                    err = "(MixSDK)加载失败,请稍后重试";
                }
            } else if (state == 3) {
                code = 3;
                err = "(MixSDK)您的网络未连接，请先连接网络";
            }
            // Errors reach onError with null data. A state outside 1 to 3 leaves code 0, which
            // goes to onError with an empty message.
            if (!cancelled && callback != null) {
                if (code == 1) {
                    callback.onSuccess("", result);
                } else {
                    callback.onError(err, null);
                }
            }
        } catch (Throwable e) {
            if (!cancelled) {
                if (callback != null) {
                    callback.onError("(MixSDK)加载失败,请稍后重试", null);
                }
            }
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return runRequest(params);
    }

    protected Integer runRequest(Void... params) {
        try {
            // A task cancelled before it runs reports 3, and the cancelled flag then keeps that
            // result from the callback.
            if (cancelled) {
                return 3;
            }
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                return 3;
            }
            // With no callback there is nothing to run, and the task counts as success.
            if (callback != null) {
                result = callback.doInBackground();

                if (result == null) {
                    return 2;
                }

                if (!(result instanceof ResultWrapper)) {
                    return 2;
                }

                if ((result instanceof ResultWrapper)) {
                    if (((ResultWrapper) result).getError_code() != null) {
                        return 2;
                    }
                }

                // A null state is accepted. Only a non-null state that differs from
                // getExpectedState() fails, and it is checked after error_code.
                if ((result instanceof ResultWrapper)) {
                    if (((ResultWrapper) result).getState() != null) {
                        if (!((ResultWrapper) result).getState().equals(getExpectedState())) {
                            return 2;
                        }
                    }
                }

            }

        } catch (RequestException e1) {
            // A thrown RequestException becomes state 2. The throwing call leaves result
            // unassigned, so handleResult sends the generic load-failure message, not the
            // exception's own text.
            e1.printStackTrace();
            return 2;
        }

        return 1;
    }

}
