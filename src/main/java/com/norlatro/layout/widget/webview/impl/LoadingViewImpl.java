/*
 * Drives one ProgressBar from a WebView's status events. The bar is shown when a page starts and
 * fed each progress value. It is hidden when the page finishes or when progress reaches 100,
 * whichever comes first.
 */
package com.norlatro.layout.widget.webview.impl;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.norlatro.layout.widget.webview.YLWebView;

/**
 * 用一个 ProgressBar 显示加载状态: 开始时显示, 进度跟着走, 加载完成后隐藏
 */
public class LoadingViewImpl implements YLWebView.StatusInterceptor {

    private ProgressBar mProgressBar;

    public LoadingViewImpl(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each new page start shows the bar again, even after an earlier page hid it.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mProgressBar.setProgress(newProgress);
        if (newProgress >= 100) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
