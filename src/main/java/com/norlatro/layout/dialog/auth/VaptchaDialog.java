/*
 * Hosts a gesture-verification web page, loaded from UserSession's URL, in a dialog that back
 * presses and outside touches cannot dismiss. Page script reports pass or cancel signals through
 * vaptchaInterface and can ask for a reload through obj. When needVerify was set,
 * VerifyStateLoader checks a passed token and mVerifyCallback receives the answer; otherwise the
 * token goes straight to mCallback. Each outcome handled here closes the dialog through
 * DialogManager and gives mCallback state 1 for success or 3 for failure, cancel or close.
 * Detaching tears the WebView down.
 */
package com.norlatro.layout.dialog.auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.request.VerifyStateLoader;
import com.norlatro.layout.util.CacheCleaner;

import org.json.JSONException;
import org.json.JSONObject;

public class VaptchaDialog extends BaseDialog {
    //刷新页面Handler
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                // 刷新页面
                mWebView.loadUrl(mReloadURL);
            }
        }
    };
    private RelativeLayout mContainer;
    private ImageView mIvClose;
    private WebView mWebView;
    /**
     * Null until a load error occurs; onReceivedError sets it and the reload handler reads it.
     */
    private String mReloadURL;
    private ActionCallBack mVerifyCallback;

    private VerifyStateLoader mVerifier;
    private ProgressBar mPbLoading;

    /**
     * Fixed at construction: true sends each passed token to the server check, false hands it
     * straight to mCallback.
     */
    private boolean mNeedVerify;
    private ActionCallBack mCallback;

    public VaptchaDialog(Context context, ActionCallBack callback, boolean needVerify) {
        super(context);
        // Back presses and outside touches cannot close the dialog; the exits offered here are the
        // close icon and page signals, and each reports to mCallback.
        setCancelable(false);
        mCallback = callback;
        mNeedVerify = needVerify;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_vaptcha");
    }

    @Override
    public void initDialog() {
        // Views come first, then clients and bridges, then the first load, so the clients see that
        // load's progress and errors.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mContainer = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_vaptcha_layout_vaptcha");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_vaptcha_progressBar");
        mIvClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_vaptcha_iv_close");
        mWebView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_vaptcha_web");

        // 设置透明背景
        mWebView.setBackgroundColor(0);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        CacheCleaner.setupWebSettings(mWebView.getSettings());
    }

    private void initData() {
        // The page URL comes from the shared UserSession, not from the constructor.
        mWebView.loadUrl(UserSession.getInstance().getVaptchaUrl());
    }

    private void initListener() {

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭二次验证
                DialogManager.getInstance().closeVaptchaDialog();
                // Closing by hand reports state 3, the same code used for a cancel or a failed
                // check.
                mCallback.onActionResult(3, null);
            }
        });

        // Bridge and method names match those UserPrivacyDialog registers, so the same page script
        // drives either dialog's Java side.
        mWebView.addJavascriptInterface(new VaptchaSignalBridge(), "vaptchaInterface");
        mWebView.addJavascriptInterface(new VaptchaReloadBridge(), "obj");
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Either this callback or onPageFinished may hide the bar first; both set it to
                // GONE, so their order does not matter.
                if (newProgress >= 100) {
                    mPbLoading.setVisibility(View.GONE);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView because the URL is loaded here and
                // true is returned.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failing URL is saved before the error page replaces it, so a later reloadURL
                // call can return to it.
                mReloadURL = failingUrl;
                // 加载自定义错误页面
                view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("NorlaTroWebError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors cancel the load rather than proceed.
                handler.cancel();
            }
        });

        mVerifyCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object obj) {
                // Closes both the loading dialog shown before the server check and the
                // verification dialog before the result is reported.
                DialogManager.getInstance().dismissProgress();
                // 关闭二次验证
                DialogManager.getInstance().closeVaptchaDialog();
                if (1 == state) {
                    mCallback.onActionResult(1, null);
                } else {
                    // A non-empty String result becomes the toast text; null, empty or non-String
                    // results show the generic failure message.
                    if (obj instanceof String) {
                        String str = (String) obj;
                        if (!TextUtils.isEmpty(str)) {
                            ToastUtils.show(str);
                        } else {
                            ToastUtils.show("(MixSDK)手势验证失败，请重试");
                        }
                    } else {
                        ToastUtils.show("(MixSDK)手势验证失败，请重试");
                    }
                    mCallback.onActionResult(3, null);
                }
            }
        };
    }

    @Override
    public void onDetachedFromWindow() {
        // Teardown clears stored data, blanks the page and detaches the WebView from its container
        // before calling destroy, which expects the WebView to be out of the view hierarchy.
        if (mWebView != null) {
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");
            mContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (mVerifier != null) {
            // A verifier exists only if a pass signal created one; cancelLoad is called on it when
            // the dialog goes away.
            mVerifier.cancelLoad();
        }
    }

    /**
     * Takes JSON of the form {"signal": ..., "data": ...}. A missing "data" key reads as empty, so
     * a pass without it is a token error. Signals other than pass and cancel are ignored.
     */
    class VaptchaSignalBridge {
        @JavascriptInterface
        public void signal(String data) {
            String type;
            String token;
            try {
                JSONObject obj = new JSONObject(data);
                type = obj.optString("signal");
                token = obj.optString("data");

                // Every branch posts to the content view, so dialog and callback work runs on the
                // UI thread rather than the JavaScript bridge thread.
                if ("pass".equals(type)) {
                    if (!TextUtils.isEmpty(token)) {
                        // 显示网络二次校验
                        mContentView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mNeedVerify) {
                                    // 开启二次验证
                                    DialogManager.getInstance().showLoading(mContext, "手势校验中...");
                                    // A new loader is made for each pass and kept in mVerifier so
                                    // that detach can cancel it.
                                    mVerifier = new VerifyStateLoader(mContext);
                                    mVerifier.requestVerifyState(mVerifyCallback, token,
                                            UserSession.getInstance().getScene());
                                } else {
                                    DialogManager.getInstance().closeVaptchaDialog();
                                    // Without the server check the raw token is the success
                                    // payload; with it, mVerifyCallback reports state 1 with null
                                    // instead.
                                    mCallback.onActionResult(1, token);
                                }
                            }
                        });
                    } else {
                        mContentView.post(new Runnable() {
                            @Override
                            public void run() {
                                // token异常，回调给上层
                                DialogManager.getInstance().closeVaptchaDialog();
                                ToastUtils.show("(MixSDK)手势验证Token 异常， 请重试");
                                mCallback.onActionResult(3, null);
                            }
                        });
                    }
                } else if ("cancel".equals(type)) {
                    mContentView.post(new Runnable() {
                        @Override
                        public void run() {
                            // 取消二次验证
                            DialogManager.getInstance().closeVaptchaDialog();
                            ToastUtils.show("(MixSDK)取消手势验证");
                            mCallback.onActionResult(3, null);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class VaptchaReloadBridge {
        @JavascriptInterface
        public void reloadURL() {
            // obtainMessage takes a Message from the shared pool, and setting what to 2 matches
            // the code the handler above checks for.
            Message m = handler.obtainMessage();
            m.what = 2;
            handler.sendMessage(m);
        }
    }
}
