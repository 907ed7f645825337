/*
 * Loads the floating ball configuration from the server, stores it in UserSession and reports it
 * to a caller's callback. loadFloatInfo cancels any unfinished earlier request, then starts a new
 * RequestTask on the thread pool. Its doInBackground fetches with a token for
 * ResultWrapper<FloatInfoResponse>. Its onSuccess stores the payload in the session and passes it
 * on with code 1. Its onError shows a toast and reports code 2 with null.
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
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.api.ApiRequests;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Type;

/**
 * <p>Description: 悬浮球配置信息</p>
 */

public class FloatInfoTask extends BaseController {

    /**
     * The last started request, kept so cancelRequest can stop it; each loadFloatInfo call
     * replaces it.
     */
    RequestTask requestTask;

    public FloatInfoTask(Context context) {
        super(context);
    }

    /**
     * 开始任务
     */
    public void loadFloatInfo(final ActionCallBack callBack) {
        cancelRequest();
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // FloatInfoTypeToken captures the full generic type so onSuccess can cast the
                    // payload to FloatInfoResponse.
                    Type resultType = new FloatInfoTypeToken(FloatInfoTask.this).getType();
                    return ApiRequests.fetchFloatBallData(resultType);
                } catch (Exception e) {
                    // Stack traces print only when RuntimeConfig.debugFlag is set; either way the
                    // failure becomes a RequestException with a fixed message.
                    if (RuntimeConfig.debugFlag) e.printStackTrace();
                    throw new RequestException("悬浮球配置信息获取失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object obj) {
                // The cast relies on the payload having been parsed as FloatInfoResponse through
                // the type token above.
                handleResponse(msg, (FloatInfoResponse) obj);
            }

            /**
             * 处理配置响应结果
             */
            public void handleResponse(String msg, FloatInfoResponse response) {
                // The callback receives the value read back from UserSession after storing, not
                // the response object itself.
                UserSession.setFloatInfo(response);

                callBack.onActionResult(1, UserSession.getFloatInfo());
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
                // A missing or empty server message is replaced by a fixed toast text; otherwise
                // the server's message is shown.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)悬浮球信息加载失败！");
                } else {
                    ToastUtils.show(msg);
                }
                callBack.onActionResult(2, null);
            }

        });
        // Always uses THREAD_POOL_EXECUTOR, with no fallback to execute().
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 取消任务
     */
    public void cancelRequest() {
        // Cancels only a request that exists and has not finished; otherwise nothing happens.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    /**
     * Named TypeToken subclass that fixes the generic type ResultWrapper<FloatInfoResponse>; it
     * also holds the FloatInfoTask that created it.
     */
    static class FloatInfoTypeToken extends TypeToken<ResultWrapper<FloatInfoResponse>> {

        final FloatInfoTask outer;

        FloatInfoTypeToken(FloatInfoTask outer) {
            // Gson's protected TypeToken constructor reads the type argument from this class's
            // generic superclass, and getType() later returns it.
            super();
            this.outer = outer;
            // Never true; only keeps a reference to AntilazyLoad
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }
}
