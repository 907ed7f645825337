// Stand-in for the channel SDK's (com.brsdk.android) entry point, its sign-in and billing service.
// It asks nothing and answers at once through the listener set with setEventListener: init, login
// (a user with uid and token), role upload, logout and exit succeed; pay answers unpaid, unless a
// test has called markNextPayPaid() for the next pay.
package com.brsdk.android.core;

import android.content.Intent;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.event.BREventListener;

import java.util.UUID;

public class BRSdkApi {
    private static final BRSdkApi instance = new BRSdkApi();
    private BREventListener listener;
    private boolean nextPayPaid;

    public static BRSdkApi getInstance() {
        return instance;
    }

    public void setEventListener(BREventListener listener) {
        this.listener = listener;
    }

    private static BRSdkState ok() {
        return new BRSdkState(BRSdkState.Code.success, "success");
    }

    public void onInit() {
        listener.onProtocolEnd(ok());
        listener.onInitFinished(ok());
    }

    public void onLogin() {
        listener.onLoginFinished(ok(), new BRSdkUser("br10001", UUID.randomUUID().toString()));
    }

    public void onUpRole(BRSdkRole role) {
        listener.onUpRoleFinished(ok(), role);
    }

    /** For a test only: the next pay answers paid. */
    public void markNextPayPaid() {
        nextPayPaid = true;
    }

    public void onPay(BRSdkPay pay) {
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        listener.onPayFinished(paid ? ok() : new BRSdkState(BRSdkState.Code.failure, "unpaid"), pay);
    }

    public void onLogout() {
        listener.onLogoutFinished(ok());
    }

    public void onExit() {
        listener.onExitFinished(ok());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
