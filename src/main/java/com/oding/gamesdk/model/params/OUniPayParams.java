/*
 * Adds the game's setter names to PayOrderInfo, each storing its value through the matching
 * PayOrderInfo setter. An order built with either set of names is therefore the same object to the
 * SDK, while setProductDesc stores nothing.
 */
package com.oding.gamesdk.model.params;

import com.norlatro.layout.bean.PayOrderInfo;

/**
 * 支付参数：即 SDK 的 PayOrderInfo，各设置名对应到 PayOrderInfo 的字段
 */
public class OUniPayParams extends PayOrderInfo {

    public void setOrderId(String orderId) {
        setOrder(orderId);
    }

    public void setRoleId(String roleId) {
        setPlayerId(roleId);
    }

    public void setRoleName(String roleName) {
        setPlayerName(roleName);
    }

    public void setGameServerId(String gameServerId) {
        setServerNum(gameServerId);
    }

    public void setGameServerName(String gameServerName) {
        setServerName(gameServerName);
    }

    /**
     * PayOrderInfo has no description field: the SDK's order goes with the product name only.
     */
    public void setProductDesc(String productDesc) {
    }
}
