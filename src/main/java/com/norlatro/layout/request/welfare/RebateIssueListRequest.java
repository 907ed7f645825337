/*
 * Loads one page of the rebate issue list on a background RequestTask, sending the caller's
 * RebateIssueListRequestBody as it is. A new request cancels the one still running, since the
 * single task field tracks only the latest. Any exception becomes a RequestException with the
 * fixed failure text, and an empty error message is replaced by that same text.
 */
package com.norlatro.layout.request.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RebateApi;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.RebateIssueListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

/**
 * 返利发放列表(分页). The callback gets 1 with the RebateIssueListInfo, or 2 with the error message.
 */
public class RebateIssueListRequest extends BaseController {
    private RequestTask task;

    public RebateIssueListRequest(Context context) {
        super(context);
    }

    public void request(final ActionCallBack callback, final RebateIssueListRequestBody body) {
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<RebateIssueListInfo> doInBackground() throws RequestException {
                try {
                    // The TypeToken carries the full generic type
                    // ResultWrapper<RebateIssueListInfo> for RebateApi to parse the response with.
                    Type type = new TypeToken<ResultWrapper<RebateIssueListInfo>>() {
                    }.getType();
                    return RebateApi.getIssueList(type, body);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)发放列表获取失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // A success without data still reports code 2, but with null as its data rather
                // than a message.
                callback.onActionResult(data == null ? 2 : 1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)发放列表获取失败，请稍后再试";
                }
                callback.onActionResult(2, msg);
            }
        });
        // On API 11 and above the task runs on the shared thread pool, so it does not wait behind
        // tasks on the serial default executor.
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
