/*
 * Stores the pay parameters, order id and title, and openPage passes the pay URL, title and order
 * to WebPageOpener.openPayPage on the activity that DeviceInfo resolves from the context.
 */
package com.norlatro.layout.payment;

import android.content.Context;

import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.manager.WebPageOpener;
import com.norlatro.layout.util.DeviceInfo;

/**
 * Opens the pay page for an order in a web view.
 */
public class PayPageLauncher extends BaseController {

    private PayParamsResponse payParams;
    private String order;
    private String title;

    public PayPageLauncher(Context c, PayParamsResponse params, String o, String t) {
        super(c);
        payParams = params;
        order = o;
        title = t;
    }

    public void openPage() {
        // payParams must be non-null here; the URL is read when the page opens, not when the
        // launcher is built.
        WebPageOpener.openPayPage(DeviceInfo.getCurrentActivity(mContext), title, payParams.getPayUrl(), order);
    }
}
