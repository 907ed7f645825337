/*
 * Stand-in for pudding's proxy context (com.pudding.resloader.ProxyContextImpl), the context that
 * the resource loader wraps around the host's context. Here the app's own resources are used, so
 * it is a plain ContextWrapper; getBaseContext gives the wrapped context.
 */
package com.pudding.resloader;

import android.content.Context;
import android.content.ContextWrapper;

public class ProxyContextImpl extends ContextWrapper {

    public ProxyContextImpl(Context base) {
        super(base);
    }
}
