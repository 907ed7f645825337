/*
 * Runs a RequestCallBack's work on a background thread, turns its result into a status code, and
 * reports success or error on the main thread. onPreExecute forwards to the callback,
 * doInBackground delegates to request, and onPostExecute passes the code to handleResult. The
 * cancelled flag is shared by every stage, and the raw result is kept in a field so handleResult
 * can forward it.
 */
package com.norlatro.layout.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pudding.log.Logger;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<Void, Void, Integer> {
    /**
     * Set by setCancelled, onCancel or the cancel hooks, and read in request and handleResult;
     * once it is set before handleResult runs, neither onSuccess nor onError fires.
     */
    private boolean cancelled = false;
    private RequestCallBack requestCallBack;
    private Context mContext;
    /**
     * Written on the background thread in request and read on the main thread in handleResult.
     */
    private Object result;

    public RequestTask(Context context, RequestCallBack requestCallBack) {
        this.requestCallBack = requestCallBack;
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (requestCallBack != null) {
            requestCallBack.onPreExecute();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return request(params);
    }

    /**
     * 返回码：3 已取消或无网络，4 成功，5 无结果或状态为 "0"，6 出错
     */
    protected Integer request(Void... params) {
        try {
            // The flag is checked only here, before the work starts, and not while doInBackground
            // runs.
            if (cancelled) return 3;

            // Having no connection gives code 3, the same code as cancellation, and handleResult
            // reports it through onError with the network message.
            if ((!NetworkUtils.isNetworkConnected(mContext))) {
                return 3;
            } else {
                result = requestCallBack.doInBackground();
                if (null != result) {
                    if (result instanceof ResultWrapper) {
                        if (((ResultWrapper) result).getState().equals("OK"))
                            return 4;
                        if (((ResultWrapper) result).getState().equals("0"))
                            return 5;
                        return 6;
                    } else if (result instanceof String) {
                        // A String result is parsed as JSON: {"state":"OK"} gives 4, {"state":"0"}
                        // gives 5, and any other state gives 6. Text that fails to parse or has no
                        // state key gives 5, so onSuccess still receives the raw string.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject((String) result);
                        } catch (JSONException e) {
                            Logger.e(e.getMessage());
                        }
                        if (jsonObject == null || !jsonObject.has("state")) {
                            return 5;
                        }
                        if (jsonObject.optString("state").equals("OK"))
                            return 4;
                        if (jsonObject.optString("state").equals("0")) {
                            return 5;
                        }
                        return 6;
                    } else {
                        return 5;
                    }
                } else {
                    return 5;
                }
            }
        } catch (RequestException e) {
            // Only RequestException is caught here, and it maps to code 6.
            return 6;
        }


    }

    @Override
    protected void onPostExecute(Integer code) {
        handleResult(code);
    }

    protected void handleResult(Integer code) {
        super.onPostExecute(code);
        if (cancelled) {
            return;
        }
        if (requestCallBack != null) {
            String errorMsg = "(MixSDK)数据传输异常，支付失败";
            // The callback's own message replaces the default only for a ResultWrapper with a
            // non-empty error message, so a String result with a failing state keeps the default
            // text.
            if (code == 6) {
                if (this.result instanceof ResultWrapper && (null != this.result) && !TextUtils.isEmpty(((ResultWrapper) this.result).getErrcMsg())) {
                    errorMsg = ((ResultWrapper) this.result).getErrcMsg();
                }
            } else if (code == 3) {
                errorMsg = "(MixSDK)" + "您的网络未连接，请先连接网络";
            } else {
                errorMsg = null;
            }

            if (!cancelled && requestCallBack != null) {
                if (code == 5 || code == 4) {
                    requestCallBack.onSuccess("", this.result);
                } else {
                    requestCallBack.onError(errorMsg, null);
                }
            }
        }
    }

    public boolean getCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void onCancel() {
        this.cancelled = true;
        // Once cancel(true) succeeds, AsyncTask calls onCancelled(Integer) instead of
        // onPostExecute, so no success or error callback follows.
        this.cancel(true);
    }

    @Override
    protected void onCancelled() {
        this.cancelled = true;
        super.onCancelled();
    }

    @Override
    protected void onCancelled(Integer code) {
        handleCancel(code);
    }

    protected void handleCancel(Integer code) {
        this.cancelled = true;
        // The default AsyncTask.onCancelled(Result) calls onCancelled(), which sets the flag as
        // well.
        super.onCancelled(code);
    }

}
