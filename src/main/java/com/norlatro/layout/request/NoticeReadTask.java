/*
 * Marks a notice as read on the server: markNoticeRead cancels any unfinished earlier request,
 * then runs a RequestTask on the thread pool that sends the notice id and read key through
 * ApiRequests.readNotice. The callback gets 1 with the server's data on success, or 2 with null on
 * failure. Failure toasts appear only when RuntimeConfig.debugFlag is set.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.api.ApiRequests;

import java.lang.reflect.Type;

/**
 * <p>Description: 标记公告为已读任务</p>
 */

public class NoticeReadTask extends BaseController {

    RequestTask requestTask;

    public NoticeReadTask(Context context) {
        super(context);
    }

    /**
     * 标记公告为已读请求
     */
    public void markNoticeRead(final String noticeId, final String readKey, final ActionCallBack callBack) {
        // Cancels a still-running earlier request before the field is reassigned.
        cancelRequest();
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // Raw ResultWrapper: the reply's payload is passed on to the callback unparsed
                    // into any specific class.
                    Type resultType = new TypeToken<ResultWrapper>(){}.getType();
                    return ApiRequests.readNotice(resultType, noticeId, readKey);
                } catch (Exception e) {
                    if (RuntimeConfig.debugFlag) e.printStackTrace();
                    // Any exception, including one from the call, is replaced by this fixed
                    // message.
                    throw new RequestException("公告标记为已读标记失败！");
                }
            }

            @Override
            public void onSuccess(String msg, Object obj) {
                callBack.onActionResult(1, obj);
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
                // Outside debug mode the user sees nothing on failure, but the callback is still
                // told with code 2.
                if (RuntimeConfig.debugFlag) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.show("(MixSDK)公告读取失败！");
                    } else {
                        ToastUtils.show(msg);
                    }
                }
                callBack.onActionResult(2, null);
            }

        });
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 取消任务
     */
    public void cancelRequest() {
        // Does nothing when no request exists or the last one has already finished.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

}
