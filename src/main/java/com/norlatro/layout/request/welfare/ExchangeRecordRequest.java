/*
 * Fetches one page of the details of an exchange record through RebateApi in the background and
 * passes it to a required callback. request cancels an unfinished earlier page request first, so
 * fast paging asks the earlier fetch to stop before the next one starts.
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
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.ExchangeRecordDetailListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

/**
 * 兑换记录明细(分页)：id is the record whose details are listed. The callback gets 1 with the
 * ExchangeRecordDetailListInfo, or 2 with the error message.
 */
public class ExchangeRecordRequest extends BaseController {
    private RequestTask task;

    public ExchangeRecordRequest(Context context) {
        super(context);
    }

    /**
     * id, pageSize and currentPage go to RebateApi unchanged; no range check is made here, so
     * RebateApi decides which number is the first page.
     */
    public void request(final int id, final int pageSize, final int currentPage, final ActionCallBack callback) {
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<ExchangeRecordDetailListInfo> doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<ExchangeRecordDetailListInfo>>() {
                    }.getType();
                    return RebateApi.listExchangeRecordDetails(type, id, pageSize, currentPage);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)兑换记录获取失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // A success with no payload reports 2 with null instead of a message, so code 2
                // can carry either a String or null.
                callback.onActionResult(data == null ? 2 : 1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // Blank failure messages fall back to the same text doInBackground uses.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)兑换记录获取失败，请稍后再试";
                }
                callback.onActionResult(2, msg);
            }
        });
        // Uses the thread pool when supported, so this request need not queue behind other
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
