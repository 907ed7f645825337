/*
 * Fetches customer service data for a user name and access token on a background RequestTask. When
 * a result arrives, it also updates the shared ServiceCenterManager singleton and fires an
 * EventManager event. loadServiceCenter stores the callback, calls onCancel on any unfinished
 * earlier task and starts a new one. onSuccess goes through handleServiceCenter, while onError
 * only toasts and reports result 2.
 */
package com.norlatro.layout.feedback;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.event.EventManager;

public class ServiceCenterLoader extends BaseController {
    private RequestTask task;
    private ActionCallBack callback;

    public ServiceCenterLoader(Context context) {
        super(context);
    }

    public void loadServiceCenter(final String userName, final String accessToken,
                                  final ActionCallBack callback) {
        // This field is read when the result is delivered, so the callback from the most recent
        // call receives it.
        this.callback = callback;

        cancelTask();

        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onSuccess(String message, Object data) {
                handleServiceCenter(message,(ServiceCenterBean) data);
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<ServiceCenterBean> doInBackground() throws RequestException {
                try {
                    // userName and accessToken are passed on as given. The TypeToken subclass
                    // keeps ServiceCenterBean as the runtime type argument of ResultWrapper.
                    return ApiRequests.fetchCustomerService(new TypeToken<ResultWrapper<ServiceCenterBean>>() {
                    }.getType(), userName,accessToken);
                } catch (Exception e) {
                    // The fixed message replaces whatever the fetch threw.
                    throw new RequestException("数据加载失败");
                }
            }

            public void handleServiceCenter(String message,ServiceCenterBean data){
                // Only non-null data is stored in ServiceCenterManager; a null result leaves any
                // earlier bean in place.
                if (data != null) {
                    ServiceCenterManager.getInstance().setServiceCenterBean(data);
                    // This branch and the null branch below both mark the service center as shown
                    // and fire the "success" event, so even a null result counts as shown. onError
                    // does neither.
                    ServiceCenterManager.getInstance().setServiceCenterShown(true);
                    EventManager.getInstance().onEvent("success");
                    if (ServiceCenterLoader.this.callback != null) {
                        ServiceCenterLoader.this.callback.onActionResult(1, data);
                    }
                }else {
                    ToastUtils.show(message);

                    EventManager.getInstance().onEvent("success");
                    ServiceCenterManager.getInstance().setServiceCenterShown(true);
                    if (ServiceCenterLoader.this.callback != null) {
                        ServiceCenterLoader.this.callback.onActionResult(2, message);
                    }
                }
            }

            @Override
            public void onError(String message, ResultWrapper t) {
                ToastUtils.show(message);
                if (ServiceCenterLoader.this.callback != null) {
                    ServiceCenterLoader.this.callback.onActionResult(2, message);
                }
            }
        });
        // With the thread pool executor, this task does not wait behind other AsyncTasks on the
        // serial default executor.
        if (DeviceInfo.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        // onCancel runs only for a task that exists and is not yet FINISHED.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
