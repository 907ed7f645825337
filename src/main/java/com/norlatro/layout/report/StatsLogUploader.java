/*
 * Uploads one third-party statistics log entry on a background RequestTask as fire-and-forget.
 * There is no callback, and both onSuccess and onError are empty, so this class passes no outcome
 * back to its caller. uploadStatsLog calls onCancel on an unfinished earlier upload before
 * starting the new one.
 */
package com.norlatro.layout.report;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.util.DeviceInfo;

public class StatsLogUploader extends BaseController {

    /**
     * This field is package-private, unlike the task fields of the other classes, and holds the
     * most recent upload.
     */
    RequestTask task;

    public StatsLogUploader(Context context) {
        super(context);
    }

    public void uploadStatsLog(final String eventName,final String eventParams,
                               final String extra) {
        cancelTask();

        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onSuccess(String message, Object data) {
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {

                try {
                    // The three strings go to reportMediaEvent unchecked. Any exception becomes a
                    // RequestException whose fixed message reaches only the empty onError.
                    ResultWrapper ret = ApiRequests.reportMediaEvent(new TypeToken<ResultWrapper>() {
                    }.getType(),eventName,eventParams,extra);
                    return ret;
                } catch (Exception e) {
                    throw new RequestException("第三方统计日志上传失败");
                }
            }

            @Override
            public void onError(String message, ResultWrapper t) {
            }
        });
        // The thread pool executor is used when DeviceInfo.supportsExecutor() is true; otherwise
        // execute() is used.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

}
