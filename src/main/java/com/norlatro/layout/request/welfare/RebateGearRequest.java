/*
 * Runs the rebate-gear requests on a background RequestTask and reports back through an
 * ActionCallBack. loadGears and apply each wrap their API call in a Call and pass it to start,
 * which owns the single task field. Starting any request first cancels the one still running, so a
 * gear list load and an apply never run side by side on one instance. start turns any exception
 * from the call into a RequestException carrying that request's fallback text.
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
import com.norlatro.layout.bean.request.RebateGearListRequestBody;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.RebateGearItemBean;
import com.norlatro.layout.bean.welfare.RebateGearListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.util.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返利档位: 档位列表(1 带 RebateGearListInfo), 申请返利和立即领取(1 带服务端消息); 失败都是 2 带错误消息
 */
public class RebateGearRequest extends BaseController {
    /**
     * Holds only the latest task; start overwrites it after cancelling, and cancel reads it.
     */
    private RequestTask task;

    public RebateGearRequest(Context context) {
        super(context);
    }

    public void loadGears(final String roleId, final String serverId, ActionCallBack callback) {
        // Channel id, game pid and the player account are read when the call runs inside
        // doInBackground, not when loadGears is called.
        start(callback, "(MixSDK)返利档位获取失败，请稍后再试", new Call() {
            @Override
            public ResultWrapper call() throws Exception {
                RebateGearListRequestBody body = new RebateGearListRequestBody();
                body.setPlatId(ServerConstants.channelId);
                body.setOriginalGamePid(ServerConstants.pid);
                body.setPlayerAccount(UserSession.getUserInfo().getUserName());
                body.setRoleId(roleId);
                body.setServerId(serverId);
                return RebateApi.getGearList(new TypeToken<ResultWrapper<RebateGearListInfo>>() {
                }.getType(), body);
            }
        });
    }

    /**
     * 申请这一档的返利(rebateApply, 带上它的道具), issueNow 时立即领取(rebateIssue)
     */
    public void apply(final RebateGearItemBean gear, final boolean issueNow, final String roleId, final String serverId,
                      ActionCallBack callback) {
        start(callback, "(MixSDK)返利申请失败，请稍后再试", new Call() {
            @Override
            public ResultWrapper call() throws Exception {
                // The issue path sends only role, gear id and server; the prop list and player
                // account are used only on the apply path.
                if (issueNow) {
                    return RebateApi.issueRebate(ResultWrapper.class, roleId, gear.getGearId(), serverId);
                }
                JSONArray props = new JSONArray();
                // A null prop list sends an empty JSON array; each prop becomes an object with
                // propId and propNum. JSONObject.put can throw JSONException, which start reports
                // with the apply failure text.
                if (gear.getPropList() != null) {
                    for (RebateGearItemBean.Prop prop : gear.getPropList()) {
                        props.put(new JSONObject().put("propId", prop.getPropId()).put("propNum", prop.getPropNum()));
                    }
                }
                return RebateApi.applyRebate(ResultWrapper.class, gear.getGearId(), props,
                        UserSession.getUserInfo().getUserName(), roleId, serverId);
            }
        });
    }

    private interface Call {
        ResultWrapper call() throws Exception;
    }

    private void start(final ActionCallBack callback, final String failure, final Call call) {
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // Every exception, network or parsing alike, is replaced by a RequestException
                    // with the fixed failure text, so its own message never reaches the caller.
                    return call.call();
                } catch (Exception e) {
                    throw new RequestException(failure);
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // Only a RebateGearListInfo is passed through as data; apply results, and a list
                // response whose data is null, give code 1 with the server message instead.
                callback.onActionResult(1, data instanceof RebateGearListInfo ? data : msg);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // An empty or null message falls back to the request's failure text, so code 2
                // always carries a non-empty string.
                callback.onActionResult(2, TextUtils.isEmpty(msg) ? failure : msg);
            }
        });
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancel() {
        // A finished task is left alone; only one that is pending or running is handed to
        // RequestTask.onCancel.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
