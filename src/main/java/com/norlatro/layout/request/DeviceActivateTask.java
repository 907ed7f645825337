/*
 * Sends two device requests through RequestTask: start() submits device activation info and only
 * logs the outcome, while reportAppActive() reports activation and hands the outcome to the
 * caller's callback. Both store their task in the one requestTask field, so starting either
 * cancels any unfinished request the other left there. In each, doInBackground makes the network
 * call and turns any exception into a RequestException with a fixed message, and onSuccess or
 * onError receive the outcome.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.log.Logger;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

/**
 * <p>Description: 设备激活任务</p>
 */

public class DeviceActivateTask extends BaseController {

    /**
     * Holds only the most recently started request; cancelRequest acts on this reference.
     */
    private RequestTask requestTask;

    public DeviceActivateTask(Context context) {
        super(context);
    }

    /**
     * 开始设备激活信息提交请求
     */
    public void start() {
        // Cancels a still-running earlier request before the field is overwritten, so this object
        // tracks at most one request at a time.
        cancelRequest();
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // A raw ResultWrapper type, so the reply's payload is not parsed into any
                    // specific class.
                    Type resultType = new TypeToken<ResultWrapper>() {}.getType();
                    return ApiRequests.fetchActiveInfo(resultType);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The original exception is only printed; the failure is passed on as a
                    // RequestException carrying this fixed text.
                    throw new RequestException("(MixSDK)设备激活信息失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object obj) {
                Logger.e("MixSDK设备激活信息：提交成功");
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
                // Falls back to a default text when the message is null or empty, so the log line
                // always says why.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)设备激活信息失败，请稍后再试";
                }
                Logger.e("MixSDK设备激活信息：提交失败：" + msg);
            }
        });
        // Uses the shared thread pool when DeviceInfo reports executor support, and the plain
        // execute() otherwise.
        if (DeviceInfo.supportsExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    /**
     * 激活上报（广告渠道）：reports the app's activation for the ad collectors. The callback gets 1
     * with the server's data or 2 with the error message.
     */
    public void reportAppActive(final ActionCallBack callback) {
        cancelRequest();
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type resultType = new TypeToken<ResultWrapper>() {}.getType();
                    return ApiRequests.reportActive(resultType);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)激活上报失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object obj) {
                callback.onActionResult(1, obj);
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
                callback.onActionResult(2, msg);
            }
        });
        if (DeviceInfo.supportsExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    /**
     * 取消任务
     */
    public void cancelRequest() {
        // Only a request that exists and has not reached FINISHED is cancelled; with no request,
        // or a finished one, this does nothing.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

}
