package com.norlatro.layout.request;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Captures ResultWrapper<RealNameVerifiedInfo> at runtime for Gson; it holds its
 * RealNameVerifierLite.
 */
class PayResultTypeToken extends TypeToken<ResultWrapper<RealNameVerifiedInfo>> {

    final RealNameVerifierLite outer;

    PayResultTypeToken(RealNameVerifierLite outer) {
        super();
        this.outer = outer;
        // Never true; only keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
