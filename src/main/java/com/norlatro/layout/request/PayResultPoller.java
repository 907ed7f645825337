/*
 * Polls the server for an order's payment result, retrying after a delay until it is paid or the
 * retry limit is reached. schedulePoll waits on a Handler, resets retryCount and retryDelay, and
 * calls queryPayResult unless paused. queryPayResult runs a RequestTask against
 * ApiRequests.queryOrder. It then reports success, or schedules the next poll and saves the new
 * count through OrderDao, or reports failure. The single instance's counters are shared by every
 * poll it runs.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.OrderDBInfo;
import com.norlatro.layout.bean.PayResult;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.data.OrderDao;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.util.DeviceInfo;

import java.lang.reflect.Type;

/**
 * 支付结果轮询器
 */
public class PayResultPoller {

    // 单例模式实例
    private static PayResultPoller instance;

    // 最大重试次数
    private int maxRetryCount = 2;

    // 重试次数
    private int retryCount = 1;

    // 重试延迟时长
    private long retryDelay = 10000;

    // 轮询开关
    private boolean paused = false;


    /*
    单例模式获取实例的方法
     */
    public static PayResultPoller getInstance() {
        // The lock is taken only while instance is still null, and the second check inside keeps
        // two threads from each creating one.
        if (instance == null) {
            synchronized (PayResultPoller.class) {
                if (instance == null) {
                    instance = new PayResultPoller();
                }
            }
        }
        return instance;
    }

    public void schedulePoll(final Context context, final OrderDBInfo orderInfo, final long delay, final int count, final ActionCallBack callBack){
        // 使用Handler类提交延迟任务
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 重新设置重试次数和重试延迟时长
                retryCount = count;
                // The arguments overwrite the shared fields, so handleResult sees the count and
                // delay of the poll that fired last.
                retryDelay = delay;
                // 如果未暂停支付结果轮询，执行查询支付结果
                if(!isPaused()){
                    queryPayResult(context, orderInfo, callBack);
                }
            }
        }, delay);
    }

    /*
    查询订单支付结果
     */
    public void queryPayResult(final Context context, final OrderDBInfo orderInfo, final ActionCallBack callBack) {
        // 创建请求任务对象
        RequestTask requestTask = new RequestTask(context, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type resultType = new TypeToken<ResultWrapper<PayResult>>() {
                    }.getType();
                    return ApiRequests.queryOrder(resultType, orderInfo.getOrderId());
                } catch (Exception e) {
                    // Any failure, including one from reading the order id, becomes this fixed
                    // message with no stack trace.
                    throw new RequestException("数据加载失败");
                }
            }

            public void onSuccess(String msg, Object response) {
                // The cast assumes the payload was parsed as PayResult through the token above.
                handleResult(msg, (PayResult) response);
            }

            // 根据获取的订单支付结果进行处理，若失败并且重试次数未达到上限则进行重试
            public void handleResult(String msg, PayResult payResult) {
                String success = payResult.getIsSuccess();
                // Only the string "1" counts as paid; any other value, including null, goes to the
                // retry branch.
                if ("1".equals(success)) {
                    callBack.onActionResult(1, "支付成功");
                } else {
                    // With maxRetryCount 2 and a first poll scheduled with count 1, one unpaid
                    // reply raises retryCount to 2 and schedules another poll. The next unpaid
                    // reply finds 2 < 2 false and reports 2.
                    if (retryCount < maxRetryCount) {
                        retryCount++; // 更新重试次数
                        Log.i("TAG", "次数：" + retryCount);
                        // The next poll waits retryDelay, the delay of the poll that just ran
                        // (10000 ms before any poll), and carries the raised count so run()
                        // restores it.
                        schedulePoll(context, orderInfo, retryDelay, retryCount, callBack); // 提交延迟任务
                        // 更新订单信息并保存到数据库
                        orderInfo.setCount(retryCount);
                        OrderDao orderDao = new OrderDao(context);
                        orderDao.updateOrder(orderInfo);
                    } else {
                        callBack.onActionResult(2, msg);
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
                // A failed request reports 2 with an empty message and schedules no further poll.
                if (callBack != null) {
                    callBack.onActionResult(2, "");
                }
            }

        });

        // 根据设备信息执行异步任务
        if (DeviceInfo.supportsExecutor()) {
            // Uses the shared thread pool when DeviceInfo reports executor support, and execute()
            // otherwise.
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }


    /**
     * Affects only polls that fire afterwards: a query already running still finishes and may
     * queue another poll, which then sees the flag.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }


    public boolean isPaused(){
        return paused;
    }


}
