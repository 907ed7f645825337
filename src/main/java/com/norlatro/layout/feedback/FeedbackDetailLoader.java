/*
 * Loads the details of one feedback entry by id on a background RequestTask and reports the
 * outcome through an ActionCallBack. Result 1 carries a FeedbackDetailsBean; result 2 carries a
 * message, which is also shown as a toast. loadFeedbackDetail stores the callback, calls onCancel
 * on any unfinished earlier task, then builds and starts a new task. doInBackground fetches the
 * entry, and onSuccess or onError route the outcome.
 */
package com.norlatro.layout.feedback;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.FeedbackDetailsBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.util.DeviceInfo;

public class FeedbackDetailLoader extends BaseController {

    private RequestTask task;
    private ActionCallBack callback;

    public FeedbackDetailLoader(Context context) {
        super(context);
    }

    public void loadFeedbackDetail(final int feedbackId, final ActionCallBack callback) {
        // The inner callbacks read this field when a result arrives, not the parameter. Results
        // therefore go to whichever callback the latest call passed.
        this.callback = callback;

        cancelTask();

        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onSuccess(String message, Object data) {
                handleDetail(message, (FeedbackDetailsBean) data);
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<FeedbackDetailsBean> doInBackground() throws RequestException {

                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ResultWrapper<FeedbackDetailsBean> at runtime, which a class literal would
                    // erase. Any exception from the fetch is replaced by a RequestException with a
                    // fixed message, and the original exception is dropped.
                    return ApiRequests.fetchFeedback(new TypeToken<ResultWrapper<FeedbackDetailsBean>>() {
                    }.getType(), feedbackId);
                } catch (Exception e) {
                    throw new RequestException("数据加载失败");
                }
            }

            public void handleDetail(String message, FeedbackDetailsBean data) {
                // Null data counts as a failure: the message is toasted and passed on as result 2.
                if (data != null) {
                    if (FeedbackDetailLoader.this.callback != null) {
                        FeedbackDetailLoader.this.callback.onActionResult(1, data);
                    }
                } else {
                    ToastUtils.show(message);
                    if (FeedbackDetailLoader.this.callback != null) {
                        FeedbackDetailLoader.this.callback.onActionResult(2, message);
                    }
                }
            }

            @Override
            public void onError(String message, ResultWrapper t) {
                ToastUtils.show(message);
                if (FeedbackDetailLoader.this.callback != null) {
                    FeedbackDetailLoader.this.callback.onActionResult(2, message);
                }
            }
        });
        // On the thread pool executor, tasks can run in parallel instead of queueing on the serial
        // executor that AsyncTask.execute uses.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        // onCancel is called only when the task is PENDING or RUNNING; a FINISHED task, or no task
        // yet, is left alone.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
