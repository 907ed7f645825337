/*
 * Holds one issue record as two strings, the same fields as an exchange record item.
 */
package com.norlatro.layout.bean.welfare;

/**
 * 返利发放记录
 */
public class RebateIssueItemBean {
    /**
     * Plain strings with no parsing or checks here; an unset field reads null.
     */
    private String belongPropGroupName;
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
