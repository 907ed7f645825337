package com.norlatro.layout.request;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Subclassing TypeToken keeps ResultWrapper<FloatInfoResponse> readable at runtime, so Gson can
 * build the typed payload.
 */
class BoxFloatInfoTypeToken extends TypeToken<ResultWrapper<FloatInfoResponse>> {

    final FloatInfoTask outer;

    BoxFloatInfoTypeToken(FloatInfoTask outer) {
        super();
        this.outer = outer;
        // Never true; only keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
