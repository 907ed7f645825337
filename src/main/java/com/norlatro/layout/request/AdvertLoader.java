/*
 * Runs one advert request at a time on a RequestTask. loadAdvert first cancels any task still
 * running, then starts a new one. Its background step asks ApiRequests.fetchAdData for the given
 * place, and its outcome becomes a callback code.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

/**
 * 广告(轮播图)加载：type picks the advert's place (the login advert, the logout and exit dialogs).
 * The callback gets 1 with the AdvertInfo, or 2 with the error message.
 */
public class AdvertLoader extends BaseController {
    private RequestTask task;

    public AdvertLoader(Context context) {
        super(context);
    }

    public void loadAdvert(final ActionCallBack callback, final int type) {
        // An earlier task still running is stopped before the field is overwritten and its handle
        // lost.
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<AdvertInfo> doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken keeps the generic type, so Gson parses the data as
                    // AdvertInfo.
                    Type resultType = new TypeToken<ResultWrapper<AdvertInfo>>() {
                    }.getType();
                    return ApiRequests.fetchAdData(resultType, type);
                } catch (Exception e) {
                    // The original exception is dropped; only this fixed message describes the
                    // failure.
                    throw new RequestException("(MixSDK)广告信息获取失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                callback.onActionResult(2, msg);
            }
        });
        // Where supported, the executor form runs tasks on the thread pool; otherwise execute()
        // falls back to AsyncTask's default scheduling.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancel() {
        // A finished task has nothing to cancel, and before the first load task is null.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
