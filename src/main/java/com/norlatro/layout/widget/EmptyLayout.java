package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 功能说明 : 页面的加载层。showLoadingView 盖在内容上显示进度圈, hide 把整层收起
 */
public class EmptyLayout extends FrameLayout {

    private ProgressBar mLoadingView;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 吃掉加载时的点击, 不让它落到下面的内容上
        setClickable(true);
    }

    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
