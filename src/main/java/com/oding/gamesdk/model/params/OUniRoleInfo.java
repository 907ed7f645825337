/*
 * Gives RoleInfo the game's setter names: service id and name go to the server fields and
 * roleLevel goes to level, with no conversion.
 */
package com.oding.gamesdk.model.params;

import com.norlatro.layout.bean.RoleInfo;

/**
 * 游戏角色信息：即 SDK 的 RoleInfo，区服与等级的设置名对应到 RoleInfo 的字段
 */
public class OUniRoleInfo extends RoleInfo {

    public void setServiceId(String serviceId) {
        setServerId(serviceId);
    }

    public void setServiceName(String serviceName) {
        setServerName(serviceName);
    }

    public void setRoleLevel(int roleLevel) {
        setLevel(roleLevel);
    }
}
