/*
 * Runs one background request asking the server whether an account must be shown the protocol
 * popup, stores the parsed UserProtocolPopInfo in UserSession, and reports to an ActionCallBack.
 * query cancels any unfinished earlier request, builds a RequestTask whose doInBackground parses
 * the reply through a TypeToken, and runs it on the thread pool when DeviceInfo allows it. cancel
 * is the way to stop the current request.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.UserProtocolPopInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

/**
 * 用户协议弹窗查询：asks whether the account must see the updated user or privacy protocol. The
 * answer is kept in UserSession (login and register send its protocol versions), then the
 * callback gets 1 with the UserProtocolPopInfo, or 2 with the error message.
 */
public class ProtocolPopupQuery extends BaseController {
    /**
     * Holds only the latest request, because query replaces it after calling cancel().
     */
    private RequestTask task;

    public ProtocolPopupQuery(Context context) {
        super(context);
    }

    public void query(final ActionCallBack callback, final String accountName) {
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<UserProtocolPopInfo> doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<UserProtocolPopInfo>>() {
                    }.getType();
                    return ApiRequests.fetchUserProtocolPopup(type, accountName);
                } catch (Exception e) {
                    // Any failure, including a parse error, becomes this one fixed message, and
                    // the original exception is dropped.
                    throw new RequestException("(MixSDK)用户协议信息获取失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // setProtocolInfo runs before the callback and even when data is null. In that
                // case the session receives null and the callback gets code 2 with null.
                UserSession.setProtocolInfo((UserProtocolPopInfo) data);
                callback.onActionResult(data == null ? 2 : 1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                callback.onActionResult(2, msg);
            }
        });
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancel() {
        // A finished task is left alone, and onCancel is only called on a pending or running one.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
