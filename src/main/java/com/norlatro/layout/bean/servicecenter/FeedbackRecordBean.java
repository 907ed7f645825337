/*
 * Read-only page of feedback entries with a total count; both fields lack setters.
 */
package com.norlatro.layout.bean.servicecenter;

import java.util.ArrayList;

/**
 * 反馈记录(分页): count 条里的这一页
 */
public class FeedbackRecordBean {
    private int count;
    private ArrayList<FeedbackDetailsBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<FeedbackDetailsBean> getList() {
        return list;
    }
}
