// Stand-in for the channel SDK's (com.brsdk.android) role report: the fields the plug-in sets.
package com.brsdk.android.bean;

public class BRSdkRole {
    public enum Gender {male}

    public enum Event {create, online, levelUp, offline, other}

    private String roleId, roleName, roleLevel, serverId, serverName, balance, createTime;
    private String partyId, partyName, vipLevel, rolePower, reincarnation, profession;
    private Gender gender;
    private Event roleEvent;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setPartyId(String partyId) { this.partyId = partyId; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }
    public void setReincarnation(String reincarnation) { this.reincarnation = reincarnation; }
    public void setProfession(String profession) { this.profession = profession; }
    public void setGender(Gender gender) { this.gender = gender; }
    public Event getRoleEvent() { return roleEvent; }
    public void setRoleEvent(Event roleEvent) { this.roleEvent = roleEvent; }
}
