/*
 * Opens a WeChat mini program pay page and passes payArgs as a query string, reporting each
 * outcome to an ActionCallBack as a numeric code plus a message. The IWXAPI is created in the
 * constructor from ServerConstants.APP_ID. launchMiniProgram runs its guard checks, then builds a
 * WXLaunchMiniProgram.Req from ORIGINAL_ID, the page path and RuntimeConfig.miniProgramType, and
 * sends it. Every failure reports code 6, and a request that is handed off reports code 13.
 */
package com.norlatro.layout.payment;

import android.content.Context;
import android.text.TextUtils;

import com.pudding.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.util.UrlUtils;

import java.util.ArrayList;

public class WeChatMiniProgramLauncher extends BaseController {

    /**
     * Typed as Object, but launchMiniProgram casts it to ArrayList, so any other non-null type
     * fails at the query-building step.
     */
    private Object payArgs;
    private ActionCallBack callback;
    private IWXAPI api;

    public WeChatMiniProgramLauncher(Context context, Object args, ActionCallBack cb) {
        super(context);
        // APP_ID is read here at construction, while its emptiness is checked only later in
        // launchMiniProgram.
        api = WXAPIFactory.createWXAPI(mContext, ServerConstants.APP_ID, true);
        callback = cb;
        payArgs = args;
    }

    public void launchMiniProgram() {
        // Checks run in this order: arguments, APP_ID, ORIGINAL_ID, WeChat installed, then WeChat
        // API level. The first one that fails ends the call.
        if (payArgs == null) {
            // The first three checks call the callback only when it is non-null, so a null cb ends
            // these paths silently.
            if (callback != null) {
                //跳转小程序的参数为空, 支付失败
                callback.onActionResult(6,
                        "\u8df3\u8f6c\u5c0f\u7a0b\u5e8f\u7684\u53c2\u6570\u4e3a\u7a7a, \u652f\u4ed8\u5931\u8d25");
            }
            return;
        }

        if (TextUtils.isEmpty(ServerConstants.APP_ID)) {
            if (callback != null) {
                //应用APP_ID为空, 支付失败
                callback.onActionResult(6,
                        "\u5e94\u7528APP_ID\u4e3a\u7a7a, \u652f\u4ed8\u5931\u8d25");
            }
            return;
        }

        if (TextUtils.isEmpty(ServerConstants.ORIGINAL_ID)) {
            if (callback != null) {
                //小程序为ORIGINAL_ID空, 支付失败
                callback.onActionResult(6,
                        "\u5c0f\u7a0b\u5e8f\u4e3aORIGINAL_ID\u7a7a, \u652f\u4ed8\u5931\u8d25");
            }
            return;
        }

        // From this check on, the callback is called without a null check, so reaching it needs a
        // non-null cb; the user also sees a toast.
        if (!isWeChatInstalled()) {
            //您还未安装微信
            ToastUtils.show("(MixSDK)\u60a8\u8fd8\u672a\u5b89\u88c5\u5fae\u4fe1");
            callback.onActionResult(6, "\u60a8\u8fd8\u672a\u5b89\u88c5\u5fae\u4fe1");
            return;
        }


        // The API level that the installed WeChat reports must be at least the fixed threshold in
        // this line, or the launch stops with code 6.
        boolean isSupportApi = api.getWXAppSupportAPI() >= 620757000;
        if (!isSupportApi) {
            //微信版本过低，请升级后重试
            ToastUtils.show("(MixSDK)\u5fae\u4fe1\u7248\u672c\u8fc7\u4f4e\uff0c\u8bf7\u5347\u7ea7\u540e\u91cd\u8bd5");
            callback.onActionResult(6,
                    "\u5fae\u4fe1\u7248\u672c\u8fc7\u4f4e\uff0c\u8bf7\u5347\u7ea7\u540e\u91cd\u8bd5");
            return;
        }

        // The built query is appended directly after "pages/pay/pay2" with no separator added
        // here, so it must carry its own.
        String urlParams = UrlUtils.buildQuery((ArrayList) payArgs);

        WXLaunchMiniProgram.Req miniProgramReq = new WXLaunchMiniProgram.Req();
        miniProgramReq.userName = ServerConstants.ORIGINAL_ID;
        // For example, a query of "?a=1" gives the path "pages/pay/pay2?a=1".
        miniProgramReq.path = String.format("pages/pay/pay2%s", urlParams);
        miniProgramReq.miniprogramType = RuntimeConfig.miniProgramType;
        // sendReq only reports whether the request was handed to WeChat; code 13 therefore means
        // the launch was sent, not that payment finished.
        boolean isSuccess = api.sendReq(miniProgramReq);
        if (isSuccess)
            //执行应用跳转小程序动作结束
            callback.onActionResult(13,
                    "\u6267\u884c\u5e94\u7528\u8df3\u8f6c\u5c0f\u7a0b\u5e8f\u52a8\u4f5c\u7ed3\u675f");
        else {
            //微信版本过低，请升级后重试
            ToastUtils.show("(MixSDK)\u5fae\u4fe1\u7248\u672c\u8fc7\u4f4e\uff0c\u8bf7\u5347\u7ea7\u540e\u91cd\u8bd5");
            callback.onActionResult(6,
                    "\u5fae\u4fe1\u7248\u672c\u8fc7\u4f4e\uff0c\u8bf7\u5347\u7ea7\u540e\u91cd\u8bd5");
        }
    }

    /**
     * 判断微信是否安装
     */
    private boolean isWeChatInstalled() {
        // Delegates to the SDK, which checks for the WeChat app on the device.
        return api.isWXAppInstalled();
    }
}
