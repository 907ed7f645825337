// Stand-in for the channel SDK's (com.brsdk.android) pay order: the fields the plug-in sets.
package com.brsdk.android.bean;

public class BRSdkPay {
    private String extInfo, productId, productName, productDesc, productCount, productPrice;
    private String currencyName, exchangeRate, roleId, roleName, serverId, serverName;

    public String getExtInfo() { return extInfo; }
    public void setExtInfo(String extInfo) { this.extInfo = extInfo; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setProductCount(String productCount) { this.productCount = productCount; }
    public String getProductPrice() { return productPrice; }
    public void setProductPrice(String productPrice) { this.productPrice = productPrice; }
    public void setCurrencyName(String currencyName) { this.currencyName = currencyName; }
    public void setExchangeRate(String exchangeRate) { this.exchangeRate = exchangeRate; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
}
