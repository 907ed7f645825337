package com.norlatro.layout.main;

import com.norlatro.layout.constant.ServerConstants;
import com.ylwl.fixpatch.AntilazyLoad;

class MixSDK$8$1$1 implements Runnable {
    final MixSDK$8$1 this$1;

    MixSDK$8$1$1(MixSDK$8$1 outer) {
        this$1 = outer;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void run() {
        // Sets placeholder device values until real ones are read. This runnable only fetches the
        // AES data and does not start the interface request.
        ServerConstants.imei = "default_imei";
        ServerConstants.simulator = 0;
        ServerConstants.MODEL = "default_model";
        ServerConstants.phoneNumber = "00000000000";
        ServerConstants.LANGUAGE = "zh";
        ServerConstants.mac = "02:00:00:00:00:00";
        ServerConstants.ANDROID_ID = "default_androidid";
        MixSDK.getSuperAESData(this$1.this$0.val$mContext);
    }
}
