/*
 * Describes one order as the game sends it: amount, product, player and server fields, each with a
 * plain getter and setter. CsdkViewInf.csdkPay receives it together with the server's
 * DeepCreateResponse for that order.
 */
package com.lanritra.basicprj.bean;

/**
 * 支付订单信息, amount单位为元
 */
public class PayOrderInfoBean {
    /**
     * A double in yuan, so converting to fen means multiplying by 100: 6.0 becomes 600. Rounding
     * rather than truncating matters, because 0.29 * 100 is 28.999999999999996 in double
     * arithmetic.
     */
    private double amount;
    private String productId;
    private String productName;
    private String productDesc;
    private String playerCode;
    private String playerName;
    /**
     * Server number and name are Strings; 0 is not a possible default here, and an unset value is
     * null.
     */
    private String serverNum;
    private String serverName;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPlayerCode() {
        return playerCode;
    }

    public void setPlayerCode(String playerCode) {
        this.playerCode = playerCode;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
