/*
 * Holds a game role's report data: identity, server, level, money, profession, party, online state
 * and location fields. Only level, submitType and onLineState are ints, and they default to 0; the
 * other twenty fields are strings that default to null and are stored as given. No field is
 * validated or derived, and every field has a getter and a setter.
 */
package com.norlatro.layout.bean;

/**
 * 游戏角色信息
 */
public class RoleInfo {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * level is an int while vipLevel and towerLevel are strings, so converting between them needs
     * parsing, and "10" and "9" order differently as text than as numbers.
     */
    private int level;
    /**
     * An int with default 0, so a role whose submit type was never set reads as 0 and cannot be
     * told from an explicit 0.
     */
    private int submitType;
    /**
     * The creation time and offLineTime are stored as text, with no format enforced here.
     */
    private String roleCreateTime;
    /**
     * balance and rolePower are text, so a value such as "1.5e3" or "" passes through unchecked,
     * and arithmetic on them needs parsing first.
     */
    private String balance;
    private String vipLevel;
    private String rolePower;
    private String roleGender;
    private String professionId;
    private String profession;
    /**
     * Party id, party name, party role id and party role name are four independent strings;
     * clearing one does not clear the others.
     */
    private String partyId;
    private String partyName;
    private String partyRoleId;
    private String partyRoleName;
    /**
     * Defaults to 0, and the setter accepts any int with no range check.
     */
    private int onLineState;
    private String offLineTime;
    private String country;
    private String towerLevel;
    /**
     * The coordinates are one string and are not split into numbers here.
     */
    private String roleCoord;
    /**
     * Stored as text, with no format check.
     */
    private String roleIP;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public int getOnLineState() {
        return onLineState;
    }

    public void setOnLineState(int onLineState) {
        this.onLineState = onLineState;
    }

    public String getOffLineTime() {
        return offLineTime;
    }

    public void setOffLineTime(String offLineTime) {
        this.offLineTime = offLineTime;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTowerLevel() {
        return towerLevel;
    }

    public void setTowerLevel(String towerLevel) {
        this.towerLevel = towerLevel;
    }

    public String getRoleCoord() {
        return roleCoord;
    }

    public void setRoleCoord(String roleCoord) {
        this.roleCoord = roleCoord;
    }

    public String getRoleIP() {
        return roleIP;
    }

    public void setRoleIP(String roleIP) {
        this.roleIP = roleIP;
    }
}
