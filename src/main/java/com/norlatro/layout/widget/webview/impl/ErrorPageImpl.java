/*
 * When the WebView reports a load error, remembers the failed URL and replaces the page with an
 * error page from the assets, using the path ReflectResource gives for it. getReloadURL hands that
 * URL back: it is null before the first error, and each later error overwrites it.
 */
package com.norlatro.layout.widget.webview.impl;

import android.content.Context;
import android.webkit.WebView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.widget.webview.YLWebView;

/**
 * 加载出错时换成 assets 里的错误页(NorlaTroWebError.html), 并记下出错的地址;
 * 错误页的"重新加载"经页面的 JS 接口回来, 由页面用 getReloadURL 重新加载
 */
public class ErrorPageImpl implements YLWebView.ErrorInterceptor {

    private Context mContext;

    private String reloadURL;

    public ErrorPageImpl(Context context) {
        mContext = context;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        reloadURL = failingUrl;
        view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("NorlaTroWebError.html"));
    }

    public String getReloadURL() {
        return reloadURL;
    }
}
