/*
 * Starts upload requests for statistics, online time and event logs through a lazily created
 * shared instance. Statistics and online-time uploads each keep their latest task, and starting a
 * new one cancels the previous request of that kind; each event log gets its own uploader.
 */
package com.norlatro.layout.manager;

import android.content.Context;
import android.util.Log;

import com.norlatro.layout.report.StatsLogUploader;
import com.norlatro.layout.request.OnlineTimeUploadTask;
import com.norlatro.layout.request.StatisticsUploadTask;

public class LogManager {

    private static LogManager instance;

    public static LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    private LogManager() {
    }

    StatisticsUploadTask statisticsUploadTask;

    /**
     * Only the latest statistics upload is held: a call made while an earlier one is still held
     * cancels that one before the new request starts.
     */
    public void startStatisticsUpload(Context mContext, String code, String custom) {
        if (statisticsUploadTask != null) {
            statisticsUploadTask.cancelRequest();
            statisticsUploadTask = null;
        }
        statisticsUploadTask = new StatisticsUploadTask(mContext);
        statisticsUploadTask.uploadStatistics(code, custom);
    }

    OnlineTimeUploadTask onlineTimeUploadTask;

    public void startOnlineTimeUpload(Context mContext, String onlineTime) {
        if (onlineTimeUploadTask != null) {
            onlineTimeUploadTask.cancelRequest();
            onlineTimeUploadTask = null;
        }
        onlineTimeUploadTask = new OnlineTimeUploadTask(mContext);
        onlineTimeUploadTask.uploadOnlineTime(onlineTime);
    }

    public void uploadLog(Context mContext, String eventType, String eventValue, String eventKey) {
        Log.d("TAG", "uploadLog:" + eventType);
        // No task is kept or cancelled here, so several event logs can be in flight at once.
        new StatsLogUploader(mContext).uploadStatsLog(eventType, eventValue, eventKey);
    }

}
