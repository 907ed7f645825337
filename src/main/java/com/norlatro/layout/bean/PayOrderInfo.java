/*
 * Holds the order a game passes in: ids, product, server, player and a free extra string, with
 * amount as the only number. It implements Serializable without a serialVersionUID, so the JVM
 * computes one, and PayInfoWrapper and PreOrderInfo inherit every field.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 游戏传入的支付订单
 */
public class PayOrderInfo implements Serializable {
    private String order;
    /**
     * A double, so amounts such as 0.1 are not held exactly; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double amount;
    private String productId;
    private String productName;
    /**
     * The server is stored as a number string plus a name, and nothing here checks that the two
     * match.
     */
    private String serverNum;
    private String serverName;
    private String playerId;
    private String playerName;
    /**
     * Stored as given; this class never reads or changes it.
     */
    private String extra;
    private String userName;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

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

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
