/*
 * Hosts a web page inside the floating-window activity, with the title and URL taken from the
 * fragment arguments. initListeners sets up the YLWebView's settings, the JavaScript bridge and
 * the error, loading, SSL and URL interceptors. initData then loads the page, so the first load
 * already passes through them. The error page and JsBridge share mErrorPage, which supplies the
 * address that the error page's reload button reopens.
 */
package com.norlatro.layout.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.ui.BaseFragment;
import com.norlatro.layout.util.CacheCleaner;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;

/**
 * 悬浮窗页面里的网页(在线客服、客服链接...)。参数: "title" 标题, "url" 地址,
 * "is_show_close_btn" 为 true 时标题栏右边显示关闭, 点了关掉整个悬浮窗页面
 */
public class CommonWebFragment extends BaseFragment {

    private YLWebView mWebView;

    /**
     * Serves as the error interceptor and is also read by JsBridge for the URL to reload.
     */
    private ErrorPageImpl mErrorPage;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_common_web");
    }

    @Override
    public void initFragment() {
        mWebView = (YLWebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_common_web_view");
        initListeners();
        initData();
    }

    @Override
    public void initListeners() {
        // Arguments are required here: both the close flag and the host of the url are read from
        // them.
        final Bundle arguments = getArguments();
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the page history first and only leaves the fragment when there is no
                // page left to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        // The close button only shows when the flag is true and the title bar has a right image.
        // It finishes the whole activity, not just this page.
        if (arguments.getBoolean("is_show_close_btn") && mImgRight != null) {
            mImgRight.setVisibility(View.VISIBLE);
            mImgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        CacheCleaner.setupWebSettings(mWebView.getSettings());
        // Registered before initData calls loadUrl, so the "obj" name is available to the first
        // page.
        mWebView.addJavascriptInterface(new JsBridge(), "obj");
        mErrorPage = new ErrorPageImpl(mContext);
        mWebView.setErrorInterceptor(mErrorPage);
        mWebView.setStatusInterceptor(new LoadingViewImpl((ProgressBar) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_common_web_progress")));
        mWebView.setErrorSslInterceptor(new ErrorSslImpl());
        // The interceptor gets the host of the starting url, read once at this point.
        mWebView.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), UrlUtils.getHostName(arguments.getString("url"))));
    }

    @Override
    public void initData() {
        setTitleText(getArguments().getString("title"));
        mWebView.loadUrl(getArguments().getString("url"));
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Clears the web view before the fragment's views are released.
            mWebView.removeAll();
        }
        super.onDestroyView();
    }

    /**
     * 错误页的"重新加载"按钮调 obj.reloadURL(), 重新打开出错的地址
     */
    class JsBridge {
        @JavascriptInterface
        public void reloadURL() {
            // JavascriptInterface methods are called off the UI thread, so the reload is posted to
            // the WebView.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(mErrorPage.getReloadURL());
                }
            });
        }
    }
}
