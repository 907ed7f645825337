/*
 * Starts an Alipay payment from server-supplied pay parameters and reports the outcome to the
 * PayCenter$TransPluginActivity instance that ActivityStack finds by class name. pay() checks the
 * parameters, then on a new thread base64-decodes the order string and runs PayTask.payV2. The SDK
 * result map is posted to mHandler, which belongs to the thread that built this launcher, and
 * handleMessage there picks alipayOver("9000") or alipayOver("4000"). The context given to the
 * constructor must be an Activity, because the worker casts mContext for PayTask.
 */
package com.norlatro.layout.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.AliPayResult;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.util.crypto.CryptoHelper;

import java.util.Map;

public class AlipayLauncher extends BaseController {

    /**
     * Read only by pay() and its worker thread; a null value is caught once, before any thread
     * starts.
     */
    private PayParamsResponse payParams;

    public AlipayLauncher(Context c, PayParamsResponse params) {
        super(c);
        payParams = params;
    }

    public void pay() {
        if (payParams == null) {
            ToastUtils.show("(MixSDK)\u652f\u4ed8\u5b9d\u5b9e\u4f53\u7a7a, \u652f\u4ed8\u5931\u8d25");
            // The lookup returns null when the pay activity is not on the stack; the outcome is
            // then not reported anywhere beyond the toast.
            final PayCenter$TransPluginActivity transPluginActivity = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
            if (transPluginActivity != null) {
                transPluginActivity.h5PayOver("4000");
            }
            return;
        }

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask needs an Activity, so the context cast here fixes what kind of context
                // callers may pass in.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result;
                try {
                    // payV2 blocks until the payment flow returns, which is why it runs on its own
                    // thread; the order info arrives base64 encoded and is turned into text with
                    // the platform default charset.
                    result = alipay.payV2(new String(CryptoHelper.base64Decode(payParams.getOrderInfo())), true);
                } catch (Exception e) {
                    e.printStackTrace();
                    final PayCenter$TransPluginActivity transPluginActivity = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                    if (transPluginActivity != null) {
                        transPluginActivity.alipayOver("4000");
                    }
                    return;
                }
                // Posting through the Handler moves result handling off the worker thread onto the
                // looper thread of the launcher's creator.
                Message msg = mHandler.obtainMessage();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝回调句柄
     */
    private Handler mHandler = new Handler() {
        // Only the exact status "9000" counts as success; TextUtils.equals also handles a null
        // status, which goes to the failure branch.
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                final PayCenter$TransPluginActivity transPluginActivity = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                if (transPluginActivity != null) {
                    transPluginActivity.alipayOver("9000");
                }
            } else {
                // The memo is shown only when it is non-empty, and the failure code is sent either
                // way.
                if (!TextUtils.isEmpty(payResult.getMemo())) {
                    ToastUtils.show(payResult.getMemo());
                }
                // 其它值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                final PayCenter$TransPluginActivity transPluginActivity = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                if (transPluginActivity != null) {
                    transPluginActivity.alipayOver("4000");
                }
            }
        }
    };
}
