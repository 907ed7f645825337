package com.norlatro.layout.request;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Captures ResultWrapper<UserInfo>, so the payload parses as UserInfo.
 */
class AccountUserInfoTypeToken extends TypeToken<ResultWrapper<UserInfo>> {

    final UserInfoRequest outer;

    AccountUserInfoTypeToken(UserInfoRequest outer) {
        super();
        this.outer = outer;
        // Never true; only keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
