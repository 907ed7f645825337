/*
 * Holds one string; nothing here decodes it, and an unset value reads null.
 */
package com.norlatro.layout.bean.response;

/**
 * 服务器返回的外层数据: responseData 是加密后的结果
 */
public class ResponseData {
    private String responseData;

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }
}
