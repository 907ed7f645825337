package com.norlatro.layout.bean.welfare;

/**
 * 返利档位; SDK 只把它交给回调
 */
public class RebateGearItemBean {
}
