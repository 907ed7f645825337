package com.norlatro.layout.widget.refresh;

/**
 * PullToRefreshLayout 的回调: 下拉刷新和上拉加载更多
 */
public interface OnRefreshListener {

    void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
