/*
 * Generic result holder: the fixed fields carry the status and messages, and data has type T, so
 * each request picks its own payload type. Subclasses such as DeepCreateResponse and
 * DeepLoginResponse add their own fields beside these. Every field has a plain getter and setter
 * and no checks.
 */
package com.norlatro.layout.bean.response;

/**
 * 服务器返回的结果. state 是结果码, errMsg/errcMsg 是消息, data 是内容(类型由 TypeToken 给出);
 * accessToken、account、localHostURL 由 SDK 在请求后填入
 */
public class ResultWrapper<T> {
    /**
     * A string, not an int, so callers must compare it with equals; a missing state reads null.
     */
    private String state;
    private String errMsg;
    private String errcMsg;
    private String error_code;
    private String inLimit;
    /**
     * Stays null when nothing sets it, so callers must check for null before using the payload.
     */
    private T data;
    private Object download_notice_data;
    /**
     * These last three fields are ordinary properties; nothing in this class fills them, so they
     * stay null until a setter is called.
     */
    private String accessToken;
    private String account;
    private String localHostURL;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrcMsg() {
        return errcMsg;
    }

    public void setErrcMsg(String errcMsg) {
        this.errcMsg = errcMsg;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getInLimit() {
        return inLimit;
    }

    public void setInLimit(String inLimit) {
        this.inLimit = inLimit;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Object getDownload_notice_data() {
        return download_notice_data;
    }

    public void setDownload_notice_data(Object download_notice_data) {
        this.download_notice_data = download_notice_data;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLocalHostURL() {
        return localHostURL;
    }

    public void setLocalHostURL(String localHostURL) {
        this.localHostURL = localHostURL;
    }
}
