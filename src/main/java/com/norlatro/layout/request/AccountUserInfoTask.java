/*
 * Logs in with an account and password: when the AbstractLoginLoader base asks for user info, it
 * sends the stored credentials with the inherited vaptchaToken and scene to ApiRequests.login. It
 * returns the reply as a ResultWrapper holding UserInfo.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.api.ApiRequests;

import java.lang.reflect.Type;

/**
 * <p>Description: 登录任务：账号密码登录</p>
 */

public class AccountUserInfoTask extends AbstractLoginLoader {

    private String account;
    private String password;

    public AccountUserInfoTask(Context context, String account, String password) {
        super(context);
        this.account = account;
        this.password = password;
    }

    @Override
    public ResultWrapper<UserInfo> fetchUserInfo() throws Exception {
        // The anonymous TypeToken subclass keeps the UserInfo type argument at runtime, which a
        // class literal would erase, so the wrapper's payload can be parsed as UserInfo.
        Type resultType = new TypeToken<ResultWrapper<UserInfo>>() {}.getType();
        return ApiRequests.login(resultType, account, password, vaptchaToken, scene);
    }

}
