/*
 * Copies each title the WebView reports into the given TextView, replacing the previous one, so
 * the text follows the page across navigations.
 */
package com.norlatro.layout.widget.webview.impl;

import android.webkit.WebView;
import android.widget.TextView;

import com.norlatro.layout.widget.webview.YLWebView;

/**
 * 把网页标题显示到标题栏的 TextView 上
 */
public class TitleImpl implements YLWebView.TitleInterceptor {

    private TextView mTitleView;

    public TitleImpl(TextView titleView) {
        mTitleView = titleView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mTitleView.setText(title);
    }
}
