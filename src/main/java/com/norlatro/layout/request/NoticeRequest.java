/*
 * Loads the notice list, then either shows the first update notice in a dialog or stores the
 * regular notices in UserSession, and finally may show the floating logo window. fetchNotices
 * cancels any unfinished task and runs an HttpRequestTask whose callback fetches an untyped
 * ResultWrapper. onSuccess converts download_notice_data and data through Gson into NoticeInfo
 * lists. A non-empty download list opens a dialog for its first entry and reports code 1;
 * otherwise the data list is saved and code 2 is reported. Both the normal success path and the
 * error path end in requestOverlayPermission; the catch path inside onSuccess does not.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.CancellableTask;
import com.norlatro.layout.base.HttpRequestTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NoticeRequest extends BaseController {
    /**
     * Typed as CancellableTask, so it can hold the HttpRequestTask created in fetchNotices.
     */
    private CancellableTask task;

    public NoticeRequest(Context context) {
        super(context);
    }

    public void fetchNotices(final ActionCallBack  callback) {
        // Stops an unfinished previous fetch before task is replaced.
        cancelRequest();
        RequestCallBack requestCallBack = new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The raw ResultWrapper type leaves the payload fields untyped, so onSuccess
                    // converts them into NoticeInfo lists itself.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ApiRequests.fetchNoticeList(type);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The cause is printed and then replaced by a RequestException with a fixed
                    // message.
                    throw new RequestException("(MixSDK)\u83b7\u53d6\u516c\u544a\u5217\u8868\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                try {
                    Gson gson = new Gson();
                    // data is cast to the wrapper itself; any other type throws, and the catch
                    // below turns that into code 2 with an empty string.
                    ResultWrapper resultWrapper = (ResultWrapper) data;
                    ArrayList<NoticeInfo> noticeLists;
                    if (resultWrapper.getDownload_notice_data() != null) {
                        // Round-trips the untyped field through a JSON tree so Gson can rebuild it
                        // as an ArrayList<NoticeInfo>.
                        noticeLists = gson.fromJson(gson.toJsonTree(resultWrapper.getDownload_notice_data()),
                                new TypeToken<ArrayList<NoticeInfo>>() {
                                }.getType());
                        // Only the first download notice is shown and later entries are ignored;
                        // an empty or null list falls through to the regular-notice branch.
                        if (noticeLists != null && noticeLists.size() > 0) {//直接显示更新公告
                            DialogManager.getInstance().showNoticeDialog(mContext, noticeLists.get(0).getDetailUrl(), noticeLists.get(0).getTitle());
                            // Code 1 means a download notice was shown; in that case the regular
                            // list is not saved.
                            if (callback != null)
                                callback.onActionResult(1, data);
                        } else {
                            if (resultWrapper.getData() != null) {
                                noticeLists = gson.fromJson(gson.toJsonTree(resultWrapper.getData()),
                                        new TypeToken<ArrayList<NoticeInfo>>() {
                                        }.getType());
                                // The list is saved only when data is present; with a null data
                                // field nothing is stored, yet code 2 is still reported.
                                UserSession.saveNoticeList(noticeLists);
                            }
                            if (callback != null)
                                callback.onActionResult(2, data);
                        }
                    } else {

                        // With no download notices at all, this does the same as the
                        // empty-download-list branch above.
                        if (resultWrapper.getData() != null) {
                            noticeLists = gson.fromJson(gson.toJsonTree(resultWrapper.getData()),
                                    new TypeToken<ArrayList<NoticeInfo>>() {
                                    }.getType());
                            UserSession.saveNoticeList(noticeLists);
                        }
                        if (callback != null)
                            callback.onActionResult(2, data);
                    }
                    // Runs after the callback on every path that reaches this line, so the overlay
                    // check follows both code 1 and code 2.
                    requestOverlayPermission(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any cast or parse error ends here: the overlay check is skipped, and the
                    // callback gets code 2 with an empty string instead of the wrapper.
                    Log.d("TAG", "getNoticeList err:" + e.getMessage());
                    if (callback != null)
                        callback.onActionResult(2, "");
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (TextUtils.isEmpty(msg)) {
                    // A null or empty message is replaced by a fixed text, so on error the
                    // callback always receives a non-empty string.
                    msg = "(MixSDK)\u83b7\u53d6\u516c\u544a\u5217\u8868\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
                }
                if (callback != null)
                    callback.onActionResult(2, msg);
                // The overlay check also runs after a failed fetch.
                requestOverlayPermission(mContext);
            }
        };
        task = new HttpRequestTask(mContext, requestCallBack);
        // Uses the thread pool when DeviceInfo allows it, and otherwise the default execute.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelRequest() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.onCancel();
            }
        }
    }

    //开启悬浮球
    private void requestOverlayPermission(Context context) {
        // Both the device SDK and the app's targetSdkVersion must be at least M (API 23), because
        // Settings.canDrawOverlays exists only from API 23; below that the method does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                // The logo float is shown only when canDrawOverlays returns false, and any
                // exception from this block is printed and swallowed.
                if (!Settings.canDrawOverlays(context)) {
                    FloatWindowManager.getInstance().showLogoFloat(mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
