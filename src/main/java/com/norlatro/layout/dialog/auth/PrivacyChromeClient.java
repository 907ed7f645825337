/*
 * Hides the privacy dialog's loading bar once the page reports full progress, after the WebView's
 * own chrome handling runs through super. The bar belongs to UserPrivacyDialog, and
 * PrivacyWebViewClient shows it again on each page start.
 */
package com.norlatro.layout.dialog.auth;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 *  隐私政策页面的WebChromeClient
 */
class PrivacyChromeClient extends WebChromeClient {

    final UserPrivacyDialog dialog;

    PrivacyChromeClient(UserPrivacyDialog dialog) {
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int loadProgress) {
        super.onProgressChanged(webView, loadProgress);
        if (loadProgress >= 100) {
            dialog.mPbLoading.setVisibility(View.GONE);
        }
    }
}
