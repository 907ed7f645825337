/*
 * Shows a titled web page. initDialog sets the title, wires the close icon to dismiss, prepares
 * the WebView settings and loads the URL, and the WebView is destroyed when the dialog leaves the
 * window.
 */
package com.norlatro.layout.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.util.CacheCleaner;

/**
 * @Description: 网页弹窗：标题、关闭按钮和一个在本页内打开链接的 WebView
 */
public class WebPageDialog extends BaseDialog {

    private final String title;
    private final String url;
    private WebView webView;

    public WebPageDialog(Context context, String title, String url) {
        super(context);
        this.title = title;
        this.url = url;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_web_page");
    }

    @Override
    public void initDialog() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        ((TextView) res.getWidgetView(mContentView, "mixsdk_web_page_tv_title")).setText(title);
        res.getWidgetView(mContentView, "mixsdk_web_page_iv_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView = (WebView) res.getWidgetView(mContentView, "mixsdk_web_page_web");
        // The settings are applied before loadUrl so that they affect the first page.
        CacheCleaner.setupWebSettings(webView.getSettings());
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // webView is assigned in initDialog; after destroy it must not be used again.
        webView.destroy();
    }
}
