/*
 * Implements the CollectInterface hooks by turning an app activation into a device-activation
 * report through DeviceActivateTask. The caller passes a Context on each onAppActive call; no
 * field keeps it, and the only shared state is the constant TAG. The report's outcome reaches only
 * the log, so the caller gets no result and can't tell success from failure.
 */
package com.norlatro.layout.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.pudding.log.Logger;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.DeviceActivateTask;
import com.norlatro.messagecollect.collect.CollectInterface;

/**
 * Only the app-active hook does any work here. Every other hook in the interface is left empty, so
 * login, register, purchase, retention and lifecycle events do nothing in this collector.
 */
public class DouYinApiCollector implements CollectInterface {

    /**
     * Nothing is stored here, so onAppActive works whether or not init ran first; it needs only
     * the Context handed to it.
     */
    @Override
    public void init(Context mContext, String appKey, String protocolVersion, String appId) {

    }

    /**
     * Role level, server and role id are not kept, so activation reporting never depends on role
     * data.
     */
    @Override
    public void submitRoleInfo(int roleLev, String serverId, String roleID) {

    }

    @Override
    public void onAppActive(Context context) {
        // Logged before the task is built, so every activation shows in logcat under TAG whatever
        // the report's result.
        Log.d(TAG,"DouYin onAppActive");
        // Each activation builds a new DeviceActivateTask on the given context. The callback
        // ignores the code and data it receives and always logs the same success line.
        new DeviceActivateTask(context).reportAppActive(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                Logger.i("onAppActive success");
            }
        });
    }

    @Override
    public void onNextDayStay() {

    }

    @Override
    public void onWeekStay() {

    }

    @Override
    public void on2dayStay() {

    }

    @Override
    public void on3dayStay() {

    }

    @Override
    public void on4dayStay() {

    }

    @Override
    public void on5dayStay() {

    }

    @Override
    public void on6dayStay() {

    }

    @Override
    public void on14dayStay() {

    }

    @Override
    public void on30dayStay() {

    }

    @Override
    public void on24hStay() {

    }

    @Override
    public void onEventLogin(String userID, boolean isSuccess) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRegisterClick() {

    }

    @Override
    public void onEventRegister(String userID, boolean isSuccess) {

    }

    @Override
    public void onOrderSubmit(int priceInFen) {

    }

    @Override
    public void onEventPurchase(String orderID, String currencyAmount, String currencyName, int value, String channel, boolean sucess, int priceInFen, String itemName) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onAppCreate(Application application) {

    }

    @Override
    public void setUserUniqueID(String uniqueID) {

    }

    /**
     * Same value as KsApiCollector's TAG, so both collectors' debug lines fall under one logcat
     * filter.
     */
    private static final String TAG = "motitor_sdk";
}
