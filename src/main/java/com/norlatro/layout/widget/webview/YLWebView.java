/*
 * Wraps a WebView whose WebViewClient and WebChromeClient forward page events to up to five
 * optional interceptors held in fields. Start, finish, progress, error and title events first get
 * the platform's default handling and then notify the interceptor, if one is set. SSL errors and
 * URL overrides go to the interceptor alone, and fall back to the default only when none is set.
 * The fields are read at each event, so an interceptor can be set, replaced or cleared with null
 * at any time. removeAll clears them all before destroying the view.
 */
package com.norlatro.layout.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SDK 的 WebView: 自己装好 WebViewClient / WebChromeClient, 把各个事件交给外面插进来的拦截器
 * (widget.webview.impl 里的 ErrorPageImpl、LoadingViewImpl、ErrorSslImpl、OverrideUrlImpl、TitleImpl)。
 * 没插拦截器的事件按 WebView 默认处理。
 */
public class YLWebView extends WebView {

    /** 页面加载出错 */
    public interface ErrorInterceptor {
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    /** 页面开始、结束和进度 */
    public interface StatusInterceptor {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);
    }

    /** 证书错误 */
    public interface ErrorSslInterceptor {
        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    }

    /** 页面内的跳转 */
    public interface OverrideUrlInterceptor {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    /** 网页标题 */
    public interface TitleInterceptor {
        void onReceivedTitle(WebView view, String title);
    }

    private ErrorInterceptor errorInterceptor;
    private StatusInterceptor statusInterceptor;
    private ErrorSslInterceptor errorSslInterceptor;
    private OverrideUrlInterceptor overrideUrlInterceptor;
    private TitleInterceptor titleInterceptor;

    public YLWebView(Context context) {
        this(context, null);
    }

    public YLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript is switched on for every instance at construction, before any URL can be
        // loaded.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (statusInterceptor != null) {
                    statusInterceptor.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (statusInterceptor != null) {
                    statusInterceptor.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (errorInterceptor != null) {
                    errorInterceptor.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // With an interceptor the default is skipped entirely, so the interceptor itself
                // must answer the handler with cancel() or proceed(). The default WebViewClient
                // cancels the load.
                if (errorSslInterceptor != null) {
                    errorSslInterceptor.onReceivedSslError(view, handler, error);
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The interceptor's answer is final. True means it handled the URL and the WebView
                // will not load it, and false lets the WebView load it. Without an interceptor the
                // default returns false.
                if (overrideUrlInterceptor != null) {
                    return overrideUrlInterceptor.shouldOverrideUrlLoading(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (statusInterceptor != null) {
                    statusInterceptor.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleInterceptor != null) {
                    titleInterceptor.onReceivedTitle(view, title);
                }
            }
        });
    }

    public void setErrorInterceptor(ErrorInterceptor interceptor) {
        errorInterceptor = interceptor;
    }

    public void setStatusInterceptor(StatusInterceptor interceptor) {
        statusInterceptor = interceptor;
    }

    public void setErrorSslInterceptor(ErrorSslInterceptor interceptor) {
        errorSslInterceptor = interceptor;
    }

    public void setOverrideUrlInterceptor(OverrideUrlInterceptor interceptor) {
        overrideUrlInterceptor = interceptor;
    }

    public void setTitleInterceptor(TitleInterceptor interceptor) {
        titleInterceptor = interceptor;
    }

    /**
     * 页面关闭时释放: 停止加载, 摘下拦截器和子 View, 再销毁 WebView; 从父布局移除由调用方来做
     */
    public void removeAll() {
        // Loading is stopped first so that no new page events begin. The interceptors are then
        // dropped, so any late callback finds null and gets only the default handling. destroy()
        // comes last because the view must not be used after it.
        stopLoading();
        errorInterceptor = null;
        statusInterceptor = null;
        errorSslInterceptor = null;
        overrideUrlInterceptor = null;
        titleInterceptor = null;
        clearHistory();
        removeAllViews();
        destroy();
    }
}
