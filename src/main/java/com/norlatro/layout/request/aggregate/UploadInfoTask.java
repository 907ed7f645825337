/*
 * Sends a user name and RoleInfo to the server in the background, reporting through an optional
 * ActionCallBack. upload cancels an unfinished earlier task and builds one RequestCallBack. It
 * then wraps that callback in HttpRequestTask or LegacyRequestTask, depending on
 * MixSDK.isV2JHState() at that moment, and starts it.
 */
package com.norlatro.layout.request.aggregate;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.CancellableTask;
import com.norlatro.layout.base.HttpRequestTask;
import com.norlatro.layout.base.LegacyRequestTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DeviceInfo;

/**
 * 上报角色信息(聚合)：sends the role of the aggregate (channel) user to the aggregate server. The
 * task class follows MixSDK.isV2JHState(), as for the aggregate login. The callback, when given,
 * gets 1 with the response data or 2 with the error message.
 */
public class UploadInfoTask extends BaseController {
    /**
     * Typed as CancellableTask so either task class fits; cancel works the same for both.
     */
    private CancellableTask task;

    public UploadInfoTask(Context context) {
        super(context);
    }

    public void upload(final String userName, final RoleInfo roleInfo, final ActionCallBack callback) {
        cancel();
        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // ResultWrapper.class is passed as the Type: a Class is a Type, and with no
                    // generic argument the payload has no declared class.
                    return ApiRequests.getRoleFromServer(ResultWrapper.class, userName, roleInfo);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)聚合角色信息上报失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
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
        };
        // The state is read on every upload, so a change between calls switches the task class for
        // the next call only.
        if (MixSDK.isV2JHState()) {
            task = new HttpRequestTask(mContext, requestCallBack);
        } else {
            task = new LegacyRequestTask(mContext, requestCallBack);
        }
        // Both task classes are started the same way; the thread pool keeps this upload from
        // queuing behind other AsyncTasks.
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
