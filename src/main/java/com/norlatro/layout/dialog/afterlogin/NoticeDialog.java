/*
 * initDialog builds the whole dialog once. For each notice it makes a menu item, a web page view
 * and an indicator dot, stored in three lists at the notice's index. The ViewPager shows these
 * prebuilt pages, and two page-change listeners run on each selection: NoticePageChangeListener,
 * then one that marks the notice read. Package-level static accessors expose the private state,
 * and the notices themselves are changed in place (position, selection and red dot).
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.NoticeReadTask;
import com.norlatro.layout.widget.H5SimpleView;
import com.norlatro.layout.widget.NoticeMenuItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 公告弹窗：左侧是公告标题菜单（NoticeMenuClickListener），右侧每条公告一页网页
 * （NoticePageChangeListener 切页），下方圆点指示当前页，关闭按钮由 NoticeCloseListener 处理。
 * 打开一条有红点（未读）的公告即由 NoticeReadTask 标记已读，成功后红点消失
 */
public class NoticeDialog extends BaseContextDialog {

    /**
     * The caller's list, used directly; its NoticeInfo objects are edited in place, so the caller
     * sees those changes.
     */
    private final ArrayList<NoticeInfo> noticeList;
    /**
     * menuViews, pageViews and indicatorViews each hold one entry per notice, at the same index as
     * in noticeList.
     */
    private final List<NoticeMenuItemView> menuViews = new ArrayList<NoticeMenuItemView>();
    private final List<View> pageViews = new ArrayList<View>();
    private final List<ImageView> indicatorViews = new ArrayList<ImageView>();
    private ViewPager pager;
    private H5SimpleView currentView;
    private int currentPage;

    public NoticeDialog(Context context, ArrayList<NoticeInfo> noticeList) {
        super(context);
        this.noticeList = noticeList;
        setCancelable(false);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_notice");
    }

    @Override
    public void initDialog() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        LinearLayout menuLayout = (LinearLayout) res.getWidgetView(mContentView, "mixsdk_notice_layout_menu");
        LinearLayout indicatorLayout = (LinearLayout) res.getWidgetView(mContentView, "mixsdk_notice_layout_indicator");
        pager = (ViewPager) res.getWidgetView(mContentView, "mixsdk_notice_viewpager");
        res.getWidgetView(mContentView, "mixsdk_notice_iv_close").setOnClickListener(new NoticeCloseListener(this));

        for (int i = 0; i < noticeList.size(); i++) {
            NoticeInfo info = noticeList.get(i);
            // The index is stored in the notice, and only the first notice is marked selected,
            // matching the page the pager opens on.
            info.setPosition(i);
            info.setSelected(i == 0);
            NoticeMenuItemView menuView = new NoticeMenuItemView(mContext, info);
            menuView.setMainMenuItemClickListener(new NoticeMenuClickListener(this, i));
            menuViews.add(menuView);
            menuLayout.addView(menuView);
            pageViews.add(new H5SimpleView(mContext, info.getDetailUrl()));
            ImageView indicator = new ImageView(mContext);
            indicator.setImageDrawable(res.getDrawable(i == 0 ? "mixsdk_background_round_2" : "mixsdk_background_round_1"));
            indicatorViews.add(indicator);
            indicatorLayout.addView(indicator);
        }
        // All pages are built up front and the adapter only attaches and detaches them.
        // destroyItem removes a view from the pager but leaves it in pageViews for reuse.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new NoticePageChangeListener(this));
        // Registered after NoticePageChangeListener, so it runs second on each selection.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markRead(noticeList.get(position));
            }
        });
        // ViewPager does not report the initial page through onPageSelected, so page 0 is
        // activated and marked read here. An empty list skips this step.
        if (!pageViews.isEmpty()) {
            // Every entry in pageViews is an H5SimpleView built in the loop above, so the cast
            // holds.
            currentView = (H5SimpleView) pageViews.get(0);
            currentView.onPageSelectionChanged(true);
            markRead(noticeList.get(0));
        }
    }

    private void markRead(final NoticeInfo info) {
        // Only a red dot of exactly "1" sends a request; null or any other value returns. Until
        // the reply sets the dot to "0", selecting the page again sends another request.
        if (!"1".equals(info.getRedDot())) {
            return;
        }
        // just opened: 0 seconds read so far
        new NoticeReadTask(mContext).markNoticeRead(info.getId(), "0", new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Code 1 clears the dot on the notice object. Any other code leaves it at "1", so
                // the next selection tries again.
                if (code == 1) {
                    info.setRedDot("0");
                    // Redraws every menu item, not just this notice's.
                    refreshMenu(NoticeDialog.this);
                }
            }
        });
    }

    /**
     * The package-level accessors below give other classes in this package the dialog's private
     * fields; the lists are returned directly, not copied.
     */
    static ArrayList<NoticeInfo> getNoticeList(NoticeDialog dialog) {
        return dialog.noticeList;
    }

    static ViewPager getPager(NoticeDialog dialog) {
        return dialog.pager;
    }

    /** 按各公告的选中状态重画菜单 */
    static void refreshMenu(NoticeDialog dialog) {
        for (NoticeMenuItemView menuView : dialog.menuViews) {
            menuView.refresh();
        }
    }

    static List<View> getPageViews(NoticeDialog dialog) {
        return dialog.pageViews;
    }

    static int getCurrentPage(NoticeDialog dialog) {
        return dialog.currentPage;
    }

    static void setCurrentPage(NoticeDialog dialog, int page) {
        dialog.currentPage = page;
    }

    static void setCurrentView(NoticeDialog dialog, H5SimpleView view) {
        dialog.currentView = view;
    }

    static List<ImageView> getIndicatorViews(NoticeDialog dialog) {
        return dialog.indicatorViews;
    }
}
