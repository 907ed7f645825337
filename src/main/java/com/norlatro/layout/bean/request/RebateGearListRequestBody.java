/*
 * Builds the JSON body for the rebate gear list request from five string fields.
 */
package com.norlatro.layout.bean.request;

import com.google.gson.Gson;

/**
 * 返利档位列表请求体: 这个账号的这个角色在这个区服能领的档位
 */
public class RebateGearListRequestBody {
    private String platId;
    private String originalGamePid;
    private String playerAccount;
    private String roleId;
    private String serverId;

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public void setOriginalGamePid(String originalGamePid) {
        this.originalGamePid = originalGamePid;
    }

    public void setPlayerAccount(String playerAccount) {
        this.playerAccount = playerAccount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Serializes this object with a default Gson, which leaves null fields out; for example, with
     * only roleId and serverId set, the JSON has just those two keys.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
