/*
 * Shows a web page, usually a privacy policy, in a dialog and lets the page's script call back
 * through two JavaScript bridges: obj for reloads and vaptchaInterface for gesture-verification
 * signals. initDialog builds the views, wires the back button, WebView clients and bridges, then
 * loads the URL with query parameters from ServerConstants. PrivacyChromeClient and
 * PrivacyWebViewClient handle page events and work directly on the dialog's package-private
 * fields. Verification outcomes end in mCallback, with state 1 for success and 3 for failure or
 * cancel. mReferer is shared between the error path and ReloadHandler.
 */
package com.norlatro.layout.dialog.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.register.ActionManager;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.request.VerifyStateLoader;
import com.norlatro.layout.util.CacheCleaner;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.widget.webview.YLWebView;
import com.ylwl.fixpatch.AntilazyLoad;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPrivacyDialog extends BaseDialog {
    private TextView mTvTitle;
    private RelativeLayout mContainer;
    YLWebView mWebView;
    /**
     * Built during field initialisation, so the Handler binds to the Looper of the thread that
     * constructs the dialog.
     */
    private final ReloadHandler handler = new ReloadHandler(this);
    private final String mUrl;
    /**
     * Package-private so that PrivacyWebViewClient can overwrite it and ReloadHandler can read it.
     */
    String mReferer;
    ProgressBar mPbLoading;
    private ImageView mImgBack;
    /**
     * Receives every verification outcome; PrivacyVerifyCallBack and SignalBridge both report
     * through it.
     */
    ActionCallBack mCallback;
    private boolean mNeedVerify;
    private VerifyStateLoader mVerifier;
    private ActionCallBack mVerifyCallback;

    public UserPrivacyDialog(Context ctx, String url) {
        super(ctx);
        mUrl = url;
        // The host name is kept until PrivacyWebViewClient replaces it with a failing URL.
        mReferer = UrlUtils.getHostName(url);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_user_privacy");
    }

    @Override
    public void initDialog() {
        // Views must exist before listeners attach to them, and the clients must be set before
        // initData starts the first load so that its progress and errors are seen.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_user_privacy_tv_title");
        mContainer = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_user_privacy_layout");
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_user_privacy_iv_back");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_user_privacy_progressBar");
        mWebView = (YLWebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_user_privacy_web");

        // Colour 0 is fully transparent ARGB, so the layout behind the page shows through.
        mWebView.setBackgroundColor(0);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The bridge object is exposed to page script under this name; only methods marked
        // @JavascriptInterface can be called.
        mWebView.addJavascriptInterface(new ReloadBridge(), "obj");
        CacheCleaner.setupWebSettings(mWebView.getSettings());
        mImgBack.setVisibility(View.VISIBLE);
    }

    private void initData() {
        try {
            String url;
            // The string "null" is treated like an empty protocol type, and both cases add only
            // pid.
            if (!TextUtils.isEmpty(ServerConstants.protocolType) && !"null".equals(ServerConstants.protocolType)) {
                // A positive type goes ahead of pid. With mUrl "base" and protocolType "2" the
                // result is "base?protocolType=2&pid=" plus pid, while "0" or "-5" give
                // "base?pid=" plus pid. A non-numeric value such as "abc" throws
                // NumberFormatException, and the catch then loads mUrl with no parameters.
                if (Integer.parseInt(ServerConstants.protocolType) > 0)
                    url = mUrl + "?protocolType=" + ServerConstants.protocolType + "&pid=" + ServerConstants.pid;
                else
                    url = mUrl + "?pid=" + ServerConstants.pid;
            } else {
                url = mUrl + "?pid=" + ServerConstants.pid;
            }
            mWebView.loadUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "loadUrl:" + e.getMessage());
            mWebView.loadUrl(mUrl);
        }
    }

    private void initListener() {

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the WebView history first and closes the dialog only when there is no
                // page left to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    DialogManager.getInstance().closeUserPrivacyDialog();
                }
            }
        });
        mWebView.setWebChromeClient(new PrivacyChromeClient(this));
        mWebView.setWebViewClient(new PrivacyWebViewClient(this));
        // Created once here and reused for each verification request that SignalBridge starts.
        mVerifyCallback = new PrivacyVerifyCallBack(this);
        // Page script reaches SignalBridge as vaptchaInterface.
        mWebView.addJavascriptInterface(new SignalBridge(), "vaptchaInterface");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Asks FloatWindowManager to clear its floating views as soon as the dialog is attached.
        FloatWindowManager.getInstance().removeAllFloatViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mWebView.removeAll();
        mContainer.removeView(mWebView);
    }

    class ReloadBridge {
        /**
         * JavaScript interface calls arrive off the UI thread, so the reload is handed to
         * ReloadHandler, which runs it there.
         */
        @JavascriptInterface
        public void reloadURL() {
            handler.sendEmptyMessage(2);
        }
    }

    class SignalBridge {
        SignalBridge() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @JavascriptInterface
        public void signal(String data) {
            try {
                // getString throws JSONException when "data" is absent, so the catch only logs
                // such a message and no callback fires. A missing or unknown signal is ignored.
                JSONObject obj = new JSONObject(data);
                String type = obj.optString("signal");
                String token = obj.getString("data");
                if ("pass".equals(type)) {
                    if (!TextUtils.isEmpty(token)) {
                        // Posting to the content view runs the verification work on the UI thread
                        // rather than the JavaScript bridge thread.
                        mContentView.post(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(AntilazyLoad.class);
                                }
                            }

                            @Override
                            public void run() {
                                // When verification is on, VerifyStateLoader checks the token
                                // and mVerifyCallback gets the outcome. Otherwise the token goes
                                // straight to mCallback with state 1.
                                if (mNeedVerify) {
                                    // The loading dialog stays up until PrivacyVerifyCallBack
                                    // dismisses it along with the result.
                                    ActionManager.getInstance().showLoadingDialog(mContext, "手势校验中...");
                                    mVerifier = new VerifyStateLoader(mContext);
                                    mVerifier.requestVerifyState(mVerifyCallback, token,
                                            UserSession.getInstance().getScene());
                                } else {
                                    ActionManager.getInstance().closeVaptchaDialog();
                                    mCallback.onActionResult(1, token);
                                }
                            }
                        });
                    } else {
                        // A pass with an empty token counts as a failure: the user gets a toast
                        // and mCallback gets state 3.
                        ActionManager.getInstance().closeVaptchaDialog();
                        ToastUtils.show("(MixSDK)手势验证Token 异常， 请重试");
                        mCallback.onActionResult(3, null);
                    }
                } else if ("cancel".equals(type)) {
                    mContentView.post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.class);
                            }
                        }

                        @Override
                        public void run() {
                            ActionManager.getInstance().closeVaptchaDialog();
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
}
