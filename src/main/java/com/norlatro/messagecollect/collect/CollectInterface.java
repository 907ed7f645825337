/*
 * Contract through which CollectManager forwards lifecycle, retention and game events; an
 * implementation may map them onto an analytics library or leave them as empty bodies, as
 * DouYinCollector does for most of them.
 */
package com.norlatro.messagecollect.collect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface CollectInterface {
    /**
     * CollectManager.initColloctor passes its channel argument as appkey and its appKey argument
     * as appid.
     */
    public void init(Context context, String appkey, String appid, String channelCode);

    public void on14dayStay();

    public void on24hStay();

    public void on2dayStay();


    public void on30dayStay();


    public void on3dayStay();

    public void on4dayStay();

    public void on5dayStay();


    public void on6dayStay();

    public void onAppActive(Context context);


    /**
     * Called from CollectManager.init as soon as the collector is selected, before init is called.
     */
    public void onAppCreate(Application mApplication);


    public void onEventLogin(String userID, boolean isSucc);

    public void onEventPurchase(String orderID, String category, String name, int price,
                                String currency, boolean isSucc, int cointype, String payType);


    public void onEventRegister(String userID, boolean isSucc);

    public void onLogout();


    public void onNextDayStay();


    public void onOrderSubmit(int levelNum);

    public void onPause(Activity activity);



    public void onRegisterClick();

    public void onResume(Activity activity);

    public void onWeekStay();

    public void setUserUniqueID(String userUniqueID);

    public void submitRoleInfo(int roleLevel, String roleID, String roleName);
}
