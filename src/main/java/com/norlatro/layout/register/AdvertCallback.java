/*
 * Shows an advert when the action succeeds. Status 1 casts the response to AdvertInfo and passes
 * it to the presenter's payCenter.showAdvert, and any other status is ignored.
 */
package com.norlatro.layout.register;

import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 显示广告
 */
class AdvertCallback implements ActionCallBack {
    final PayPresenter presenter;

    AdvertCallback(PayPresenter presenter) {
        this.presenter = presenter;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int statue, Object response) {
        if (1 == statue) {
            presenter.payCenter.showAdvert((AdvertInfo) response);
        }
    }
}
