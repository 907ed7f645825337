package com.norlatro.layout.request.init;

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
 * 检查热更新：sends the SDK versions to the hot-update interface. The callback gets 1 with the
 * response data, or 2 with the error message; the auth chain goes on either way.
 */
public class HotUpdateRequestTask extends BaseController {
    private RequestTask task;

    public HotUpdateRequestTask(Context context) {
        super(context);
    }

    /**
     * checkType is the caller's kind of check (1 at auth); the interface itself takes only the two
     * versions.
     */
    public void request(final ActionCallBack callback, final String sdkVer, final String uSdkVer, int checkType) {
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ApiRequests.fetchHotUpdate(type, sdkVer, uSdkVer);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)热更新检查失败");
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
