/*
 * Starts the pay centre activity with the pre-order as an intent extra, and passes its
 * introduction discount again as a separate extra.
 */
package com.norlatro.layout.pay;

import android.app.Activity;
import android.content.Intent;

import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.bean.PreOrderInfo;

/**
 * 打开支付中心：starts PayCenter$TransPluginActivity with the pre-order, which it reads back
 * from the "pre_order_info" extra, and its introduction discount from "introductionDiscount".
 */
public class PayPageLauncher {

    public static void open(Activity activity, PreOrderInfo preOrderInfo) {
        Intent intent = new Intent(activity, PayCenter$TransPluginActivity.class);
        intent.putExtra("pre_order_info", preOrderInfo);
        // preOrderInfo must not be null, since its discount is read here before the activity
        // starts.
        intent.putExtra("introductionDiscount", preOrderInfo.getIntroductionDiscount());
        activity.startActivity(intent);
    }
}
