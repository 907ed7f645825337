/*
 * Takes the advert lookup result for an ExitGameDialog and decides what the exit dialog shows:
 * either the advert view, loaded from the carousel URL or given the default drawable, or the plain
 * text message. It reads and writes the dialog only through ExitGameDialog's static accessors. The
 * image listener can change the same views again later, when loading ends.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.pudding.imageloader.ImageRequestListener;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Applies an advert result to an ExitGameDialog. Neither view is reset to invisible here; the
 * exit dialog hides both before handing the result on, so only the branches below show one.
 */
class ExitAdvertCallBack implements ActionCallBack {
    /**
     * The dialog whose advert info and views every branch updates.
     */
    final ExitGameDialog dialog;

    ExitAdvertCallBack(ExitGameDialog dialog) {
        this.dialog = dialog;
        // never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int resultCode, Object result) {
        // Code 1 is the only success; any other code shows the text message without reading
        // result.
        if (resultCode == 1) {
            // The info is stored on the dialog before anything else, because every later check and
            // both image callbacks read it back from there.
            ExitGameDialog.setAdvertInfo(this.dialog, (AdvertInfo)result);
            // A result that is not an AdvertInfo fails at the cast above with ClassCastException.
            // A null result, or a carousel image that is null or empty, goes to the text-message
            // branch.
            if (ExitGameDialog.getAdvertInfo(this.dialog) != null && !TextUtils.isEmpty(ExitGameDialog.getAdvertInfo(this.dialog).getCarouselImage())) {
                ExitGameDialog.getAdGifView(this.dialog).setVisibility(View.VISIBLE);
                // The image is fetched only if it starts with "http" and is over 20 characters.
                // Otherwise the advert view shows the default drawable.
                if (ExitGameDialog.getAdvertInfo(this.dialog).getCarouselImage() != null && ExitGameDialog.getAdvertInfo(this.dialog).getCarouselImage().startsWith("http") && ExitGameDialog.getAdvertInfo(this.dialog).getCarouselImage().length() > 20) {
                    // The default drawable goes to the loader and is also used by both listener
                    // callbacks; the other arguments are passed as given.
                    ExitGameDialog.getImageLoader(this.dialog).loadImage(new ImageRequestListener() {
                        {
                            // never runs; only references AntilazyLoad
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.class);
                            }
                        }

                        @Override
                        public boolean onResourceReady(final String path, final Bitmap bitmap) {
                            // Shows the loaded file by its path rather than by the bitmap
                            // argument, passing the default drawable along.
                            ExitGameDialog.getAdGifView(ExitAdvertCallBack.this.dialog).setGifImageByPath(path, 1, ReflectResource.getInstance(ExitAdvertCallBack.this.dialog.mContext).getDrawable("mixsdk_ic_default"));
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(Drawable drawable) {
                            // On failure the advert view keeps the default drawable only if the
                            // link passes the same http and over-20 check. Otherwise the text
                            // message is shown in its place.
                            if (ExitGameDialog.getAdvertInfo(ExitAdvertCallBack.this.dialog).getCarouselLink() != null && ExitGameDialog.getAdvertInfo(ExitAdvertCallBack.this.dialog).getCarouselLink().startsWith("http") && ExitGameDialog.getAdvertInfo(ExitAdvertCallBack.this.dialog).getCarouselLink().length() > 20) {
                                ExitGameDialog.getAdGifView(ExitAdvertCallBack.this.dialog).setDefaultDrawable(ReflectResource.getInstance(ExitAdvertCallBack.this.dialog.mContext).getDrawable("mixsdk_ic_default"));
                            } else {
                                ExitGameDialog.getAdGifView(ExitAdvertCallBack.this.dialog).setVisibility(View.INVISIBLE);
                                ExitGameDialog.getMsgInfoView(ExitAdvertCallBack.this.dialog).setVisibility(View.VISIBLE);
                            }

                            return true;
                        }
                    }, ExitGameDialog.getAdvertInfo(this.dialog).getCarouselImage(), ExitGameDialog.getAdGifView(this.dialog), true, ReflectResource.getInstance(this.dialog.mContext).getDrawable("mixsdk_ic_default"), 1);
                } else {
                    // Reached, for example, for a 16-character image string starting with "http":
                    // it is not over 20 characters, so no load is attempted.
                    ExitGameDialog.getAdGifView(this.dialog).setDefaultDrawable(ReflectResource.getInstance(this.dialog.mContext).getDrawable("mixsdk_ic_default"));
                }
            } else {
                // A success code without an image URL falls back to the text message, the same as
                // a failure code.
                ExitGameDialog.getMsgInfoView(this.dialog).setVisibility(View.VISIBLE);
            }
        } else {
            ExitGameDialog.getMsgInfoView(this.dialog).setVisibility(View.VISIBLE);
        }

    }
}
