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
    /**
     * Kept apart from the inherited password field, which fetchUserInfo also sends.
     */
    private String password2;

    public AccountUserInfoTask(Context context, String account, String RAPassword) {
        super(context);
        this.account = account;
        this.password2 = RAPassword;
    }

    @Override
    public ResultWrapper<UserInfo> fetchUserInfo() throws Exception {
        Type resultType = new TypeToken<ResultWrapper<UserInfo>>() {}.getType();
        // The local account field hides the parent's, so super.account is needed to reach the
        // inherited one.
        return ApiRequests.login(resultType, account, password2, super.account, password);
    }

}
