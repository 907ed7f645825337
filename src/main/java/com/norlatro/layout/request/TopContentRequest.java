/*
 * Fetches the top message and shows it in a floating warning window when it has text.
 * fetchTopContent cancels any unfinished task and runs a RequestTask whose callback loads a
 * ResultWrapper of TopContentInfo. On success, non-empty top content triggers
 * FloatWindowManager.showTopWarnFloat, and the callback gets code 1 with the data even when
 * nothing was shown. On failure the callback gets code 2 with a message.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

public class TopContentRequest extends BaseController {

    /**
     * Latest task; it is replaced on each fetch after the old one is cancelled.
     */
    private RequestTask task;

    public TopContentRequest(Context context) {
        super(context);
    }

    public void fetchTopContent(final ActionCallBack callback) {
        cancelRequest();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<TopContentInfo> doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<TopContentInfo>>() {
                    }.getType();
                    return ApiRequests.fetchTopProclamation(type);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The cause is printed and then replaced by a RequestException with a fixed
                    // message.
                    throw new RequestException("(MixSDK)\u83b7\u53d6\u9876\u90e8\u6d88\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The cast assumes data is a TopContentInfo; any other type throws
                // ClassCastException here.
                handleResult(msg, (TopContentInfo) data);

            }
            public void handleResult(String msg, TopContentInfo data) {

                // Null data, or null or empty top content, skips the float. Code 1 is still
                // reported, so the caller must inspect the data itself.
                if (data != null && !TextUtils.isEmpty(data.getTopContent())) {
                    FloatWindowManager.getInstance().showTopWarnFloat(mContext, data);
                }
                if (callback != null)
                    callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (TextUtils.isEmpty(msg)) {
                    // A null or empty message is replaced by a fixed text before it is passed with
                    // code 2.
                    msg = "(MixSDK)\u83b7\u53d6\u9876\u90e8\u6d88\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
                }
                if (callback != null)
                    callback.onActionResult(2, msg);
            }
        });
        // Uses the thread pool when DeviceInfo allows it, and otherwise the default execute.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelRequest() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                // Only a task that is not yet FINISHED receives onCancel.
                task.onCancel();
            }
        }
    }
}
