/*
 * Works like HttpRequestTask except that "1" is the only non-null state accepted, so a "0" state
 * maps to a failure here.
 */
package com.norlatro.layout.base;

import android.content.Context;

import com.norlatro.layout.callback.function.RequestCallBack;

/**
 * Request task for the V1 aggregate login: state "1" is success.
 */
public class LegacyRequestTask extends CancellableTask {

    public LegacyRequestTask(Context context, RequestCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public String getExpectedState() {
        return "1";
    }
}
