package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * PullToRefreshLayout 里的列表: 告诉外层现在能不能下拉(在顶部)和上拉(在底部且还能加载更多),
 * 并把滚动方向报给 SimpleScrollListener
 */
public class PullableListView extends ListView implements AbsListView.OnScrollListener {

    public interface SimpleScrollListener {
        /** 列表往下翻(第一条可见项变大) */
        void scrollDown();

        /** 列表往回翻 */
        void scrollUp();

        /** 回到了第一条 */
        void scrollToFirstItem();
    }

    private boolean canLoadMore = true;

    private int lastFirstItem = 0;

    private List<SimpleScrollListener> scrollListeners = new ArrayList<>();

    public PullableListView(Context context) {
        this(context, null);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void addScrollChangeListener(SimpleScrollListener listener) {
        scrollListeners.add(listener);
    }

    public boolean canPullDown() {
        return getCount() == 0 || (getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= 0));
    }

    public boolean canPullUp() {
        if (!canLoadMore || getCount() == 0 || getChildCount() == 0) {
            return false;
        }
        return getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == lastFirstItem) {
            return;
        }
        for (SimpleScrollListener listener : scrollListeners) {
            if (firstVisibleItem == 0) {
                listener.scrollToFirstItem();
            } else if (firstVisibleItem > lastFirstItem) {
                listener.scrollDown();
            } else {
                listener.scrollUp();
            }
        }
        lastFirstItem = firstVisibleItem;
    }
}
