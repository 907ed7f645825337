/*
 * Uploads the file at a given path on a background thread through
 * OssImageUploader.uploadFeedbackImage and reports to an ActionCallBack on the main thread. The
 * cancelled flag, set only by markCancelled, is checked before the upload and again in
 * onPostExecute. That method reports status 3 with null when the flag is set, and status 1 with
 * the uploader's string otherwise.
 */
package com.norlatro.layout.download;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.util.OssImageUploader;

/**
 * @description 上传图片的异步任务
 */
public class UploadFileTask extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private boolean cancelled = false;
    private ActionCallBack callBack;
    private String path = null;

    public UploadFileTask(Context context, String path, ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;
        this.mContext = context;
        this.path = path;
    }

    @Override
    protected String doInBackground(Void... params) {

        // A task cancelled early skips the upload; onPostExecute reports 3 on the main thread.
        if (cancelled) {
            return null;
        } else {
            return uploadFile(path);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Because markCancelled never calls cancel(), this method still runs, and a flag set
        // during the upload discards the uploaded result.
        if (cancelled) {
            if (null != callBack) {
                callBack.onActionResult(3, null);
            }
            return;
        } else {
            if (callBack != null) {
                callBack.onActionResult(1, result);
            }
        }
    }

    private String uploadFile(String path) {
        // The uploader is rebuilt for each call from the current UserSession values and
        // initialised before use.
        OssImageUploader uploader = new OssImageUploader(mContext.getApplicationContext(), UserSession.getAccesKey(), UserSession.getSerectKey(),
                UserSession.getEndPoint(), UserSession.getBucket());
        uploader.initClient();

        return uploader.uploadFeedbackImage(mContext.getApplicationContext(), path);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public void markCancelled() {
        cancelled = true;
    }
}
