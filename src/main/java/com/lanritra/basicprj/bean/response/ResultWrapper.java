/*
 * Outer part of every server reply, returned by RequestCallBack.doInBackground. Because state is a
 * String, success is tested by string comparison, such as against "0" for the channel types named
 * in AppConfig.
 */
package com.lanritra.basicprj.bean.response;

/**
 * 服务器返回结果的外层: state为状态, errcMsg为提示信息
 */
public class ResultWrapper {
    private String state;
    private String errcMsg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getErrcMsg() {
        return errcMsg;
    }

    public void setErrcMsg(String errcMsg) {
        this.errcMsg = errcMsg;
    }
}
