/*
 * Reports a real name and ID card number to RealNameAuthApi on a background RequestTask, either as
 * online behaviour (uploadOnlineRate) or as login behaviour (uploadReport). It reports through an
 * ActionCallBack without any toast. Both entry points share one task field and one callback field:
 * each call replaces the callback and calls onCancel on an unfinished earlier task, whichever
 * method started it. uploadOnlineRate uses an anonymous RequestCallBack, while uploadReport uses
 * the static LoginReportCallback, which reads the callback through getCallback.
 */
package com.norlatro.layout.report;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.OnlineRateInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.RealNameAuthApi;
import com.norlatro.layout.util.DeviceInfo;
import com.ylwl.fixpatch.AntilazyLoad;

public class OnlineRateReporter extends BaseController {

    private RequestTask task;
    private ActionCallBack callback;

    public OnlineRateReporter(Context context) {
        super(context);
    }

    public void uploadOnlineRate(final String realName, final String idCard,
                                 final ActionCallBack callback) {
        // The inner callbacks read this field at delivery, so the callback from the latest
        // uploadOnlineRate or uploadReport call gets the result.
        this.callback = callback;

        cancelTask();

        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onSuccess(String message, Object data) {
                handleOnlineRate(message, (OnlineRateInfo) data);
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The TypeToken subclass keeps OnlineRateInfo as the runtime type argument. On
                    // failure the stack trace is printed and a RequestException with a fixed
                    // message is thrown instead.
                    ResultWrapper ret = RealNameAuthApi.reportOnlineBehavior(new TypeToken<ResultWrapper<OnlineRateInfo>>() {
                    }.getType(), realName, idCard);
                    return ret;
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RequestException("上报上线失败！");
                }
            }

            public void handleOnlineRate(String message, OnlineRateInfo data) {
                // There is no null check on data, so a null OnlineRateInfo is still reported as
                // result 1.
                if (OnlineRateReporter.this.callback != null) {
                    OnlineRateReporter.this.callback.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String message, ResultWrapper t) {
                // Failure is reported only as result 2 with the message; no toast is shown here.
                if (OnlineRateReporter.this.callback != null) {
                    OnlineRateReporter.this.callback.onActionResult(2, message);
                }
            }
        });

        // Same executor choice as elsewhere: the thread pool when DeviceInfo.supportsExecutor() is
        // true, otherwise execute().
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    /**
     * Same flow as uploadOnlineRate, but LoginReportCallback calls reportLoginBehavior with a raw
     * ResultWrapper type and passes data on uncast.
     */
    public void uploadReport(final String realName, final String idCard,
                             final ActionCallBack callback) {

        this.callback = callback;

        cancelTask();

        // A fresh LoginReportCallback is built per call, so each task sends the realName and
        // idCard of its own call.
        task = new RequestTask(mContext, new LoginReportCallback(this, realName, idCard));
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    /**
     * Package-private accessor, so that LoginReportCallback can read the private callback field.
     */
    static ActionCallBack getCallback(OnlineRateReporter reporter) {
        // The field is read at each use, so this returns the callback set by the latest upload
        // call, even for an earlier task that delivers later.
        return reporter.callback;
    }

    public void cancelTask() {
        // Only a task that exists and is not FINISHED gets onCancel.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    /**
     * Request callback of uploadReport: holds the reporter and the real name and ID card number
     * that doInBackground reports as a login.
     */
    static class LoginReportCallback implements RequestCallBack {
        final OnlineRateReporter reporter;
        final String realName;
        final String idCard;

        LoginReportCallback(OnlineRateReporter reporter, String realName, String idCard) {
            this.reporter = reporter;
            this.realName = realName;
            this.idCard = idCard;
            // Never executed; keeps a reference to AntilazyLoad
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        /**
         * Any exception from reportLoginBehavior becomes a RequestException with a fixed message. The outer
         * catch passes every Throwable on unchecked through rethrow, so the method declares nothing.
         */
        public ResultWrapper doInBackground() {
            try {
                try {
                    return RealNameAuthApi.reportLoginBehavior(new TypeToken<ResultWrapper>() {
                        {
                            // This is the same never-taken branch as in the constructor, here
                            // inside the anonymous TypeToken's instance initializer.
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.class);
                            }
                        }
                    }.getType(), realName, idCard);
                } catch (Exception exception) {
                    // The RequestException thrown here is caught by the outer Throwable catch and
                    // leaves through rethrow unchanged.
                    throw new RequestException("上报上线失败！");
                }
            } catch (Throwable undeclared) {
                // rethrow is declared to return RuntimeException, so this throw compiles; rethrow
                // throws on its own, and this outer throw is never reached.
                throw rethrow(undeclared);
            }
        }

        public void onSuccess(String message, Object data) {
            // data goes on as result 1 uncast; unlike handleOnlineRate, there is no OnlineRateInfo
            // cast here.
            if (OnlineRateReporter.getCallback(reporter) != null)
                OnlineRateReporter.getCallback(reporter).onActionResult(1, data); 
        }

        public void onPreExecute() {}

        public void onError(String message, ResultWrapper t) {
            // As in uploadOnlineRate, failure is only result 2 with the message, with no toast.
            if (OnlineRateReporter.getCallback(reporter) != null)
                OnlineRateReporter.getCallback(reporter).onActionResult(2, message); 
        }

        // Throws any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so thrown leaves as it is, checked or not. At
            // the call site, T is inferred as RuntimeException, so no throws clause is needed.
            throw (T) thrown;
        }
    }
}
