/*
 * Stand-in for pudding's image loader (com.pudding.imageloader.ImageRequestListener): told on the
 * main thread how a load ended. Returning true means the listener has shown the result itself,
 * so the loader leaves the view alone.
 */
package com.pudding.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageRequestListener {

    /** path: the local file the image was downloaded to; bitmap: the image decoded. */
    boolean onResourceReady(String path, Bitmap bitmap);

    /** errorDrawable: the drawable the call gave for failures, or null. */
    boolean onLoadFailed(Drawable errorDrawable);
}
