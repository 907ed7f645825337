/*
 * Loads voucher lists for a user and page through two entry points that share one task field.
 * fetchVouchers uses an inline callback that fetches a VoucherListResponse and adds 10 to each
 * voucher's status before reporting code 1. fetchPayVouchers delegates to PayVoucherCallBack,
 * which reports its PayVoucherListResponse unchanged. Each entry point first cancels the
 * unfinished task, so calling one stops a running call of the other. In both paths, failures show
 * a toast and report code 2 with null.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.bean.response.PayVoucherListResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.response.VoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VoucherRequest extends BaseController {

    /**
     * Shared by both fetch methods, so it holds whichever task was started last.
     */
    RequestTask task;

    public VoucherRequest(Context context) {
        super(context);
    }

    /**
     * The callback must be non-null, because both hooks call it without a check.
     */
    public void fetchVouchers(final ActionCallBack callback, final String userId, final int page, final int pageSize) {
        cancelRequest();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<VoucherListResponse>>() {
                    }.getType();
                    // userId, page and pageSize are passed unchanged.
                    return ApiRequests.fetchUnavailableVouchers(type, userId, page, pageSize);
                } catch (Exception e) {
                    // The stack trace is printed only in debug mode; the exception is then
                    // replaced by a RequestException with a fixed message.
                    if (RuntimeConfig.debugFlag) {
                        e.printStackTrace();
                    }
                    throw new RequestException("\u4ee3\u91d1\u5238\u4e0d\u53ef\u7528\u5217\u8868\u83b7\u53d6\u5931\u8d25");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The cast assumes data is a VoucherListResponse; any other type throws
                // ClassCastException here.
                handleResponse(msg, (VoucherListResponse) data);
            }

            void handleResponse(String msg, VoucherListResponse data) {
                // A null list skips the loop, and the response is passed on unchanged.
                ArrayList<VoucherInfo> vouchers = data.getList();

                for (int i = 0; vouchers != null && i < vouchers.size(); i++) {
                    VoucherInfo voucher = vouchers.get(i);
                    // The objects in the response are changed in place, so the callback sees the
                    // shifted values; for example, status 2 is reported as 12.
                    voucher.setVoucherStatus(voucher.getVoucherStatus() + 10);//不可用列表的状态值统一加 10
                }

                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // A null or empty message falls back to a fixed toast text.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)\u4ee3\u91d1\u5238\u4e0d\u53ef\u7528\u5217\u8868\u52a0\u8f7d\u5931\u8d25\uff01");
                } else {
                    ToastUtils.show(msg);
                }
                callback.onActionResult(2, null);
            }
        });
        // Always uses the thread pool executor, without the DeviceInfo.supportsExecutor check.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void fetchPayVouchers(final ActionCallBack callback, final String userId, final int page, final int pageSize) {
        cancelRequest();
        // The callback object receives this controller, the user id, the paging values and the
        // caller's callback, and it does the fetch and the reporting itself.
        task = new RequestTask(mContext, new PayVoucherCallBack(this, userId, page, pageSize, callback));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        if (task != null) {
            // Only a task that is not yet FINISHED receives onCancel.
            if (task.getStatus() != AsyncTask.Status.FINISHED)
                task.onCancel();
        }
    }
}
