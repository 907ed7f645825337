package com.norlatro.layout.request;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Captures ResultWrapper<RealNameVerifiedInfo> at runtime for Gson; it holds its
 * AnonymousClassRealNameTask1.
 */
class PayResultTypeToken extends TypeToken<ResultWrapper<RealNameVerifiedInfo>> {

    final AnonymousClassRealNameTask1 outer;

    PayResultTypeToken(AnonymousClassRealNameTask1 outer) {
        super();
        this.outer = outer;
        // Never true; only keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
