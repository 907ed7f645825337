/*
 * Keeps a NoticeDialog's pages and indicator dots in step with its ViewPager. When a page is
 * selected, the previously current H5SimpleView is told it lost selection, the new one is told it
 * gained it and is stored as the dialog's current view and page, and then every indicator image is
 * redrawn. All dialog state is reached through NoticeDialog's static accessors, so the page list,
 * the current page index and the indicator list must be set before the first page change.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.support.v4.view.ViewPager;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.widget.H5SimpleView;
import com.ylwl.fixpatch.AntilazyLoad;

class NoticePageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * The dialog whose page views, indicator views and current-page state this listener reads and
     * writes.
     */
    final NoticeDialog dialog;

    NoticePageChangeListener(NoticeDialog dialog) {
        this.dialog = dialog;
        // never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The old page is told it is deselected before the current page index is overwritten;
     * reversing these steps would notify the new page twice.
     */
    @Override
    public void onPageSelected(int position) {
        // Any exception, for example an index outside the page or indicator list or a page that is
        // not an H5SimpleView, is printed and stops the update at that step, so the steps after it
        // do not run.
        try {
            ((H5SimpleView)NoticeDialog.getPageViews(this.dialog).get(NoticeDialog.getCurrentPage(this.dialog))).onPageSelectionChanged(false);
            H5SimpleView selectedView = (H5SimpleView)NoticeDialog.getPageViews(this.dialog).get(position);
            selectedView.onPageSelectionChanged(true);
            NoticeDialog.setCurrentView(this.dialog, selectedView);
            NoticeDialog.setCurrentPage(this.dialog, position);

            // Loops over the page count, so the indicator list must be at least as long as the
            // page list. Null indicators are skipped.
            for(int index = 0; index < NoticeDialog.getPageViews(this.dialog).size(); ++index) {
                // Example: with three pages and position 1, indicator 1 gets the round_2 drawable
                // and indicators 0 and 2 get the round_1 drawable.
                if (index == position) {
                    if (NoticeDialog.getIndicatorViews(this.dialog).get(index) != null) {
                        NoticeDialog.getIndicatorViews(this.dialog).get(index).setImageDrawable(ReflectResource.getInstance(this.dialog.mContext).getDrawable("mixsdk_background_round_2"));
                    }
                } else if (NoticeDialog.getIndicatorViews(this.dialog).get(index) != null) {
                    NoticeDialog.getIndicatorViews(this.dialog).get(index).setImageDrawable(ReflectResource.getInstance(this.dialog.mContext).getDrawable("mixsdk_background_round_1"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
