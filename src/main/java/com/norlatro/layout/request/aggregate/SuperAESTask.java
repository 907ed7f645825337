/*
 * Fetches a map of named cipher settings from the server and copies each entry into KeyValueStore
 * before telling the caller. request cancels an unfinished earlier task and runs a RequestTask
 * that parses the answer as ResultWrapper<LinkedHashMap<String, String>>. onSuccess stores the
 * entries, then calls back with the same map.
 */
package com.norlatro.layout.request.aggregate;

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
import com.norlatro.layout.util.KeyValueStore;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 获取总AES参数：the server answers a map of cipher settings by name (String_VIPARA_General_Super,
 * ...), each kept in KeyValueStore under its name. The callback gets 1 with the map, or 2 with the
 * error message.
 */
public class SuperAESTask extends BaseController {
    private RequestTask task;

    public SuperAESTask(Context context) {
        super(context);
    }

    public void request(final ActionCallBack callback) {
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<LinkedHashMap<String, String>> doInBackground() throws RequestException {
                try {
                    // LinkedHashMap keeps the entries in the order the server sent them, so they
                    // are stored in that order too.
                    Type type = new TypeToken<ResultWrapper<LinkedHashMap<String, String>>>() {
                    }.getType();
                    return ApiRequests.fetchSuperAESData(type);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)加密参数获取失败");
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String msg, Object data) {
                // A null payload skips storing but still reports 1 with null, so callers cannot
                // tell a missing payload from a full answer by the code alone.
                if (data != null) {
                    for (Map.Entry<String, String> entry : ((Map<String, String>) data).entrySet()) {
                        // Entries are stored before the callback runs, so code handling 1 can
                        // already read them from KeyValueStore.
                        KeyValueStore.getInstance().put(entry.getKey(), entry.getValue());
                    }
                }
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // callback must be non-null here and in onSuccess; neither checks it.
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
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
