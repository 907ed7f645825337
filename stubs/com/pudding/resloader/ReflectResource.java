/*
 * Stand-in for pudding's resource loader (com.pudding.resloader.ReflectResource): finds layouts,
 * widget ids, drawables, anims and raw files by name in the app's own resources
 * (getIdentifier in the given context's package) and inflates with that context.
 */
package com.pudding.resloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import java.io.InputStream;

public class ReflectResource {

    private final Context mContext;

    private ReflectResource(Context context) {
        mContext = context;
    }

    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    private int id(String name, String type) {
        int id = mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(type + "/" + name + " in " + mContext.getPackageName());
        }
        return id;
    }

    public int getLayoutId(String name) {
        return id(name, "layout");
    }

    public View getLayoutView(String name) {
        return LayoutInflater.from(mContext).inflate(getLayoutId(name), null);
    }

    /** The view under root whose id is named idName. */
    public View getWidgetView(View root, String idName) {
        return root.findViewById(id(idName, "id"));
    }

    public int getDrawableId(String name) {
        return id(name, "drawable");
    }

    public Drawable getDrawable(String name) {
        return mContext.getDrawable(getDrawableId(name));
    }

    public int getAnimId(String name) {
        return id(name, "anim");
    }

    /** A URL that a WebView loads straight from the app's assets. */
    public String getAssetsFilePath(String name) {
        return "file:///android_asset/" + name;
    }

    /** Opens res/raw/name. */
    public InputStream openRawResource(String name) {
        return mContext.getResources().openRawResource(id(name, "raw"));
    }
}
