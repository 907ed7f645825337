/*
 * Drives the privacy dialog's WebView. It shows the loading bar on each page start, hides it on
 * finish and keeps every link inside the same WebView. On a load error it stores the failing URL
 * in the dialog's mReferer, then shows a bundled error page. ReloadHandler loads that stored URL
 * when a reload is requested.
 */
package com.norlatro.layout.dialog.auth;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pudding.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 *  隐私政策页面的WebViewClient
 */
class PrivacyWebViewClient extends WebViewClient {

    final UserPrivacyDialog dialog;

    PrivacyWebViewClient(UserPrivacyDialog dialog) {
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String webUrl) {
        super.onPageFinished(webView, webUrl);
        dialog.mPbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView webView, String webUrl, Bitmap loadedIcon) {
        super.onPageStarted(webView, webUrl, loadedIcon);
        dialog.mPbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String webUrl) {
        // Loading the URL here and returning true means this WebView handles each navigation
        // itself.
        webView.loadUrl(webUrl);
        return true;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        dialog.mReferer = failingUrl;
        webView.loadUrl(ReflectResource.getInstance(dialog.mContext).getAssetsFilePath("NorlaTroWebError.html"));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load instead of proceeding.
        handler.cancel();
    }
}
