/*
 * Submits one marketing event on a background RequestTask. It logs success in onSuccess and
 * failure in onError, and optionally reports through an ActionCallBack. Unlike the feedback
 * loaders, the callback is not stored in a field, so each task's callbacks use the callback passed
 * with that call. submitMarketingEvent calls onCancel on an unfinished earlier task before
 * starting the new one.
 */
package com.norlatro.layout.report;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.log.Logger;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

public class MarketingEventReporter extends BaseController {
    private RequestTask task;
    public MarketingEventReporter(Context context) {
        super(context);
    }
    public void submitMarketingEvent(final String eventType,final String eventData,
                                     final String eventTime,final String eventExtra ,
                                     final ActionCallBack callback) {
        cancelTask();

        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onSuccess(String message, Object data) {
                //上报成功
                if (callback != null) {
                    // data is passed on as result 1 without a cast or null check.
                    callback.onActionResult(1, data);
                }
                Logger.e("(MixSDK)客服营销事件上报：提交成功");
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The raw ResultWrapper type token has no type argument for its data. The four
                    // strings go to reportMarketData unchecked and in parameter order.
                    ResultWrapper resultWrapper = ApiRequests.reportMarketData(new TypeToken<ResultWrapper>() {}.getType(),eventType,eventData,eventTime,eventExtra);
                    return resultWrapper;
                } catch (Exception e) {
                    // The stack trace is printed before the exception is replaced by a
                    // RequestException with a fixed message.
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)客服营销事件上报");
                }
            }

            @Override
            public void onError(String message, ResultWrapper t) {
                // TextUtils.isEmpty is true for null as well as for an empty string, so either one
                // falls back to the default message.
                if (TextUtils.isEmpty(message)) {
                    message = "(MixSDK)客服营销事件上报，请稍后再试";
                }
                Logger.e("(MixSDK)客服营销事件上报：提交失败："+message);
                if (callback != null) {
                    callback.onActionResult(2, message);
                }
            }
        });

        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }
    /**
     * Only an unfinished task, PENDING or RUNNING, gets onCancel.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
