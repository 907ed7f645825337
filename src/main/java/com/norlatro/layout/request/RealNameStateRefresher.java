/*
 * Sends one background request asking the server to re-read the account's real-name state, and
 * forwards the outcome to an ActionCallBack stored in a field. refreshRealNameState saves the
 * callback, cancels any unfinished earlier request and starts a RequestTask, on the thread pool
 * when DeviceInfo allows it.
 */
package com.norlatro.layout.request;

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
 * Asks the server through queryAuth to refresh real-name state. It reports code 1 with the parsed
 * bean or code 2 with null, and never shows a toast itself.
 */
public class RealNameStateRefresher extends BaseController {

    /**
     * Each refreshRealNameState call overwrites this. The task callbacks read the field rather
     * than the parameter, so they report to the latest caller.
     */
    private ActionCallBack callback;

    private RequestTask loadTask;

    public RealNameStateRefresher(Context context) {
        super(context);
    }

    public void refreshRealNameState (ActionCallBack callback) {
        this.callback = callback;

        // An unfinished earlier request is cancelled first, so loadTask holds only the latest one.
        cancelLoad();
        loadTask = new RequestTask(mContext,new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The raw ResultWrapper type names no payload class, so the data handed to
                    // onSuccess is not typed as a specific bean.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();

                    return ApiRequests.queryAuth(type);
                } catch (Exception e) {
                    // Every failure is reported with this one fixed message.
                    throw new RequestException("(MixSDK)通知服务端去重新获取实名认证状态失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object bean) {
                if (RealNameStateRefresher.this.callback != null) {
                    // bean is passed on unchanged and may be null, so code 1 does not guarantee a
                    // payload.
                    RealNameStateRefresher.this.callback.onActionResult(1, bean);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // The error text is not passed on, so the caller decides what the user sees.
                if (RealNameStateRefresher.this.callback != null) {
                    RealNameStateRefresher.this.callback.onActionResult(2, null);
                }
            }
        });
        if (DeviceInfo.supportsExecutor()) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }

    public void cancelLoad() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // A finished task is left alone.
            loadTask.onCancel();
        }
    }
}
