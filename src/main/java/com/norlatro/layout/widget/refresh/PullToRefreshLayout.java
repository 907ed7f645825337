package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的外层布局。列表在顶部时往下拉过一段距离松手就刷新, 在底部时往上拉就加载更多;
 * 刷新或加载期间顶部/底部显示一行提示, 结束时由 refreshFinish / loadmoreFinish 收起
 */
public class PullToRefreshLayout extends LinearLayout {

    /** 初始状态 */
    public static final int INIT = 0;
    /** 正在刷新 */
    public static final int REFRESHING = 2;
    /** 正在加载更多 */
    public static final int LOADING = 4;
    /** 刷新或加载完毕, 提示还在显示 */
    public static final int DONE = 5;

    /** 刷新/加载结果: 成功 */
    public static final int SUCCEED = 0;
    /** 刷新/加载结果: 失败 */
    public static final int FAIL = 1;

    private int state = INIT;

    private OnRefreshListener mListener;

    private TextView headView;
    private TextView footView;

    private float downY;

    private final int pullDistance;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        headView = newTipView(context);
        footView = newTipView(context);
    }

    private static TextView newTipView(Context context) {
        TextView tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tipView.setPadding(0, padding, 0, padding);
        tipView.setVisibility(View.GONE);
        return tipView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 提示行放在布局里原有内容的上下两头, 内容占满中间
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            params.height = 0;
            params.weight = 1;
        }
        addView(headView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * 不用手势进入刷新。放到消息队列里做, 页面在同一轮里设好的 OnRefreshListener 也能收到
     */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    public void refreshFinish(int refreshResult) {
        refreshFinish(refreshResult, null);
    }

    public void refreshFinish(int refreshResult, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            headView.setText(msg);
        } else {
            headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        }
        finish(headView);
    }

    public void loadmoreFinish(int refreshResult) {
        footView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        finish(footView);
    }

    private void finish(final TextView tipView) {
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(View.GONE);
                if (state == DONE) {
                    state = INIT;
                }
            }
        }, 500);
    }

    private void startRefresh() {
        state = REFRESHING;
        headView.setText("正在刷新...");
        headView.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        footView.setText("正在加载...");
        footView.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (state == INIT || state == DONE) {
                    PullableListView listView = findListView(this);
                    float distance = ev.getY() - downY;
                    if (distance > pullDistance && (listView == null || listView.canPullDown())) {
                        startRefresh();
                    } else if (-distance > pullDistance && listView != null && listView.canPullUp()) {
                        startLoadMore();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static PullableListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PullableListView) {
                return (PullableListView) child;
            }
            if (child instanceof ViewGroup) {
                PullableListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
