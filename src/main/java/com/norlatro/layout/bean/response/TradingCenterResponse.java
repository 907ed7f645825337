package com.norlatro.layout.bean.response;

/**
 * 订单交易记录; SDK 只把它交给回调
 */
public class TradingCenterResponse {
}
