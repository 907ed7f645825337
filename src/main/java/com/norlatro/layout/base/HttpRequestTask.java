/*
 * Sets the expected state to "0", so a ResultWrapper with no error code and a state of "0" or null
 * counts as success.
 */
package com.norlatro.layout.base;

import android.content.Context;

import com.norlatro.layout.callback.function.RequestCallBack;

/**
 * Request task for the SDK's own server and the V2 aggregate login: state "0" is success.
 */
public class HttpRequestTask extends CancellableTask {

    public HttpRequestTask(Context context, RequestCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public String getExpectedState() {
        return "0";
    }
}
