/*
 * Read-only list of rebate gears together with a count; the list may be null.
 */
package com.norlatro.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 返利档位列表
 */
public class RebateGearListInfo {
    private int count;
    private ArrayList<RebateGearItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<RebateGearItemBean> getList() {
        return list;
    }
}
