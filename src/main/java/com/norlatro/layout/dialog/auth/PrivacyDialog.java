/*
 * Shows the privacy agreement page in a web view inside a dialog that cannot be cancelled. The
 * agree button stays disabled until a short countdown has run. Agreeing submits the acceptance
 * with the agreement's update time and the user's name and token, closes the dialog, and reports 1
 * to the callback. Exiting closes it and reports 2. Interceptors on the web view drive the loading
 * bar, the title, the error page and the back arrow, which is visible only away from the agreement
 * page. initDialog finds the views, attaches the listeners and interceptors, and only then loads
 * the URL, so the first page load is already observed.
 */
package com.norlatro.layout.dialog.auth;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.AgreementManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.util.CacheCleaner;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

public class PrivacyDialog extends BaseDialog {

    private ImageView mImgBack;
    private TextView tvTitle;
    private YLWebView webView;
    private RelativeLayout layoutRoot;
    private ProgressBar mPbLoading;
    private TextView tvExit;
    private TextView tvContinue;
    private AgreementInfo agreementInfo;
    private UserInfo userInfo;
    private ActionCallBack callback;
    /**
     * The host name of the agreement URL, handed to OverrideUrlImpl when links are intercepted.
     */
    private String mReferer;
    /**
     * Kept as a field because JsBridge needs its reload URL after the page has failed.
     */
    private ErrorPageImpl errorPage;

    public PrivacyDialog(Context context, UserInfo userInfo, AgreementInfo agreementInfo, ActionCallBack callback) {
        super(context);
        this.agreementInfo = agreementInfo;
        this.userInfo = userInfo;
        this.callback = callback;
        mReferer = UrlUtils.getHostName(agreementInfo.getUrl());
        setCancelable(false);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login_privacy");
    }

    @Override
    public void initDialog() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_title");
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_iv_back");
        layoutRoot = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_layout");
        tvExit = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_tv_exit");
        tvContinue = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_tv_continue");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_progressBar");
        webView = (YLWebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_web");
        // Zero is a fully transparent color, so the dialog background shows through the page.
        webView.setBackgroundColor(0);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Page script can call obj.reloadURL() to reload the page that failed.
        webView.addJavascriptInterface(new JsBridge(), "obj");
        CacheCleaner.setupWebSettings(webView.getSettings());
        tvContinue.setEnabled(false);
        // Hidden at start because the first page is the agreement page itself.
        mImgBack.setVisibility(View.GONE);
    }

    private void initData() {
        webView.loadUrl(agreementInfo.getUrl());
        // The continue button is enabled only after the countdown
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i("millisUntilFinished：" + millisUntilFinished);
                if ((millisUntilFinished / 1000) <= 1) {
                    tvContinue.setText("同意并继续");
                    tvContinue.setEnabled(true);
                } else {
                    tvContinue.setText("同意并继续" + "(" + (millisUntilFinished / 1000 - 1) + "s)");
                }

            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    private void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow first walks back through web history and leaves the dialog only
                // when there is none left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    DialogManager.getInstance().backFromPrivacyDialog();
                }
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().dismissPrivacyDialog();
                callback.onActionResult(2, null);
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The acceptance is sent before dismissing and before the callback hears 1, using
                // the agreement's update time and the current user's credentials.
                AgreementManager.getInstance().submitAgreement(mContext, "4", agreementInfo.getUpdatedAt(),
                        userInfo.getUserName(), userInfo.getAccessToken());
                DialogManager.getInstance().dismissPrivacyDialog();
                callback.onActionResult(1, null);
            }
        });
        errorPage = new ErrorPageImpl(mContext);
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(mPbLoading) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The arrow is hidden when the finished URL is the agreement URL or any substring
                // of it, and shown for other pages.
                mImgBack.setVisibility(agreementInfo.getUrl().contains(url) ? View.GONE : View.VISIBLE);
            }
        });
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        // The cast requires this dialog to be built with an Activity context, and the same holds
        // for JsBridge.
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) mContext, mReferer) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The arrow is updated as soon as a link is followed, before the new page finishes
                // loading.
                mImgBack.setVisibility(agreementInfo.getUrl().contains(url) ? View.GONE : View.VISIBLE);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setTitleInterceptor(new TitleImpl(tvTitle));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Floating views are removed while this dialog is on screen.
        FloatWindowManager.getInstance().removeAllFloatViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The web view is cleared and taken out of its parent when the dialog leaves the window.
        webView.removeAll();
        layoutRoot.removeView(webView);
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so the reload is posted to
     * the UI thread, where the WebView must be used.
     */
    class JsBridge {
        @JavascriptInterface
        public void reloadURL() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }

}
