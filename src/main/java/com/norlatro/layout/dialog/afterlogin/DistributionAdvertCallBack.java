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
 * Applies an advert result to a DistributionDescDialog. Unlike the exit dialog, neither view is
 * reset to invisible first, so only the branches below change visibility.
 */
class DistributionAdvertCallBack implements ActionCallBack {
    final DistributionDescDialog dialog;

    DistributionAdvertCallBack(DistributionDescDialog dialog) {
        this.dialog = dialog;
        // never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int resultCode, Object result) {
        if (resultCode == 1) {
            // The info is stored on the dialog before anything else, because every later check and
            // both image callbacks read it back from there.
            DistributionDescDialog.setAdvertInfo(this.dialog, (AdvertInfo)result);
            if (DistributionDescDialog.getAdvertInfo(this.dialog) != null && !TextUtils.isEmpty(DistributionDescDialog.getAdvertInfo(this.dialog).getCarouselImage())) {
                DistributionDescDialog.getAdGifView(this.dialog).setVisibility(View.VISIBLE);
                // The image is fetched only if it starts with "http" and is over 20 characters.
                // Otherwise the advert view shows the default drawable.
                if (DistributionDescDialog.getAdvertInfo(this.dialog).getCarouselImage() != null && DistributionDescDialog.getAdvertInfo(this.dialog).getCarouselImage().startsWith("http") && DistributionDescDialog.getAdvertInfo(this.dialog).getCarouselImage().length() > 20) {
                    DistributionDescDialog.getAdvertLoader(this.dialog).loadImage(new ImageRequestListener() {
                        {
                            // never runs; only references AntilazyLoad
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.class);
                            }
                        }

                        @Override
                        public boolean onResourceReady(final String path, final Bitmap bitmap) {
                            DistributionDescDialog.getAdGifView(DistributionAdvertCallBack.this.dialog).setGifImageByPath(path, 1, ReflectResource.getInstance(DistributionDescDialog.getContextOnResourceReady(DistributionAdvertCallBack.this.dialog)).getDrawable("mixsdk_ic_default"));
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(Drawable drawable) {
                            // On failure the advert view keeps the default drawable only if the
                            // link passes the same http and over-20 check. Otherwise the text
                            // message is shown in its place.
                            if (DistributionDescDialog.getAdvertInfo(DistributionAdvertCallBack.this.dialog).getCarouselLink() != null && DistributionDescDialog.getAdvertInfo(DistributionAdvertCallBack.this.dialog).getCarouselLink().startsWith("http") && DistributionDescDialog.getAdvertInfo(DistributionAdvertCallBack.this.dialog).getCarouselLink().length() > 20) {
                                DistributionDescDialog.getAdGifView(DistributionAdvertCallBack.this.dialog).setDefaultDrawable(ReflectResource.getInstance(DistributionDescDialog.getContextOnLoadFailed(DistributionAdvertCallBack.this.dialog)).getDrawable("mixsdk_ic_default"));
                            } else {
                                DistributionDescDialog.getAdGifView(DistributionAdvertCallBack.this.dialog).setVisibility(View.INVISIBLE);
                                DistributionDescDialog.getMsgInfoView(DistributionAdvertCallBack.this.dialog).setVisibility(View.VISIBLE);
                            }

                            return true;
                        }
                    }, DistributionDescDialog.getAdvertInfo(this.dialog).getCarouselImage(), DistributionDescDialog.getAdGifView(this.dialog), true, ReflectResource.getInstance(DistributionDescDialog.getContextForLoading(this.dialog)).getDrawable("mixsdk_ic_default"), 1);
                } else {
                    DistributionDescDialog.getAdGifView(this.dialog).setDefaultDrawable(ReflectResource.getInstance(DistributionDescDialog.getContextForDefault(this.dialog)).getDrawable("mixsdk_ic_default"));
                }
            } else {
                // A success code without an image URL falls back to the text message, the same as
                // a failure code.
                DistributionDescDialog.getMsgInfoView(this.dialog).setVisibility(View.VISIBLE);
            }
        } else {
            DistributionDescDialog.getMsgInfoView(this.dialog).setVisibility(View.VISIBLE);
        }

    }
}
