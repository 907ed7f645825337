/*
 * Loads one page of the banned-message list on a background RequestTask and reports it to an
 * ActionCallBack kept on the instance. The response is parsed as ResultWrapper<BannedMessageBean>.
 * A non-null bean yields code 1 with the bean. A null bean or a request failure shows msg as a
 * toast and yields code 2 with msg. Starting a new load first cancels an unfinished earlier one.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

public class BannedMessageLoader extends BaseController {
    private RequestTask loadTask;
    private ActionCallBack callback;
    public BannedMessageLoader(Context context) {
        super(context);
    }

    /**
     * pageSize and pageNum go to fetchBannedList as its pageSize and page. They are final so the
     * anonymous callback can capture them.
     */
    public void loadBannedMessage(final int pageSize,final int pageNum,ActionCallBack callback){
        // The callback is read from this field at result time, so any result an earlier task still
        // delivers goes to the newest callback.
        this.callback = callback;
        cancelLoad();
        loadTask = new RequestTask(mContext,new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<BannedMessageBean> doInBackground() throws RequestException {
                try {
                    // The TypeToken keeps the generic type so the body parses into
                    // ResultWrapper<BannedMessageBean>. Note that fetchBannedList takes pageNum
                    // before pageSize.
                    Type type = new TypeToken<ResultWrapper<BannedMessageBean>>() {}.getType();
                    return ApiRequests.fetchBannedList(type,pageNum,pageSize);
                } catch (Exception e) {
                    // Any exception is replaced by a RequestException with a fixed load-failure
                    // text, which drops the original cause.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object bean) {
                onBannedLoaded(msg, (BannedMessageBean) bean);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // msg is toasted as given, with no fallback text for an empty value.
                ToastUtils.show(msg);
                if (BannedMessageLoader.this.callback != null) {
                    BannedMessageLoader.this.callback.onActionResult(2, msg);
                }
            }

            public void onBannedLoaded(String msg, BannedMessageBean bean) {
                // A success with a null bean is still treated as a failure and reported with code
                // 2.
                if (bean != null) {
                    if (BannedMessageLoader.this.callback != null) {
                        BannedMessageLoader.this.callback.onActionResult(1, bean);
                    }
                } else {
                    ToastUtils.show(msg);
                    if (BannedMessageLoader.this.callback != null) {
                        BannedMessageLoader.this.callback.onActionResult(2, msg);
                    }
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
            loadTask.onCancel();
        }
    }
}
