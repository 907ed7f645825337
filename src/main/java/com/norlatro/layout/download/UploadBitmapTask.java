/*
 * Uploads one Bitmap on a background thread through OssImageUploader and reports to an
 * ActionCallBack on the main thread. markCancelled only sets a flag. doInBackground checks it
 * before the upload, and onPostExecute checks it again: it reports status 3 with null when the
 * flag is set, and status 1 with the uploader's string otherwise.
 */
package com.norlatro.layout.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.util.OssImageUploader;

/**
 * @description 上传图片的异步任务
 */
public class UploadBitmapTask extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private boolean cancelled = false;
    private ActionCallBack callBack;
    private Bitmap bitmap = null;

    public UploadBitmapTask(Context context, Bitmap bitmap, ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;
        this.mContext = context;
        this.bitmap = bitmap;
    }

    @Override
    protected String doInBackground(Void... params) {

        // A task cancelled early skips the upload; onPostExecute reports 3 on the main thread.
        if (cancelled) {
            return null;
        } else {
            return uploadBitmap(bitmap);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // markCancelled does not call cancel(), so this method still runs. If the flag was set
        // while the upload was in progress, its result is dropped and 3 is reported.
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

    private String uploadBitmap(Bitmap bitmap) {
        // A new uploader is built on every call from the values UserSession returns at that
        // moment, and initClient runs before the upload.
        OssImageUploader uploader = new OssImageUploader(mContext.getApplicationContext(), UserSession.getAccesKey(), UserSession.getSerectKey(),
                UserSession.getEndPoint(), UserSession.getBucket());
        uploader.initClient();

        return uploader.uploadBitmap(mContext.getApplicationContext(), bitmap);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public void markCancelled() {
        cancelled = true;
    }
}
