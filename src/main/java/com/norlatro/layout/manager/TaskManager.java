/*
 * Holds at most one request per kind (float info, notices, service center, top content,
 * online-rate or report upload, and real-name refresh) on a lazily created shared instance. Each
 * start method cancels any request of its kind still held, creates a new one with the given
 * context and passes the caller's callback through. Each cancel method stops the held request and
 * clears the field, so calling it twice or with nothing running does nothing. cancelAll runs every
 * cancel method in turn.
 */
package com.norlatro.layout.manager;

import android.content.Context;

import com.norlatro.layout.feedback.ServiceCenterLoader;
import com.norlatro.layout.report.OnlineRateReporter;
import com.norlatro.layout.request.RealNameStateRefresher;
import com.norlatro.layout.request.FloatInfoTask;
import com.norlatro.layout.request.NoticeRequest;
import com.norlatro.layout.request.TopContentRequest;
import com.norlatro.layout.callback.function.ActionCallBack;

public class TaskManager {

    private static TaskManager instance;

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    private TaskManager() {
    }

    private FloatInfoTask floatInfoTask;

    public void startFloatInfoTask(Context mContext, ActionCallBack callBack) {
        // Restarting cancels the previous request before replacing it, so the older request is
        // stopped rather than left running alongside the new one.
        if (floatInfoTask != null) {
            cancelFloatInfoTask();
        }
        floatInfoTask = new FloatInfoTask(mContext);
        floatInfoTask.loadFloatInfo(callBack);
    }

    public void cancelFloatInfoTask() {
        if (floatInfoTask != null) {
            floatInfoTask.cancelRequest();
        }
        // The field is cleared even when it was already null, so the next start call always builds
        // a new task.
        floatInfoTask = null;
    }

    private NoticeRequest noticeRequest;

    public void startNoticeRequest(Context mContext, ActionCallBack callBack) {
        if (noticeRequest != null) {
            cancelNoticeRequest();
        }
        noticeRequest = new NoticeRequest(mContext);
        noticeRequest.fetchNotices(callBack);
    }

    public void cancelNoticeRequest() {
        if (noticeRequest != null) {
            noticeRequest.cancelRequest();
        }
        noticeRequest = null;
    }

    private ServiceCenterLoader serviceCenterLoader;

    public void startServiceCenterTask(Context mContext, String userName, String accessToken, ActionCallBack callBack) {
        if (serviceCenterLoader != null) {
            cancelServiceCenterTask();
        }
        serviceCenterLoader = new ServiceCenterLoader(mContext);
        serviceCenterLoader.loadServiceCenter(userName, accessToken, callBack);
    }

    public void cancelServiceCenterTask() {
        if (serviceCenterLoader != null) {
            serviceCenterLoader.cancelTask();
        }
        serviceCenterLoader = null;
    }

    private TopContentRequest topContentRequest;

    public void startTopContentRequest(Context mContext, ActionCallBack callBack) {
        if (topContentRequest != null) {
            cancelTopContentRequest();
        }
        topContentRequest = new TopContentRequest(mContext);
        topContentRequest.fetchTopContent(callBack);
    }

    public void cancelTopContentRequest() {
        if (topContentRequest != null) {
            topContentRequest.cancelRequest();
        }
        topContentRequest = null;
    }

    /** 以下两种上报共用同一个任务实例 */
    private OnlineRateReporter onlineRateReporter;

    /**
     * Online-rate and report uploads share one reporter field, so starting either one cancels an
     * unfinished upload of the other kind.
     */
    public void startOnlineRateUpload(Context mContext, ActionCallBack callBack, String realName, String idCard) {
        if (onlineRateReporter != null) {
            cancelOnlineRateTask();
        }
        onlineRateReporter = new OnlineRateReporter(mContext);
        onlineRateReporter.uploadOnlineRate(realName, idCard, callBack);
    }

    /**
     * Same sequence as startOnlineRateUpload but calls uploadReport; cancelOnlineRateTask stops
     * whichever of the two is held.
     */
    public void startReportUpload(Context mContext, ActionCallBack callBack, String realName, String idCard) {
        if (onlineRateReporter != null) {
            cancelOnlineRateTask();
        }
        onlineRateReporter = new OnlineRateReporter(mContext);
        onlineRateReporter.uploadReport(realName, idCard, callBack);
    }

    public void cancelOnlineRateTask() {
        if (onlineRateReporter != null) {
            onlineRateReporter.cancelTask();
        }
        onlineRateReporter = null;
    }

    private RealNameStateRefresher realNameStateRefresher;

    public void startRealNameRefresh(Context mContext) {
        if (realNameStateRefresher != null) {
            cancelRealNameRefresh();
        }
        realNameStateRefresher = new RealNameStateRefresher(mContext);
        // No callback is passed, so the caller receives no result from this refresh.
        realNameStateRefresher.refreshRealNameState(null);
    }

    public void cancelRealNameRefresh() {
        if (realNameStateRefresher != null) {
            realNameStateRefresher.cancelLoad();
        }
        realNameStateRefresher = null;
    }

    /** 取消所有正在执行的请求任务 */
    public void cancelAll() {
        // Each cancel method checks for null itself, so cancelAll can run when no request, or only
        // some, are active.
        cancelFloatInfoTask();
        cancelNoticeRequest();
        cancelServiceCenterTask();
        cancelTopContentRequest();
        cancelOnlineRateTask();
        cancelRealNameRefresh();
    }
}
