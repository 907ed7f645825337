/*
 * Stand-in for the melvenor platform framework's order bean (host program): the host fills it and
 * hands it to the plug-in's payPlatformSdk.
 */
package com.melvenor.game.sdk.platform;

public class PayData {
    private double money;
    private String boRanOrderNum;
    private String roleName;
    private String roleId;
    private String productName;
    private String productDec;
    private String serverId;
    private String serverName;
    private String extInfo;

    public double getMoney() { return money; }
    public void setMoney(double money) { this.money = money; }
    public String getBoRanOrderNum() { return boRanOrderNum; }
    public void setBoRanOrderNum(String boRanOrderNum) { this.boRanOrderNum = boRanOrderNum; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDec() { return productDec; }
    public void setProductDec(String productDec) { this.productDec = productDec; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getExtInfo() { return extInfo; }
    public void setExtInfo(String extInfo) { this.extInfo = extInfo; }
}
