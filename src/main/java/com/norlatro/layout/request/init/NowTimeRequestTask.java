/*
 * Fetches the server's current time as a NowTimeInfo in the background and passes it to a required
 * callback. request cancels an unfinished earlier task, then starts a RequestTask whose
 * doInBackground calls ApiRequests.fetchNowTime with a TypeToken for ResultWrapper<NowTimeInfo>.
 */
package com.norlatro.layout.request.init;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

/**
 * 获取服务器时间. The callback gets 1 with the NowTimeInfo, or 2 with the error message.
 */
public class NowTimeRequestTask extends BaseController {
    /**
     * Latest task only, read by cancel.
     */
    private RequestTask task;

    public NowTimeRequestTask(Context context) {
        super(context);
    }

    public void request(final ActionCallBack callback) {
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<NowTimeInfo> doInBackground() throws RequestException {
                try {
                    // The anonymous subclass keeps NowTimeInfo in the type at runtime; without it
                    // Gson would see only the erased ResultWrapper.
                    Type type = new TypeToken<ResultWrapper<NowTimeInfo>>() {
                    }.getType();
                    return ApiRequests.fetchNowTime(type);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)服务器时间获取失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // data is passed as is, with no null check, so 1 may come with null.
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                callback.onActionResult(2, msg);
            }
        });
        // Uses the thread pool when supported, so this request need not queue behind other
        // AsyncTasks.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancel() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
