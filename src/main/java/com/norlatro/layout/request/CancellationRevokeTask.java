/*
 * Revokes a pending account cancellation on a RequestTask, one task at a time. revoke cancels any
 * unfinished task, then starts one that calls ApiRequests.deleteCancellationWithType in the
 * background with the given user name and token.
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
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

/**
 * 撤销注销申请：the user is named (and the token given) because the login is not finished yet. The
 * callback gets 1 with the response data, or 2 with the error message.
 */
public class CancellationRevokeTask extends BaseController {
    private RequestTask task;

    public CancellationRevokeTask(Context context) {
        super(context);
    }

    public void revoke(final ActionCallBack callback, final String userName, final String accessToken) {
        // A task still running is stopped before its handle is replaced.
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The raw ResultWrapper type binds the data to no specific bean; onSuccess
                    // passes it to the callback as it is.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // userName and accessToken are final captures of revoke's arguments, read on
                    // the background thread.
                    return ApiRequests.deleteCancellationWithType(type, userName, accessToken);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)注销申请撤销失败,请稍后重试");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // If the failure carries no message, the fixed text is used instead, so the
                // callback never gets an empty or null message.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)注销申请撤销失败,请稍后重试";
                }
                callback.onActionResult(2, msg);
            }
        });
        // Where supported, the task runs on the thread pool; otherwise execute() uses AsyncTask's
        // default scheduling.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancel() {
        // Only an unfinished task is cancelled; before the first revoke task is null and nothing
        // happens.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
