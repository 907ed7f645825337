package com.norlatro.layout.adapter;

import android.view.View;

import com.norlatro.layout.bean.welfare.RebateGearItemBean;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Keeps the bean fixed at construction, so a click reports that bean even after the row is
 * rebound.
 */
class ServiceNameAdapter$7 implements View.OnClickListener {
    final ServiceNameAdapter adapter;
    final RebateGearItemBean bean;

    ServiceNameAdapter$7(ServiceNameAdapter adapter, RebateGearItemBean bean) {
        this.adapter = adapter;
        this.bean = bean;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Sends the fixed code 1 and the captured bean to the adapter's receive callback.
        ServiceNameAdapter.getReceiveCallback(adapter).onActionResult(1, bean);
    }
}
