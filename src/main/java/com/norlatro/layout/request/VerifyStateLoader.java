/*
 * Sends a ticket and randStr to verifyVaptcha on a background RequestTask and reports the outcome
 * to an ActionCallBack kept on the instance. Success is code 1 with null data, and it happens only
 * when the parsed VerifyStateInfo has verifyState "1". A missing bean, any other state or a
 * request failure shows msg as a toast and yields code 2 with msg. A new request first cancels an
 * unfinished earlier one.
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
import com.norlatro.layout.bean.VerifyStateInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

public class VerifyStateLoader extends BaseController {
    private ActionCallBack callback;

    private RequestTask loadTask;

    public VerifyStateLoader(Context context) {
        super(context);
    }

    public void requestVerifyState (ActionCallBack callback,final String ticket,final String randStr) {
        // The callback is read from this field when a result arrives, so a newer request's
        // callback also receives anything an earlier task still delivers.
        this.callback = callback;
        cancelLoad();
        loadTask = new RequestTask(mContext,new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<VerifyStateInfo> doInBackground() throws RequestException {
                try {
                    // The TypeToken keeps the generic type so the body parses into
                    // ResultWrapper<VerifyStateInfo>.
                    Type type = new TypeToken<ResultWrapper<VerifyStateInfo>>() {
                    }.getType();

                    return ApiRequests.verifyVaptcha(type, ticket, randStr);
                } catch (Exception e) {
                    // Any exception is replaced by a RequestException with a fixed load-failure
                    // text, which drops the original cause.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object bean) {
                showVerifyState(msg, (VerifyStateInfo) bean);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                ToastUtils.show(msg);
                if (VerifyStateLoader.this.callback != null) {
                    VerifyStateLoader.this.callback.onActionResult(2, msg);
                }
            }

            public void showVerifyState(String msg, VerifyStateInfo bean) {
                // The literal comes first, so a null state simply fails the check. For example,
                // verifyState "0" or null takes the failure branch and reports code 2.
                if (bean != null && "1".equals(bean.getVerifyState())) {
                    if (VerifyStateLoader.this.callback != null) {
                        VerifyStateLoader.this.callback.onActionResult(1, null);
                    }
                } else {
                    ToastUtils.show(msg);
                    if (VerifyStateLoader.this.callback != null) {
                        VerifyStateLoader.this.callback.onActionResult(2, msg);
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

    /**
     * A null or FINISHED task is skipped; only a pending or running one gets onCancel.
     */
    public void cancelLoad() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.onCancel();
        }
    }
}
