/*
 * Loads a page of feedback records on a background RequestTask and reports through an
 * ActionCallBack, showing a toast on failure. Each loadFeedbackRecords call replaces the stored
 * callback, calls onCancel on an unfinished earlier task and starts a new one. doInBackground
 * fetches the list, onSuccess hands the result to handleRecords, and onError reports the message.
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
import com.norlatro.layout.bean.servicecenter.FeedbackRecordBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.util.DeviceInfo;

public class FeedbackRecordLoader extends BaseController {
    private RequestTask task;
    private ActionCallBack callback;

    public FeedbackRecordLoader(Context context) {
        super(context);
    }

    /**
     * page, status, count and type are passed to fetchFeedbackList unchecked, count as its page size
     * and status as its answer type. Result 1 carries a FeedbackRecordBean; result 2 carries a message.
     */
    public void loadFeedbackRecords(final int page, final int status,final int count,final int type,
                                    final ActionCallBack callback) {
        // The inner callbacks read this field at delivery time, so a result goes to the callback
        // from the latest call, not necessarily the one that started its task.
        this.callback = callback;

        cancelTask();

        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onSuccess(String message, Object data) {
                handleRecords(message,(FeedbackRecordBean) data);
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<FeedbackRecordBean> doInBackground() throws RequestException {

                try {
                    // The argument order differs from the method's own: page, count, status, type.
                    // For example, loadFeedbackRecords(2, 0, 20, 1, cb) requests page 2 with count
                    // 20, status 0 and type 1.
                    return ApiRequests.fetchFeedbackList(new TypeToken<ResultWrapper<FeedbackRecordBean>>() {
                    }.getType(), page,count,status,type);
                } catch (Exception e) {
                    // Any exception, whatever its cause, becomes a RequestException with one fixed
                    // message.
                    throw new RequestException("数据加载失败");
                }
            }

           public void handleRecords(String message,FeedbackRecordBean data){
               // A null bean is treated as a failure: the message is toasted and sent as result 2.
               if (data != null){
                   if (FeedbackRecordLoader.this.callback != null){
                       FeedbackRecordLoader.this.callback.onActionResult(1, data);
                   }
               }else {
                   ToastUtils.show(message);
                   if (FeedbackRecordLoader.this.callback != null){
                       FeedbackRecordLoader.this.callback.onActionResult(2, message);
                   }
               }
            }

            @Override
            public void onError(String message, ResultWrapper t) {
                ToastUtils.show(message);
                if (FeedbackRecordLoader.this.callback != null) {
                    FeedbackRecordLoader.this.callback.onActionResult(2, message);
                }
            }
        });
        // The thread pool executor is used when DeviceInfo.supportsExecutor() is true; otherwise
        // execute() queues the task on AsyncTask's default executor.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        // Only a PENDING or RUNNING task gets onCancel; a finished task, or none, is skipped.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
