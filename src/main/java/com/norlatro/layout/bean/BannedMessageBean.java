/*
 * Holds one page of ban messages: count is an int that starts at 0, and list holds the page's
 * entries and is null until set. Two nested value classes also live here: BannedMessageInfo for
 * one entry and CustomerService for a named link, which is the only Serializable class in this
 * file.
 */
package com.norlatro.layout.bean;

import java.util.ArrayList;

/**
 * 封禁消息列表(分页)
 */
public class BannedMessageBean {
    /**
     * Stored apart from list.size(), so the two need not agree; nothing here keeps them in step.
     */
    private int count;
    private ArrayList<BannedMessageInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up here.
     */
    public ArrayList<BannedMessageInfo> getList() {
        return list;
    }

    public void setList(ArrayList<BannedMessageInfo> list) {
        this.list = list;
    }

    /**
     * 一条封禁消息
     */
    public static class BannedMessageInfo {
        /**
         * All six fields are text; times and status are neither parsed nor validated in this
         * class.
         */
        private String bannedTime;
        private String bannedStatus;
        private String bannedReason;
        private String serviceName;
        private String roleName;
        private String expireTime;

        public String getBannedTime() {
            return bannedTime;
        }

        public void setBannedTime(String bannedTime) {
            this.bannedTime = bannedTime;
        }

        public String getBannedStatus() {
            return bannedStatus;
        }

        public void setBannedStatus(String bannedStatus) {
            this.bannedStatus = bannedStatus;
        }

        public String getBannedReason() {
            return bannedReason;
        }

        public void setBannedReason(String bannedReason) {
            this.bannedReason = bannedReason;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }
    }

    /**
     * 客服入口: 名称和链接
     */
    public static class CustomerService implements java.io.Serializable {
        /**
         * CustomerService declares no serialVersionUID, so the JVM computes one from the class
         * shape, and any field change alters it.
         */
        private String linkName;
        private String urlLink;

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getUrlLink() {
            return urlLink;
        }

        public void setUrlLink(String urlLink) {
            this.urlLink = urlLink;
        }
    }
}
