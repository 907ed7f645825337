/*
 * Answers every certificate error by cancelling, whatever the error is. The handler gets exactly
 * one answer, and proceed is never called.
 */
package com.norlatro.layout.widget.webview.impl;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.norlatro.layout.widget.webview.YLWebView;

/**
 * 证书错误一律取消加载, 这样的页面不会显示出来
 */
public class ErrorSslImpl implements YLWebView.ErrorSslInterceptor {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
