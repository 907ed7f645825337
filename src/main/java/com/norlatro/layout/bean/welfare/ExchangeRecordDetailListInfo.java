/*
 * Holds one page of exchange records together with a total count.
 */
package com.norlatro.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 兑换记录列表(分页)
 */
public class ExchangeRecordDetailListInfo {
    /**
     * The total count, which is separate from the list size, since the list holds only one page.
     */
    private int count;
    private ArrayList<ExchangeRecordDetailItemInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<ExchangeRecordDetailItemInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ExchangeRecordDetailItemInfo> list) {
        this.list = list;
    }
}
