/*
 * Holds one exchange record as two strings, a group name and a text value.
 */
package com.norlatro.layout.bean.welfare;

/**
 * 兑换记录
 */
public class ExchangeRecordDetailItemInfo {
    private String belongPropGroupName;
    /**
     * Kept as one string; nothing here splits or parses it, so callers get the raw text.
     */
    private String propGroupRelStr;

    public String getBelongPropGroupName() {
        return belongPropGroupName;
    }

    public void setBelongPropGroupName(String belongPropGroupName) {
        this.belongPropGroupName = belongPropGroupName;
    }

    public String getPropGroupRelStr() {
        return propGroupRelStr;
    }

    public void setPropGroupRelStr(String propGroupRelStr) {
        this.propGroupRelStr = propGroupRelStr;
    }
}
