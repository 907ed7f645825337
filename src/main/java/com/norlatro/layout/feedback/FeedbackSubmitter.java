/*
 * Sends one feedback entry (type, text, image list, name, contact and an extra field) to
 * ApiRequests.addFeedback on a background RequestTask and reports the result through an
 * ActionCallBack. Each submit cancels an unfinished earlier task before starting a new one. The
 * callback field is shared by all tasks and read when a result arrives, so results go to the
 * callback of the most recent call.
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
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.util.DeviceInfo;

import java.util.List;

public class FeedbackSubmitter extends BaseController {

    /**
     * Only the most recent task is kept, so cancelTask can reach only that one.
     */
    private RequestTask task;
    private ActionCallBack callback;

    public FeedbackSubmitter(Context context) {
        super(context);
    }

    /**
     * Submits through addFeedback. Result 1 carries the response data; result 2 carries the
     * error message after it has been shown as a toast.
     */
    public void submitFeedback(final int type, final String content, final List<String> imgList,
                               final String name, final String contact, final String extra,
                               final ActionCallBack callback) {
        // Set before cancelTask and read when results arrive, so a later call also redirects the
        // results of any task still running.
        this.callback = callback;

        cancelTask();

        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onSuccess(String message, Object data) {
                if (FeedbackSubmitter.this.callback != null) {
                    FeedbackSubmitter.this.callback.onActionResult(1, data);
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {

                try {
                    // The raw ResultWrapper type is given, with no type argument for the data.
                    return ApiRequests.addFeedback(new TypeToken<ResultWrapper>() { }.getType(),
                            type, content, imgList, name, contact,extra);
                } catch (Exception e) {
                    // The cause is dropped; every failure here reports the same fixed text.
                    throw new RequestException( "数据加载失败");
                }
            }
            @Override
            public void onError(String message, ResultWrapper t) {
                // The toast is shown even when no callback is set.
                ToastUtils.show(message);
                if (FeedbackSubmitter.this.callback != null) {
                    FeedbackSubmitter.this.callback.onActionResult(2, message);
                }
            }
        });
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run beside other AsyncTasks,
        // since plain execute() runs tasks one at a time on newer Android versions.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        // A finished task is left alone; a pending or running task gets onCancel.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
