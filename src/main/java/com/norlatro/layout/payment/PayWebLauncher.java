/*
 * Stores pay parameters, a title, an orientation flag and an order number, and openPage passes the
 * pay URL with these values to WebPageOpener.openWebPage on the activity that DeviceInfo resolves
 * from the context.
 */
package com.norlatro.layout.payment;

import android.content.Context;

import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.manager.WebPageOpener;
import com.norlatro.layout.util.DeviceInfo;

public class PayWebLauncher extends BaseController {

    private PayParamsResponse payParams;
    private String title;
    private boolean isPort;
    private String order;

    public PayWebLauncher(Context c, PayParamsResponse params, String t, boolean portrait, String orderNo) {
        super(c);
        payParams = params;
        title = t;
        isPort = portrait;
        order = orderNo;
    }

    public void openPage() {
        // payParams must be non-null; the URL is read at call time, and isPort goes to the opener
        // unchanged.
        WebPageOpener.openWebPage(DeviceInfo.getCurrentActivity(mContext), title, payParams.getPayUrl(), isPort, order);
    }
}
