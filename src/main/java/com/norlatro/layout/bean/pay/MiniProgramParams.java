/*
 * Holds a list of name/value pairs; the getter returns the stored list itself, so changes made
 * through it affect this object.
 */
package com.norlatro.layout.bean.pay;

import com.pudding.net28.http.NameValuePair;
import java.util.ArrayList;

/**
 * 小程序支付参数(已签名)
 */
public class MiniProgramParams {
    private ArrayList<NameValuePair> params;

    public ArrayList<NameValuePair> getParams() {
        return params;
    }

    public void setParams(ArrayList<NameValuePair> params) {
        this.params = params;
    }
}
