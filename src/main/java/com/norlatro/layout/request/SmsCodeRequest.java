/*
 * Asks the server to send a verification code to a phone number in the background and reports back
 * through a required ActionCallBack. requestCode cancels any unfinished earlier request, then
 * starts a RequestTask whose doInBackground calls ApiRequests.sendPhoneCode. On failure the
 * message is shown as a toast before the callback sees it.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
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
 * 获取短信验证码：needToken sends the logged-in user's name with the request. The callback gets 1
 * with the response data, or 2 with the error message after it has been shown as a toast.
 */
public class SmsCodeRequest extends BaseController {
    private RequestTask task;

    public SmsCodeRequest(Context context) {
        super(context);
    }

    public void requestCode(final String phone, final boolean needToken, final ActionCallBack callback) {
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
                    // The third argument is always null here; needToken is passed through
                    // unchanged.
                    return ApiRequests.sendPhoneCode(type, phone, null, needToken);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)验证码发送失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // callback is used without a null check, so callers must pass one; a null one
                // would throw here on success.
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // An empty or null message from the failed request falls back to the same text
                // doInBackground throws, so the toast and the callback never get a blank string.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)验证码发送失败，请稍后再试";
                }
                ToastUtils.show(msg);
                callback.onActionResult(2, msg);
            }
        });
        // Uses the thread pool when supported, so this request need not wait behind other
        // AsyncTasks.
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
