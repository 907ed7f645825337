/*
 * Shows web pages in a WebPageDialog. For H5 payment pages it also hooks the dialog's dismissal:
 * once the user leaves the page, the order's status is fetched through PayStatusLoader and the
 * outcome goes to the pay centre activity.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.payment.PayStatusLoader;
import com.norlatro.layout.dialog.WebPageDialog;

/**
 * @Description: 打开网页（广告链接、H5 支付页）。页面在网页弹窗中打开；
 * 屏幕方向、来源和订单号只标识页面，不改变弹窗本身。
 */
public class WebPageOpener {

    /**
     * 打开链接，如广告位的跳转地址
     */
    public static void open(Context context, String title, String url, boolean isPort, int fromWhere, boolean showClose) {
        // Only context, title and url reach the dialog; the remaining arguments are accepted but
        // not read here.
        new WebPageDialog(context, title, url).show();
    }

    /**
     * 打开 H5 支付页。页面关闭时查询订单：已支付按成功处理，否则充值中心按“核实中”处理。
     */
    public static void openPayPage(final Activity activity, String title, String url, final String order) {
        WebPageDialog dialog = new WebPageDialog(activity, title, url);
        // The listener is set before show, so it is in place however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Only the pay centre activity can take the result; closing the page from any
                // other activity starts no query.
                if (activity instanceof PayCenter$TransPluginActivity) {
                    new PayStatusLoader(activity).fetchPayResult(new ActionCallBack() {
                        @Override
                        public void onActionResult(int code, Object data) {
                            ((PayCenter$TransPluginActivity) activity).h5PayOver(code == 1 ? "h5_success" : "h5_paying");
                        }
                    }, order);
                }
            }
        });
        dialog.show();
    }

    /**
     * Takes the same path as openPayPage; isPort is not read.
     */
    public static void openWebPage(Activity activity, String title, String url, boolean isPort, String order) {
        openPayPage(activity, title, url, order);
    }
}
