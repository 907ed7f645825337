/*
 * Uploads an online time string through ApiRequests.reportDataCollection on the thread pool. The
 * result is not passed on: onSuccess and onError are empty, so the caller gets no feedback either
 * way. Each call first cancels any unfinished earlier upload held by this object.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.api.ApiRequests;

import java.lang.reflect.Type;

/**
 * <p>Description: 上报在线时长数据</p>
 */

public class OnlineTimeUploadTask extends BaseController {

    RequestTask requestTask;

    public OnlineTimeUploadTask(Context context) {
        super(context);
    }

    /**
     * 开始任务
     */
    public void uploadOnlineTime(final String onlineTime) {
        // Cancels an earlier upload that has not finished before the field is reassigned.
        cancelRequest();
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type resultType = new TypeToken<ResultWrapper>(){}.getType();
                    // The raw ResultWrapper type means the reply is not parsed into any payload
                    // class.
                    return ApiRequests.reportDataCollection(resultType, onlineTime);
                } catch (Exception e) {
                    // Traces print only in debug mode; the failure still becomes a
                    // RequestException.
                    if (RuntimeConfig.debugFlag) e.printStackTrace();
                    throw new RequestException("在线时长统计上传失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object obj) {
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
            }

        });
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 取消任务
     */
    public void cancelRequest() {
        // Cancels only an existing request that is not yet FINISHED.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

}
