package com.norlatro.layout.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.util.CacheCleaner;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;

/**
 * ViewPager 里的一页网页(公告详情)。页面第一次被选中时才加载, 离开时暂停, 回来时继续
 */
public class H5SimpleView extends FrameLayout {

    private YLWebView mWebView;

    private String mUrl;

    private boolean loaded = false;

    public H5SimpleView(Context context, String url) {
        super(context);
        mUrl = url;
        View contentView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_h5_simple");
        addView(contentView);
        mWebView = (YLWebView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_h5_simple_web");
        ProgressBar progressBar = (ProgressBar) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_h5_simple_progress");
        CacheCleaner.setupWebSettings(mWebView.getSettings());
        mWebView.setErrorInterceptor(new ErrorPageImpl(context));
        mWebView.setStatusInterceptor(new LoadingViewImpl(progressBar));
        mWebView.setErrorSslInterceptor(new ErrorSslImpl());
    }

    /**
     * ViewPager 切换页面时调用: selected 为 true 是切到本页, false 是离开本页
     */
    public void onPageSelectionChanged(boolean selected) {
        if (!selected) {
            mWebView.onPause();
            return;
        }
        mWebView.onResume();
        if (!loaded) {
            loaded = true;
            mWebView.loadUrl(mUrl);
        }
    }
}
