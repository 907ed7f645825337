/*
 * Reports a click by its type code to the server in the background, with an optional
 * ActionCallBack. report cancels an unfinished earlier report first, then starts a RequestTask
 * that calls ApiRequests.reportClickLocation.
 */
package com.norlatro.layout.request.stat;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

/**
 * 点击位置统计：clickType names where the user clicked (7 the pay centre's advert, 9 the logout
 * dialog's advert, 10 the exit dialog's advert). The callback, when given, gets 1 with the response
 * data or 2 with the error message.
 */
public class StatRequest extends BaseController {
    private RequestTask task;

    public StatRequest(Context context) {
        super(context);
    }

    /**
     * clickType travels as a String, for example "9" for the logout dialog's advert, and is sent
     * unchanged.
     */
    public void report(final ActionCallBack callback, final String clickType) {
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // Raw ResultWrapper: no payload class is named for Gson.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ApiRequests.reportClickLocation(type, clickType);
                } catch (Exception e) {
                    // Any failure becomes this fixed message; the cause is dropped.
                    throw new RequestException("(MixSDK)点击统计上报失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // With no callback both outcomes are dropped silently.
                if (callback != null) {
                    callback.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }
            }
        });
        // Uses the thread pool when supported, so this report need not queue behind other
        // AsyncTasks.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancel() {
        // onCancel is called only for a task that exists and is not FINISHED, so a repeated report
        // never touches a completed one.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
