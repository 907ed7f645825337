/*
 * Checks for a hot-update patch and starts its download without waiting for it. onSuccess passes a
 * BundleInfo with a non-empty address to downloadPatch, which sets its target to MixFixPatch under
 * the app's files directory and runs BundleDownloadTask with a Handler on the main looper. The
 * callback is called straight after, so code 1 means only that the check answered, not that a
 * patch is in place.
 */
package com.norlatro.layout.request.init;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.BundleInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.download.BundleDownloadTask;
import com.norlatro.layout.util.DeviceInfo;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 检查热更新：sends the SDK versions to the hot-update interface. When it answers a patch package
 * (downLoadUrl), BundleDownloadTask downloads and unzips it into the patch directory, and each
 * state it reaches (3 = unzipped) is recorded in FixSharedPreferences, where the next start looks
 * for the patched resources. The callback gets 1 with the BundleInfo (null when there is no
 * patch), or 2 with the error message; the auth chain goes on either way.
 */
public class HotUpdateRequestTask extends BaseController {
    private RequestTask task;

    public HotUpdateRequestTask(Context context) {
        super(context);
    }

    /**
     * checkType is the caller's kind of check (1 at auth); the interface itself takes only the two
     * versions.
     */
    public void request(final ActionCallBack callback, final String sdkVer, final String uSdkVer, int checkType) {
        cancel();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<BundleInfo> doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<BundleInfo>>() {
                    }.getType();
                    return ApiRequests.fetchHotUpdate(type, sdkVer, uSdkVer);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)热更新检查失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                BundleInfo info = (BundleInfo) data;
                // A null BundleInfo or an empty address means no patch; the callback still gets 1
                // with that value.
                if (info != null && !TextUtils.isEmpty(info.getDownLoadUrl())) {
                    downloadPatch(info);
                }
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // No download is attempted on failure, and the patch state in FixSharedPreferences
                // is left as it was.
                callback.onActionResult(2, msg);
            }
        });
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    private void downloadPatch(BundleInfo info) {
        // The path is fixed per app, and it is the value recorded as patch_path_now.
        final String path = mContext.getFilesDir().getAbsolutePath() + File.separator + "MixFixPatch";
        info.setPath(path);
        // 1: 下载进度, 2: 下载完成, 3: 解压完成, 4: 手动停止, 5: 失败
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Progress messages (1) are ignored; every later state rewrites both keys, so the
                // last one sent wins: a download that completes (2) and then unzips (3) leaves
                // status "3".
                if (msg.what >= 2) {
                    FixSharedPreferences.getInstance(mContext).saveKey("patch_path_now", path);
                    FixSharedPreferences.getInstance(mContext).saveKey("patch_path_updata_status", String.valueOf(msg.what));
                }
            }
        };
        // Always uses the thread pool, without the supportsExecutor check used for the check
        // request itself.
        new BundleDownloadTask(mContext, info, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancel() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
