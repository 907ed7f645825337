package com.norlatro.layout.bean.request;

import com.google.gson.Gson;

/**
 * 返利档位列表请求体
 */
public class RebateGearListRequestBody {
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
