/*
 * Decides where in-page navigations go. Web URLs are loaded back into the same WebView, with a
 * Referer header when a non-empty one was given. Every other scheme is handed to the system as a
 * view intent. It always returns true, so the WebView never loads the URL by itself.
 */
package com.norlatro.layout.widget.webview.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.widget.webview.YLWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面内跳转: http/https 留在本 WebView 里打开(带上 Referer), 其他协议(支付宝、微信、电话...)交给系统去打开
 */
public class OverrideUrlImpl implements YLWebView.OverrideUrlInterceptor {

    private Activity mActivity;

    private String mReferer;

    public OverrideUrlImpl(Activity activity, String referer) {
        mActivity = activity;
        mReferer = referer;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (TextUtils.isEmpty(mReferer)) {
                view.loadUrl(url);
            } else {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", mReferer);
                view.loadUrl(url, headers);
            }
            return true;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtils.show("(MixSDK)未安装可打开该链接的应用");
        }
        return true;
    }
}
