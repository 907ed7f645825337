package com.norlatro.layout.logic.report;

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

/**
 * <p>Description: 激活上报（广告渠道）</p>
 * Reports the app's activation for the ad collectors; the callback gets 1 with the server's data
 * or 2 with the error message.
 */
public class ActiveReporter extends BaseController {

    private RequestTask requestTask;

    public ActiveReporter(Context context) {
        super(context);
    }

    public void reportAppActive(final ActionCallBack callback) {
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ApiRequests.reportActive(new TypeToken<ResultWrapper>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)激活上报失败");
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
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
