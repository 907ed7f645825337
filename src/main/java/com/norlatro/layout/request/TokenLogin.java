/*
 * Overrides fetchUserInfo of AbstractLoginLoader to log in with a saved account's SDK token and
 * user name, both fixed at construction.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.data.UserSession;

import java.lang.reflect.Type;

/**
 * <p>Description: 登录任务：令牌登录(保存的账号)</p>
 * The refresh token is the one LoginFlow put in UserSession; the inherited vaptchaToken and scene
 * fields carry the risk-check token and scene given to login(...).
 */
public class TokenLogin extends AbstractLoginLoader {

    private String sdkToken;
    private String userName;

    public TokenLogin(Context context, String sdkToken, String userName) {
        super(context);
        this.sdkToken = sdkToken;
        this.userName = userName;
    }

    @Override
    public ResultWrapper<UserInfo> fetchUserInfo() throws Exception {
        Type resultType = new TypeToken<ResultWrapper<UserInfo>>() {}.getType();
        // The refresh token is read from UserSession at each call, not at construction, so a token
        // stored after this object was built is still used; userName fills two parameters.
        return ApiRequests.loginWithToken(resultType, sdkToken, UserSession.getRefreshToken(),
                userName, userName, vaptchaToken, scene);
    }

}
