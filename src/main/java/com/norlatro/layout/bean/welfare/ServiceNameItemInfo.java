/*
 * Holds one server name request: alias, apply time, remark and an int status.
 */
package com.norlatro.layout.bean.welfare;

/**
 * 区服名称申请记录, status: 0/1/2/3
 */
public class ServiceNameItemInfo {
    private String aliasServerName;
    private String applyTime;
    private String remark;
    /**
     * An int that reads 0 when unset, so 0 cannot be told apart from a status that was never
     * filled.
     */
    private int status;

    public String getAliasServerName() {
        return aliasServerName;
    }

    public void setAliasServerName(String aliasServerName) {
        this.aliasServerName = aliasServerName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
