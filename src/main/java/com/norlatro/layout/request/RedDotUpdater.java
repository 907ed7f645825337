/*
 * Sends a red-dot status change to the server on a background RequestTask and reports the result
 * to an ActionCallBack. Only one update is tracked at a time. Each call first cancels the previous
 * task if it has not finished, then replaces updateTask and runs the new task on the shared thread
 * pool. updateRedDot is the plain form, while doUpdateRedDot also takes a key and a value, and a
 * non-empty value switches to the per-user request.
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
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;

import java.lang.reflect.Type;

public class RedDotUpdater extends BaseController {
    public RedDotUpdater(Context context) {
        super(context);
    }

    /**
     * Holds the last task started. It stays null until the first update and keeps its reference
     * after finishing.
     */
    RequestTask updateTask;

    public void updateRedDot(final ActionCallBack callback, final String id, final String status) {
        doUpdateRedDot(callback, id, status, null, null);
    }

    public void doUpdateRedDot(final ActionCallBack callback, final String id, final String status, final String key, final String value) {
        // This must run before updateTask is reassigned, since afterwards the earlier task can no
        // longer be cancelled through this object.
        cancelUpdate();

        updateTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // Only value picks the endpoint. For example, key "a" with an empty value
                    // still calls setRedDotData, and the key is dropped.
                    return TextUtils.isEmpty(value) ?
                            ApiRequests.setRedDotData(type, id, status) : ApiRequests.setRedDotDataForUser(type, id, status, key, value);
                } catch (Exception e) {
                    // The stack trace prints only when the debug flag is set. The caller always
                    // sees the same fixed message.
                    if (RuntimeConfig.debugFlag) {
                        e.printStackTrace();
                    }
                    throw new RequestException("红点信息状态修改失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object result) {
                callback.onActionResult(1, result);
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                // Failure gives code 2 with null and, unlike the login callbacks, shows no toast.
                callback.onActionResult(2, null);
            }
        });

        updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelUpdate() {
        // A null task means nothing was started, and a finished task is left alone.
        if (updateTask != null && updateTask.getStatus() != AsyncTask.Status.FINISHED) {
            updateTask.onCancel();
        }
    }
}
