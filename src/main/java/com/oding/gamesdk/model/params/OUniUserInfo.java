/*
 * Copies an SDK UserInfo through the two-argument constructor and exposes its user name as the
 * game name.
 */
package com.oding.gamesdk.model.params;

import com.norlatro.layout.bean.UserInfo;

/**
 * 登录用户信息：即 SDK 的 UserInfo(不带密码)，游戏内用户名即 SDK 的用户名
 */
public class OUniUserInfo extends UserInfo {

    public OUniUserInfo(UserInfo info) {
        super(info, false);
    }

    public String getGameName() {
        return getUserName();
    }
}
