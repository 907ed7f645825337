package com.norlatro.layout.main;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.register.ActionManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Pay dialog result handler: the dialog is dismissed through ActionManager whatever the result.
 */
class MixSDK$11$1 implements ActionCallBack {
    final MixSDK$11 this$0;

    MixSDK$11$1(MixSDK$11 mixSDK$11) {
        this$0 = mixSDK$11;
        // Boolean.FALSE unboxes to false, so the print never runs; only the AntilazyLoad class
        // reference remains.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int actionCode, Object extraData) {
        ActionManager.getInstance().dismissPayDialog();
        // Any code other than 1 is a cancel, reported only when the host supplied a callback.
        if (actionCode != 1) {
            if (this$0.val$mPayCallBack != null) {
                this$0.val$mPayCallBack.onPayCancel();
            }
        }

    }

}
