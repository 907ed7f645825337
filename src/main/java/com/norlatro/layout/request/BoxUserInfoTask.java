/*
 * Logs in through a box authorization: it keeps the box token and user name given at construction.
 * When the AbstractLoginLoader base asks for user info, it sends them to ApiRequests.boxLogin and
 * returns the reply wrapped as UserInfo.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.api.ApiRequests;

import java.lang.reflect.Type;

/**
 * <p>Description: 登录任务：盒子授权登录</p>
 */

public class BoxUserInfoTask extends AbstractLoginLoader {

    private String boxToken;
    private String userName;

    public BoxUserInfoTask(Context context, String boxToken, String userName) {
        super(context);
        this.boxToken = boxToken;
        this.userName = userName;
    }

    /**
     * vaptchaToken and scene are inherited from AbstractLoginLoader; only boxToken and userName come
     * from this constructor.
     */
    @Override
    public ResultWrapper<UserInfo> fetchUserInfo() throws Exception {
        // Capturing ResultWrapper<UserInfo> through an anonymous subclass keeps the full generic
        // type at runtime, so the reply body is parsed into UserInfo rather than left untyped.
        Type resultType = new TypeToken<ResultWrapper<UserInfo>>(){}.getType();
        return ApiRequests.boxLogin(resultType, boxToken, userName, vaptchaToken, scene);
    }

}
