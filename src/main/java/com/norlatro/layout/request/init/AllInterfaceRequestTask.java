/*
 * Fetches the table of interface addresses and server settings for ServerConstants.channelId, then
 * spreads it over several stores before reporting. Every entry goes to SharedPrefs under its own
 * name, and selected keys are also copied into UserSession and KeyValueStore. request cancels an
 * unfinished earlier task first. The callback is required, since both outcomes call it without a
 * check.
 */
package com.norlatro.layout.request.init;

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
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.data.SharedPrefs;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.KeyValueStore;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 总台：获取所有接口地址. The gateway answers a map of interface names to addresses (HOT_UPDATE,
 * NOW_TIME, LOGIN, ...); each one is kept in SharedPrefs under its name, where ApiRequests reads
 * it. The same answer carries the server's switches that the login flow reads from UserSession,
 * and the upload settings of the feedback photos.
 * The callback gets 1 with the map, or 2 with the error message.
 */
public class AllInterfaceRequestTask extends BaseController {
    private RequestTask task;

    public AllInterfaceRequestTask(Context context) {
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
                    Type type = new TypeToken<ResultWrapper<LinkedHashMap<String, String>>>() {
                    }.getType();
                    // channelId is read when the task runs in the background, not when request is
                    // called.
                    return ApiRequests.sendHandlerRequest(type, ServerConstants.channelId);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)接口地址获取失败，请稍后再试");
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String msg, Object data) {
                // A success without a payload is turned into a failure, so code 1 always comes
                // with a non-null map.
                if (data == null) {
                    onError(msg, null);
                    return;
                }
                // answer.get returns null for a key the server left out; only the real-name switch
                // turns that into a value of its own: anything but the exact string "1", including
                // an absent key, gives false.
                Map<String, String> answer = (Map<String, String>) data;
                // Every entry is saved, including the switch and key entries read below, so they
                // can also be read from SharedPrefs by name.
                for (Map.Entry<String, String> entry : answer.entrySet()) {
                    SharedPrefs.getInstance().putString(mContext, entry.getKey(), entry.getValue());
                }
                // 服务端开关与人机验证页：随接口地址一起下发，登录流程从 UserSession 读取
                UserSession.setRealNameEnabled("1".equals(answer.get("REAL_NAME_SWITCH")));
                UserSession.getInstance().setVaptchaUrl(answer.get("VAPTCHA_URL"));
                UserSession.getInstance().setScene(answer.get("VAPTCHA_SCENE"));
                UserSession.getInstance().setVerificationStatus(answer.get("REGISTER_VERIFY"));
                // 实名认证中心的密钥随 String_Auth_Center_Appid 下发，RealNameAuthApi 从 KeyValueStore 读取
                KeyValueStore.getInstance().put("String_Auth_Center_Secretkey", answer.get("String_Auth_Center_Secretkey"));
                // 反馈图片的上传配置（UploadBitmapTask / UploadFileTask 从 UserSession 读取）
                UserSession.setUploadConfig(answer.get("OSS_ACCESS_KEY"), answer.get("OSS_SECRET_KEY"),
                        answer.get("OSS_END_POINT"), answer.get("OSS_BUCKET"));
                // The callback fires only after all stores are written, so the next step of the
                // chain can read the addresses and settings at once.
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // Reached from the null-payload case above with the original msg, as well as on a
                // failed request.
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
