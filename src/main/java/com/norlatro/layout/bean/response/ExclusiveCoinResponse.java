package com.norlatro.layout.bean.response;

/**
 * 专属币列表; SDK 只把它交给回调
 */
public class ExclusiveCoinResponse {
}
