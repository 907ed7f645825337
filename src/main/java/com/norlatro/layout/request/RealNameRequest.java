/*
 * Submits a user name for real-name verification and records the result in the session.
 * verifyRealName cancels any unfinished task, then runs a RequestTask whose callback fetches a
 * ResultWrapper of RealNameVerifiedInfo. On success the verified flag is copied into UserSession's
 * user info and the callback gets code 1 with the data. On error the callback gets code 2 with a
 * message. Tasks start on the thread pool when DeviceInfo allows it.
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
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

public class RealNameRequest extends BaseController {
    /**
     * Latest task, kept so that cancelRequest can stop it.
     */
    private RequestTask task;

    public RealNameRequest(Context context) {
        super(context);
    }

    /**
     * The callback may be null only on the error path, because the success path calls it without a
     * check.
     */
    public void verifyRealName(final ActionCallBack  callback, final String userName) {
        cancelRequest();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<RealNameVerifiedInfo> doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<RealNameVerifiedInfo>>() {
                    }.getType();
                    // userName is passed to fetchRealName unchanged.
                    return ApiRequests.fetchRealName(type, userName);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure is printed and replaced by a RequestException with a fixed
                    // message.
                    throw new RequestException("(MixSDK)\u5b9e\u540d\u8ba4\u8bc1\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override

            public void onSuccess(String msg, Object data) {
                // The cast assumes data is a RealNameVerifiedInfo; any other type throws
                // ClassCastException here.
                handleResult(msg, (RealNameVerifiedInfo) data);
            }

            public void handleResult(String msg, RealNameVerifiedInfo data) {

                // The update is skipped when no user is in session. When a user is present, data
                // must be non-null, because getIsIdVerified is called on it before the callback
                // runs.
                if (UserSession.getUserInfo() != null) {
                    UserSession.getUserInfo().setIsIdVerified(data.getIsIdVerified());
                }
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (TextUtils.isEmpty(msg)) {
                    // A null or empty message is replaced by a fixed text before it is passed with
                    // code 2.
                    msg = "(MixSDK)\u83b7\u53d6\u5b9e\u540d\u8ba4\u8bc1\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
                }
                if (callback != null)
                    callback.onActionResult(2, msg);
            }
        });
        // Uses the thread pool when DeviceInfo allows it, and otherwise the default execute.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelRequest() {
        if (task != null) {
            // Only a task that is not yet FINISHED receives onCancel.
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.onCancel();
            }
        }
    }
}
