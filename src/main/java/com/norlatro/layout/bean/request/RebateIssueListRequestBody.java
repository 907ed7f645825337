/*
 * Builds the JSON body for the rebate issue list request: ids, paging, an issue status filter and
 * a gear id. String fields are read and written as is. The int fields default to 0, and that 0 is
 * always sent.
 */
package com.norlatro.layout.bean.request;

import com.google.gson.Gson;

/**
 * 返利发放列表请求体
 */
public class RebateIssueListRequestBody {
    private String platId;
    private String originalGamePid;
    private String playerAccount;
    /**
     * pageSize and currentPage are passed through unchanged; nothing here checks that they are
     * positive or in range.
     */
    private int pageSize;
    private int currentPage;
    private int issueStatus;
    private String roleId;
    /**
     * Like issueStatus, an unset gearId serializes as 0, not as a missing key, so the server
     * always receives a value for both fields.
     */
    private int gearId;
    private String serverId;

    public String getPlatId() {
        return platId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public String getOriginalGamePid() {
        return originalGamePid;
    }

    public void setOriginalGamePid(String originalGamePid) {
        this.originalGamePid = originalGamePid;
    }

    public String getPlayerAccount() {
        return playerAccount;
    }

    public void setPlayerAccount(String playerAccount) {
        this.playerAccount = playerAccount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getGearId() {
        return gearId;
    }

    public void setGearId(int gearId) {
        this.gearId = gearId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * A default Gson skips null strings but writes every int; for example, with only pageSize set
     * to 10, the output has pageSize 10 plus currentPage, issueStatus and gearId at 0.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
