/*
 * Base for controllers: it keeps the given context in a public field that subclasses and callers
 * read directly.
 */
package com.norlatro.layout.base;

import android.content.Context;

/**
 * 控制器基类：holds the context that a controller's requests and screens run with.
 */
public abstract class BaseController {

    public Context mContext;

    public BaseController(Context context) {
        this.mContext = context;
    }
}
