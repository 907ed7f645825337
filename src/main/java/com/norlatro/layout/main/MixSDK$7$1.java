package com.norlatro.layout.main;

import com.ylwl.fixpatch.AntilazyLoad;

class MixSDK$7$1 implements Runnable {
    final MixSDK$7 this$0;

    MixSDK$7$1(MixSDK$7 mixSDK$7) {
        this$0 = mixSDK$7;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void run() {
        // Reports success, code 1, to the stored callback.
        this$0.val$mCallBack.onActionResult(1, "");
    }

}
