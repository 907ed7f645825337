package com.norlatro.layout.payment;

import android.content.Context;

import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.WebPageOpener;
import com.norlatro.layout.util.DeviceInfo;

/**
 * Opens the pay page for an order in a web view. PayPageCallback reads the result listener.
 */
public class PayPageLauncher extends BaseController {

    private PayParamsResponse payParams;
    private String order;
    private String title;
    // Result listener read by PayPageCallback
    private ActionCallBack callback;

    public PayPageLauncher(Context c, PayParamsResponse params, String o, String t) {
        super(c);
        payParams = params;
        order = o;
        title = t;
    }

    public void openPage() {
        // payParams must be non-null here, since getPayUrl is called without a check.
        WebPageOpener.openPayPage(DeviceInfo.getCurrentActivity(mContext), title, payParams.getPayUrl(), order);
    }

    /**
     * Package-private accessor, so that PayPageCallback can read the private callback field.
     */
    static ActionCallBack getCallback(PayPageLauncher launcher) {
        return launcher.callback;
    }
}
