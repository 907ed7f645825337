/*
 * Uploads a RoleInfo to the server on a background AsyncTask and reports the outcome through an
 * optional ActionCallBack. Each submit first cancels a still-running earlier task, then builds a
 * RequestTask whose RequestCallBack does the upload in doInBackground and answers in onSuccess or
 * onError, and then starts it. The single task field is the only state, and submit and cancel
 * share it.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

/**
 * 上传游戏角色信息到 SDK 服务器. The callback, when given, gets 1 with the response data or 2 with
 * the error message.
 */
public class RoleSubmitRequestTask extends BaseController {
    /**
     * Last task started by submit; null until the first call, and replaced on every call.
     */
    private RequestTask task;

    public RoleSubmitRequestTask(Context context) {
        super(context);
    }

    public void submit(final ActionCallBack callback, final RoleInfo roleInfo) {
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the type at runtime for Gson; it is
                    // the raw ResultWrapper, so no payload class is named.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ApiRequests.uploadGameInfo(type, roleInfo);
                } catch (Exception e) {
                    // Any failure, from the request or from parsing, becomes this one message; the
                    // caught exception is not attached.
                    throw new RequestException("(MixSDK)角色信息上传失败");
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
        });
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
