/*
 * Serves a fixed list of already built page views to a ViewPager. Each page's key object is the
 * view itself, which is why isViewFromObject can compare by identity.
 */
package com.norlatro.layout.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class PageViewAdapter extends PagerAdapter {

    private ArrayList<View> pageViews;

    public PageViewAdapter(ArrayList<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.isEmpty()?0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view at the same list index that instantiateItem added, so the list must not
        // be reordered while its pages are attached.
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
