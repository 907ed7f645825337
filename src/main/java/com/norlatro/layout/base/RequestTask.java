package com.norlatro.layout.base;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.NetworkUtils;

/**
 * 请求任务：runs callback.doInBackground off the main thread. A ResultWrapper without error_code
 * whose state is "0" (or absent) is a success, and onSuccess gets the wrapper's data. Any other
 * result goes to onError with the server's message and the wrapper; a RequestException goes there
 * with its own message and no wrapper; no network gives the no-network message. Once the task is
 * cancelled, the callback hears nothing.
 */
public class RequestTask extends AsyncTask<Void, Void, Integer> {

    private Context mContext;
    private RequestCallBack callback;
    private Object result;
    private String errorMsg;
    private boolean cancelled = false;

    public RequestTask(Context context, RequestCallBack callBack) {
        this.mContext = context;
        this.callback = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    /**
     * 返回码：1 成功，2 失败，3 已取消或无网络
     */
    @Override
    protected Integer doInBackground(Void... params) {
        if (cancelled || !NetworkUtils.isNetworkConnected(mContext)) {
            return 3;
        }
        if (callback == null) {
            return 1;
        }
        try {
            result = callback.doInBackground();
        } catch (RequestException e) {
            errorMsg = e.getMessage();
            return 2;
        }
        if (!(result instanceof ResultWrapper)) {
            return 2;
        }
        ResultWrapper wrapper = (ResultWrapper) result;
        if (wrapper.getError_code() != null) {
            return 2;
        }
        if (wrapper.getState() != null && !"0".equals(wrapper.getState())) {
            return 2;
        }
        return 1;
    }

    @Override
    protected void onPostExecute(Integer state) {
        super.onPostExecute(state);
        if (cancelled || callback == null) {
            return;
        }
        ResultWrapper wrapper = result instanceof ResultWrapper ? (ResultWrapper) result : null;
        if (state == 1) {
            callback.onSuccess(wrapper == null ? "" : wrapper.getErrcMsg(), wrapper == null ? null : wrapper.getData());
        } else if (state == 3) {
            callback.onError("(MixSDK)您的网络未连接，请先连接网络", null);
        } else if (errorMsg != null) {
            callback.onError(errorMsg, null);
        } else {
            callback.onError(wrapper == null ? null : wrapper.getErrcMsg(), wrapper);
        }
    }

    /**
     * Setting the flag first also stops a task that has not reached the network check yet;
     * cancel(true) may interrupt the worker thread.
     */
    public void onCancel() {
        cancelled = true;
        cancel(true);
    }

    @Override
    protected void onCancelled() {
        cancelled = true;
        super.onCancelled();
    }
}
