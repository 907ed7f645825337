/*
 * Serializable service center configuration with a string service type, six int kefuMarket
 * settings, a feedback type list and a customer service list. The two lists have getters only, so
 * they come from reflection-based filling, not from setters. The nested FeedbackType is also
 * Serializable, so the feedback types survive when the whole bean is stored or passed on.
 */
package com.norlatro.layout.bean.servicecenter;

import com.norlatro.layout.bean.BannedMessageBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客服中心配置. serviceType: "0" 本地客服中心, "1" 网页, "2" 邮箱, "3" 二维码; serviceTypeDesc 是对应的地址.
 * 本地客服中心列出 customerServiceList 的客服入口, 反馈时从 feedbackTypes 里选类型
 */
public class ServiceCenterBean implements Serializable {
    /**
     * Fixed so that stored instances still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String serviceType;
    private String serviceTypeDesc;
    /**
     * The kefuMarket values are plain ints with no checks; any that are not set read 0.
     */
    private int kefuMarketShow;
    private int kefuMarketLoginJumpShow;
    private int kefuMarketRegJumpShow;
    private int kefuMarketRechargeShow;
    private int kefuMarketPopLimit;
    private int kefuMarketRoleGradeLimit;
    /**
     * No setter and no default, so this list is null until filled; callers should check it before
     * looping.
     */
    private ArrayList<FeedbackType> feedbackTypes;
    /**
     * Serializing this bean also tries to serialize each list element, so the element type must be
     * serializable as well.
     */
    private ArrayList<BannedMessageBean.CustomerService> customerServiceList;

    /**
     * 反馈类型: type 提交时带上, name 给用户看
     */
    public static class FeedbackType implements Serializable {
        /**
         * An int that reads 0 when unset; only getters exist, so both fields are read-only from
         * code.
         */
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }

    public ArrayList<FeedbackType> getFeedbackTypes() {
        return feedbackTypes;
    }

    public ArrayList<BannedMessageBean.CustomerService> getCustomerServiceList() {
        return customerServiceList;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceTypeDesc() {
        return serviceTypeDesc;
    }

    public void setServiceTypeDesc(String serviceTypeDesc) {
        this.serviceTypeDesc = serviceTypeDesc;
    }

    public int getKefuMarketShow() {
        return kefuMarketShow;
    }

    public void setKefuMarketShow(int kefuMarketShow) {
        this.kefuMarketShow = kefuMarketShow;
    }

    public int getKefuMarketLoginJumpShow() {
        return kefuMarketLoginJumpShow;
    }

    public void setKefuMarketLoginJumpShow(int kefuMarketLoginJumpShow) {
        this.kefuMarketLoginJumpShow = kefuMarketLoginJumpShow;
    }

    public int getKefuMarketRegJumpShow() {
        return kefuMarketRegJumpShow;
    }

    public void setKefuMarketRegJumpShow(int kefuMarketRegJumpShow) {
        this.kefuMarketRegJumpShow = kefuMarketRegJumpShow;
    }

    public int getKefuMarketRechargeShow() {
        return kefuMarketRechargeShow;
    }

    public void setKefuMarketRechargeShow(int kefuMarketRechargeShow) {
        this.kefuMarketRechargeShow = kefuMarketRechargeShow;
    }

    public int getKefuMarketPopLimit() {
        return kefuMarketPopLimit;
    }

    public void setKefuMarketPopLimit(int kefuMarketPopLimit) {
        this.kefuMarketPopLimit = kefuMarketPopLimit;
    }

    public int getKefuMarketRoleGradeLimit() {
        return kefuMarketRoleGradeLimit;
    }

    public void setKefuMarketRoleGradeLimit(int kefuMarketRoleGradeLimit) {
        this.kefuMarketRoleGradeLimit = kefuMarketRoleGradeLimit;
    }
}
