/*
 * Holds one page of rebate issue records together with a total count.
 */
package com.norlatro.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 返利发放列表(分页)
 */
public class RebateIssueListInfo {
    private int count;
    private ArrayList<RebateIssueItemBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<RebateIssueItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<RebateIssueItemBean> list) {
        this.list = list;
    }
}
