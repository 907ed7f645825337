// Stand-in for the channel SDK's (com.brsdk.android) event listener: the results of BRSdkApi's calls.
package com.brsdk.android.event;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;

public interface BREventListener {
    void onProtocolEnd(BRSdkState state);

    void onInitFinished(BRSdkState state);

    void onLoginFinished(BRSdkState state, BRSdkUser user);

    void onPayFinished(BRSdkState state, BRSdkPay pay);

    void onUpRoleFinished(BRSdkState state, BRSdkRole role);

    void onLogoutFinished(BRSdkState state);

    void onExitFinished(BRSdkState state);
}
