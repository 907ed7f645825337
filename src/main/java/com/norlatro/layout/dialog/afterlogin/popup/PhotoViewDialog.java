/*
 * Shows a swipeable photo viewer over either a list of bitmaps or a list of image URLs, opened at
 * a given index. Each constructor fills one source and leaves the other null. A page indicator in
 * the form position/total is set at start-up and updated on each page change. The layout is chosen
 * by ServerConstants.screenOrientation.
 */
package com.norlatro.layout.dialog.afterlogin.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.manager.DialogManager;

import java.util.List;
import java.util.Locale;

public class PhotoViewDialog extends BaseDialog {
    private int mPosition;
    private List<String> urls;
    private List<Bitmap> bitmaps;
    private TextView pageIndicator;

    public PhotoViewDialog(Context context, int mPosition, List<String> urls) {
        super(context);
        this.mPosition = mPosition;
        this.urls = urls;
    }
    /**
     * List<String> and List<Bitmap> erase to the same type, so the swapped order of the int and
     * List parameters is what tells the two constructors apart.
     */
    public PhotoViewDialog(Context context, List<Bitmap> bitmaps, int mPosition) {
        super(context);
        this.mPosition = mPosition;
        this.bitmaps = bitmaps;
    }


    @Override
    public View getContentView() {
        if(ServerConstants.screenOrientation == ScreenType.SCREEN_LAND){
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_view_photo_land");}
        else {
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_view_photo");
        }
    }

    @Override
    public void initDialog() {
        ViewPager viewPager = (ViewPager) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_viewpager");
        pageIndicator = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_show_current_position");
        // Position 0 of 3 shows "1/3". If neither list has items, the indicator keeps the layout's
        // text.
        if (bitmaps != null && bitmaps.size() > 0) {
            pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", mPosition + 1, bitmaps.size()));
        }
        if (urls != null && urls.size() > 0) {
            pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", mPosition + 1, urls.size()));
        }

        ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().dismissPhotoViewDialog();
            }
        });
        // Clears the image loader's cache before any URL page is loaded.
        ImageLoader.getInstance().clearCache(mContext, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (bitmaps != null && bitmaps.size() > 0) {
                    pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, bitmaps.size()));
                }
                if (urls != null && urls.size() > 0) {
                    pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, urls.size()));
                }
            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // When bitmaps has items they give the page count; otherwise the URLs do, and 0 if
                // neither has items.
                if (bitmaps != null && bitmaps.size() > 0) {
                    return bitmaps.size();
                }
                if (urls != null && urls.size() > 0) {
                    return urls.size();
                }
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page inflates a new view, and the cast requires the root of that layout to
                // be an ImageView.
                ImageView photoView = (ImageView) ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_photo_view");
                if (bitmaps != null && bitmaps.size() > 0) {
                    Bitmap bm = bitmaps.get(position);
                    photoView.setImageBitmap(bm);
                    // A bitmap page is sized to the bitmap's own pixel width and height; a URL
                    // page uses the container's default layout params.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.width = bm.getWidth();
                    params.height = bm.getHeight();
                    container.addView(photoView, params);
                }
                if (urls != null && urls.size() > 0) {
                    ImageLoader.getInstance().loadImage(urls.get(position), photoView, true, "ViewPhotoDialog");
                    container.addView(photoView);
                }
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem returned, which is the identity
                // isViewFromObject relies on.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter, because selecting a page needs the adapter's page count.
        viewPager.setCurrentItem(mPosition);
    }
}
