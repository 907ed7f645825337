/*
 * A request runs as a pre step, then doInBackground, which returns a ResultWrapper or throws
 * RequestException, then onSuccess or onError.
 */
package com.norlatro.layout.callback.function;

import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;

/**
 * 网络请求任务的回调: doInBackground 在后台线程执行请求, 其余在主线程回调
 */
public interface RequestCallBack {
    void onPreExecute();

    ResultWrapper doInBackground() throws RequestException;

    void onSuccess(String msg, Object data);

    void onError(String msg, ResultWrapper wrapper);
}
