/*
 * Fetches a UserInfo in the background and reports through a required ActionCallBack.
 * requestUserInfo cancels an unfinished earlier task, then runs a RequestTask whose doInBackground
 * calls ApiRequests.fetchUserInfo with the type from UserInfoTypeToken, so the payload arrives
 * already parsed.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Type;

/**
 * 获取用户信息：password, when not empty, is checked by the server too. The callback gets 1 with
 * the UserInfo, or 2 with the error message.
 */
public class UserInfoRequest extends BaseController {
    /**
     * Shared by requestUserInfo and cancel; only the latest task is kept.
     */
    private RequestTask task;

    public UserInfoRequest(Context context) {
        super(context);
    }

    public void requestUserInfo(final String password, final ActionCallBack callback) {
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // A named TypeToken subclass takes the place of an anonymous one; its captured
                    // type is the same ResultWrapper<UserInfo>.
                    Type type = new UserInfoTypeToken(UserInfoRequest.this).getType();
                    return ApiRequests.fetchUserInfo(type, password);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)用户信息获取失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // A success without a payload still reports 2, but with null rather than a
                // message, so a caller handling 2 must allow for a null value.
                callback.onActionResult(data == null ? 2 : 1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // A blank failure message is replaced, so code 2 from this path always carries
                // text.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)用户信息获取失败，请稍后再试";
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

    /**
     * Does nothing before the first request or once the last one has FINISHED; otherwise the
     * running task gets onCancel.
     */
    public void cancel() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    /**
     * Captures ResultWrapper<UserInfo>, so the payload parses as UserInfo.
     */
    static class UserInfoTypeToken extends TypeToken<ResultWrapper<UserInfo>> {

        final UserInfoRequest outer;

        UserInfoTypeToken(UserInfoRequest outer) {
            super();
            this.outer = outer;
            // Never true; only keeps a reference to AntilazyLoad
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }
}
