/*
 * Runs a request for a RequestCallBack like RequestTask, but stores the result as a ResultWrapper
 * and succeeds only when its state is exactly "0". doInBackground returns 1, 2 or 3; onPostExecute
 * builds a message from that status and the wrapper, then reports to onResponse with code 1 for
 * success and 2 for anything else. The cancelled flag can be set from outside through
 * requestCancel or setCancelRequested and is checked both before the request and before the
 * callback is told. A throw inside onPostExecute, including one from onResponse, is caught so the
 * caller gets at most one answer.
 */
package com.lanritra.basicprj.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.lanritra.basicprj.bean.response.ResultWrapper;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.utils.NetworkUtils;

/**
 * 网络请求
 */
public class ResultRequestTask extends AsyncTask<Void, Void, Integer> {

    private RequestCallBack callback;
    private Context context;
    private ResultWrapper result;
    // 是否取消请求
    private boolean cancelled = false;

    public ResultRequestTask(Context mContext, RequestCallBack mCallBack) {
        this.callback = mCallBack;
        this.context = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {

            // Cancellation and a missing network share status 3; the wrapper is never requested in
            // either case.
            if (cancelled) {
                return 3;
            }

            if (!NetworkUtils.isNetworkAvailable(this.context)) {
                return 3;
            }

            if (callback != null) {
                result = callback.doInBackground();
                if (result == null) {
                    return 2;
                }
                if (!(result instanceof ResultWrapper)) {
                    return 2;
                }
                // A null state is rejected before equals so it fails as status 2 rather than
                // throwing; any state other than "0", such as "1", is a failure.
                if (result.getState() == null) {
                    return 2;
                }
                if (!result.getState().equals("0")) {
                    return 2;
                }
            }
            // Also returned when callback is null, giving success with a null result.
            return 1;
        } catch (Exception e) {
            return 2;
        }

    }

    @Override
    protected void onPostExecute(Integer status) {
        super.onPostExecute(status);
        // Set once the caller has its answer, so a throw from its onResponse brings no second one.
        boolean responded = false;
        try {
            int resultCode = 0;
            String resultMsg = "";

            if (status == 1) {
                resultCode = 1;
                if (result instanceof ResultWrapper) {
                    // On success the wrapper's error message is still passed on, so onResponse may
                    // get a non-empty message with code 1.
                    resultMsg = result.getErrcMsg();
                }
            } else if (status == 2) {
                resultCode = 2;
                resultMsg = "(MixSDK)加载失败,请稍后重试";
                if (result != null) {
                    if (result instanceof ResultWrapper) {
                        resultMsg = result.getErrcMsg();
                    }
                }
            } else if (status == 3) {
                resultCode = 3;
                resultMsg = "(MixSDK)您的网络未连接，请先连接网络";
            }

            // The message is built first but nothing is delivered once cancelled;
            // setCancelRequested(true) sets only the flag, so the task runs to this point and
            // stays silent.
            if (cancelled) {
                return;
            }

            if (callback != null) {
                responded = true;
                // Status 3 is reported as code 2, so callers never see 3 here; only the "not
                // connected" message tells it apart from other failures.
                if (resultCode == 1) {
                    callback.onResponse(1, resultMsg, result);
                } else {
                    callback.onResponse(2, resultMsg, result);
                }
            }
        } catch (Throwable t) {
            if (cancelled || responded) {
                return;
            }
            // If the throw came before any onResponse, for example while reading the wrapper, the
            // caller still gets one generic failure, with the wrapper when there is one.
            if (callback != null) {
                if (result instanceof ResultWrapper) {
                    callback.onResponse(2, "(MixSDK)加载失败,请稍后重试", result);
                } else {
                    callback.onResponse(2, "(MixSDK)加载失败,请稍后重试", null);
                }
            }
        }
    }

    public boolean isCancelRequested() {
        return cancelled;
    }

    /**
     * Changes only the flag and does not call cancel, so the background work is not interrupted.
     */
    public void setCancelRequested(boolean cancelRequested) {
        this.cancelled = cancelRequested;
    }

    /**
     * 请求取消
     */
    public void requestCancel() {
        // Unlike setCancelRequested this also cancels the AsyncTask, so onCancelled runs in place
        // of onPostExecute.
        this.cancelled = true;
        this.cancel(true);
    }

    @Override
    protected void onCancelled() {
        this.cancelled = true;
        super.onCancelled();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(Integer status) {
        this.cancelled = true;
        super.onCancelled(status);
    }
}
