/*
 * Runs one network request off the main thread for a RequestCallBack and reports a status to it on
 * the main thread. onPreExecute passes the start to the callback, doInBackground checks
 * connectivity, calls the callback's doInBackground and keeps its return value in a field, then
 * grades it as 1 (success), 2 (failure) or 3 (no network or cancelled). onPostExecute turns that
 * status into a code and message and passes them with the stored result to onResponse. The
 * cancelled flag is shared between the caller's thread and the worker and is read only once,
 * before the request starts.
 */
package com.lanritra.basicprj.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.lanritra.basicprj.bean.response.ResultWrapper;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.common.AppConfig;
import com.lanritra.basicprj.utils.NetworkUtils;

/**
 * 请求任务类
 */
public class RequestTask extends AsyncTask<Void, Void, Integer> {

    private Context context;
    private RequestCallBack callback;
    /**
     * Written on the worker in doInBackground and read on the main thread in onPostExecute, so a
     * failed request can still hand its ResultWrapper error text to the caller.
     */
    private Object result;
    private boolean cancelled = false;

    public RequestTask(Context mContext, RequestCallBack mCallBack) {
        this.callback = mCallBack;
        this.context = mContext;
    }

    /**
     * 在主线程中运行
     *
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    /**
     * 在子线程中运行
     *
     * @see android.os.AsyncTask#doInBackground(Object[])
     */
    @Override
    protected Integer doInBackground(Void... params) {
        try {
            // 根据context,判断是否有网络(true:有网络,false:没网)
            if (cancelled || !NetworkUtils.isNetworkAvailable(this.context)) {
                // A cancelled task or a missing network both give status 3, so the callback's
                // doInBackground is never called in either case.
                return 3;
            }

            if (callback != null) {
                result = callback.doInBackground();
                if (result != null) {
                    // On channel 7 or 9 a wrapper succeeds only with state "0", which is then
                    // rewritten to "1", so onResponse sees the same success state as on other
                    // channels.
                    if (AppConfig.channelType == 7 || AppConfig.channelType == 9) {
                        if (result instanceof ResultWrapper) {
                            if (!"0".equals(((ResultWrapper) result).getState())) {
                                return 2;
                            }
                            ((ResultWrapper) result).setState("1");
                        }

                    } else {
                        // Other channels need state "1"; in both branches a non-null result that
                        // is not a ResultWrapper counts as success without any check.
                        if (result instanceof ResultWrapper) {
                            if (!"1".equals(((ResultWrapper) result).getState())) {
                                return 2;
                            }
                        }
                    }
                } else {
                    return 2;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }


        // Also reached when callback is null, so a task without a callback still reports success.
        return 1;

    }

    /**
     * 在主线程中运行
     *
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        int resultCode = 0;
        String resultMsg = "";

        if (result == 1) {
            resultCode = 1;

        } else if (result == 2) {
            resultCode = 2;
            resultMsg = "网络加载失败，请稍后重试";
            if (this.result != null) {
                if (this.result instanceof ResultWrapper) {
                    // A ResultWrapper's error message replaces the default text, even when that
                    // message is null or empty.
                    resultMsg = ((ResultWrapper) this.result).getErrcMsg();
                }
            }


        } else if (result == 3) {
            resultCode = 3;
            resultMsg = "您的网络未连接，请先连接网络";
        }

        if (callback != null) {
            callback.onResponse(resultCode, resultMsg, this.result);
        }
    }

    /**
     * The flag is set before cancel(true) so a worker that has not reached its check returns 3;
     * once cancelled, AsyncTask runs onCancelled instead of onPostExecute and the callback gets no
     * onResponse.
     */
    public void onCancel() {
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
    protected void onCancelled(Integer result) {
        this.cancelled = true;
        super.onCancelled(result);
    }
}
