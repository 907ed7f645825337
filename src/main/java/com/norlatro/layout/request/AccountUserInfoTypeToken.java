package com.norlatro.layout.request;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * The type argument is raw ResultWrapper, so the captured type names no payload class.
 */
class AccountUserInfoTypeToken extends TypeToken<ResultWrapper> {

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
