/*
 * Read-only record of one feedback entry; with no setters, fields read null or 0 until filled by
 * reflection.
 */
package com.norlatro.layout.bean.servicecenter;

import java.util.ArrayList;

/**
 * 一条反馈: 类型、内容、图片地址、状态("0" 待回复)、客服的回复
 */
public class FeedbackDetailsBean {
    private int id;
    private String typeName;
    private String content;
    /**
     * A list of strings that may be null or empty when the entry has no pictures.
     */
    private ArrayList<String> pics;
    private String status;
    private String reply;
    private String createTime;

    public int getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public String getStatus() {
        return status;
    }

    public String getReply() {
        return reply;
    }

    public String getCreateTime() {
        return createTime;
    }
}
