/*
 * Requests a pre-order from the server for a PayOrderInfo plus an original price and discount,
 * then URL-decodes the text fields of the returned PreOrderInfo and passes it to the callback with
 * code 1. Errors pass the status string with code 2. The network call runs in doInBackground of a
 * RequestTask; decoding happens when the result is delivered. decode() reads a properties file
 * from assets on every call to choose whether to decode. Each call stores the new callback and
 * asks any unfinished earlier request to cancel.
 */
package com.norlatro.layout.payment;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.log.Logger;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceInfo;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Properties;

public class PreOrderLoader extends BaseController {

    private RequestTask request;
    private ActionCallBack callback;

    public PreOrderLoader(Context c) {
        super(c);
    }

    /**
     * originalPrice and discount are sent to the server and then written onto the result,
     * replacing whatever values it came back with.
     */
    public void requestPreOrder(final PayOrderInfo payOrderInfo, final String originalPrice,
                                final String discount, ActionCallBack cb) {
        callback = cb;
        cancelRequest();

        request = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            public void onPreOrderLoaded(String status, PreOrderInfo preOrderInfo) {
                // With no callback the result is dropped untouched; decoding and price fields are
                // applied only when someone will receive them.
                if (callback != null) {
                    // Each of the six decode calls opens and parses the assets file again, so one
                    // result means six file reads.
                    preOrderInfo.setProductName(decode(preOrderInfo.getProductName()));
                    preOrderInfo.setServerNum(decode(preOrderInfo.getServerNum()));
                    preOrderInfo.setServerName(decode(preOrderInfo.getServerName()));
                    preOrderInfo.setPlayerId(decode(preOrderInfo.getPlayerId()));
                    preOrderInfo.setPlayerName(decode(preOrderInfo.getPlayerName()));
                    preOrderInfo.setExtra(decode(preOrderInfo.getExtra()));
                    // These come from the caller's arguments, not the server, so they always match
                    // what was sent.
                    preOrderInfo.setOriginalPrice(originalPrice);
                    preOrderInfo.setDiscount(discount);
                    callback.onActionResult(1, preOrderInfo);
                }
            }

            @Override
            public void onSuccess(String status, Object data) {
                // The cast matches the ResultWrapper<PreOrderInfo> type token used in
                // doInBackground.
                onPreOrderLoaded(status, (PreOrderInfo) data);
            }

            @Override
            public ResultWrapper<PreOrderInfo> doInBackground() throws RequestException {
                try {
                    // TypeToken keeps the generic type, so the response parses into
                    // ResultWrapper<PreOrderInfo>.
                    Type resultType = new TypeToken<ResultWrapper<PreOrderInfo>>() {
                    }.getType();
                    // Nine order fields from payOrderInfo, then originalPrice and discount, are
                    // passed in this order, which must match the preCreateOrder parameter list.
                    return ApiRequests.preCreateOrder(resultType,
                            payOrderInfo.getOrder(), payOrderInfo.getAmount(), payOrderInfo.getProductId(),
                            payOrderInfo.getProductName(), payOrderInfo.getServerNum(), payOrderInfo.getServerName(),
                            payOrderInfo.getPlayerId(), payOrderInfo.getPlayerName(), payOrderInfo.getExtra(), originalPrice, discount);
                } catch (Exception e) {
                    //预下单失败
                    throw new RequestException("\u9884\u4e0b\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                }
            }

            @Override
            public void onError(String status, ResultWrapper wrapper) {
                // Only the status string reaches the caller; the wrapper is not passed on.
                if (callback != null) {
                    callback.onActionResult(2, status);
                }
            }
        });
        // The thread pool is used only where DeviceInfo.supportsExecutor() allows it.
        if (DeviceInfo.supportsExecutor()) {
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            request.execute();
        }
    }

    /**
     * Null or empty input is returned unchanged. isDecode stays true when the assets file cannot
     * be opened or read, but if the file loads without an isDecode key, get returns null,
     * String.valueOf gives "null" and parseBoolean makes it false, so decoding is turned off.
     */
    private String decode(String origin) {
        if (!TextUtils.isEmpty(origin)) {
            boolean isDecode = true;
            try {
                Properties properties = new Properties();
                InputStream in = mContext.getResources().getAssets().open("MixBackDoor.ini");
                properties.load(in);
                isDecode = Boolean.parseBoolean(String.valueOf(properties.get("isDecode")));
                in.close();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            if (isDecode) {
                // A percent sign not followed by two hex digits becomes %25, so URLDecoder keeps
                // it instead of throwing: "100%off" becomes "100%25off" and decodes back to
                // "100%off". A plus becomes %2B so it stays a plus and is not turned into a space:
                // "a+b%20c" decodes to "a+b c".
                String tmp = origin.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                String newStr = tmp.replaceAll("\\+", "%2B");
                try {
                    return URLDecoder.decode(newStr, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                    ignored.printStackTrace();
                    // On this path the escaped string is returned, not origin, so any added %25 or
                    // %2B would stay in the text.
                    return newStr;
                }
            }
        }
        return origin;
    }

    /**
     * Does nothing before the first request or after the request has finished.
     */
    public void cancelRequest() {
        if (request != null && request.getStatus() != AsyncTask.Status.FINISHED) {
            request.onCancel();
        }
    }
}
