/*
 * Lazily created singleton that deletes an order, by its order id, from the local OrderDao store,
 * so later result polling no longer sees it.
 */
package com.norlatro.layout.pay;

import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.data.OrderDao;
import com.norlatro.layout.main.MixSDK;

/**
 * 订单管理：an order whose payment did not start is dropped from the local orders that
 * PayResultPoller checks.
 */
public class OrderManager {

    private static OrderManager instance;

    private OrderManager() {
    }

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    public void cancelOrder(PayOrderInfo orderInfo) {
        // With no order there is nothing to delete, and with no SDK context no store can be
        // opened, so the call silently does nothing.
        if (orderInfo == null || MixSDK.getContext() == null) {
            return;
        }
        new OrderDao(MixSDK.getContext()).deleteOrder(orderInfo.getOrder());
    }
}
