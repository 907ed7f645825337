package com.norlatro.layout.adapter;

import android.view.View;

import com.norlatro.layout.register.ActionManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Click handler tied to one adapter instance.
 */
class ServiceNameAdapter$2 implements View.OnClickListener {
    final ServiceNameAdapter adapter;

    ServiceNameAdapter$2(ServiceNameAdapter adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens through ActionManager, using the context obtained from the adapter.
        ActionManager.getInstance().open(ServiceNameAdapter.getContext(adapter));
    }
}
