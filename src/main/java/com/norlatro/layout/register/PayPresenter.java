/*
 * Presenter for the pay centre activity. It holds the pre-order and the voucher chosen in the
 * view, loads the pay-page advert, and on pay builds a PayInfoWrapper from both. WeChat payment
 * fetches mini-program parameters with a direct call and launches the mini program. Every other
 * method sends an order request whose result goes to PayResultCallback. release cancels any loader
 * or order request still running, so it belongs in the activity's teardown.
 */
package com.norlatro.layout.register;

import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.bean.PayInfo;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.pay.MiniProgramParams;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.payment.PayOrderRequester;
import com.norlatro.layout.payment.WeChatMiniProgramLauncher;
import com.norlatro.layout.request.AdvertLoader;

/**
 * 充值中心的逻辑：加载充值页广告（AdvertCallback），按所选支付方式、代金券和币种下单
 * （PayResultCallback 按返回的参数拉起支付），微信支付走小程序（MiniProgramCallback）
 */
public class PayPresenter {

    /** 充值页广告位 */
    private static final int ADVERT_TYPE_PAY = 1;
    /** 微信小程序支付 */
    private static final int PAY_METHOD_WECHAT = 2;

    /** 充值中心，支付结果回调给它 */
    PayCenter$TransPluginActivity payCenter;
    private final PreOrderInfo preOrderInfo;
    private PayVoucher selectedVoucher;
    private AdvertLoader advertLoader;
    private PayOrderRequester orderRequester;

    public PayPresenter(PayCenter$TransPluginActivity view, PreOrderInfo preOrderInfo) {
        this.payCenter = view;
        this.preOrderInfo = preOrderInfo;
    }

    /**
     * Replaces the view that later results are delivered to.
     */
    public void attachView(PayCenter$TransPluginActivity view) {
        this.payCenter = view;
    }

    public PreOrderInfo getPreOrderInfo() {
        return preOrderInfo;
    }

    public PayVoucher getSelectedVoucher() {
        return selectedVoucher;
    }

    public void setSelectedVoucher(PayVoucher voucher) {
        this.selectedVoucher = voucher;
    }

    public void loadData() {
        // The loader is kept in a field so release can cancel its request.
        advertLoader = new AdvertLoader(payCenter);
        advertLoader.loadAdvert(new AdvertCallback(this), ADVERT_TYPE_PAY);
    }

    public void pay() {
        PayInfoWrapper payInfo = buildPayInfo();
        if (payInfo.getPayMethod() == PAY_METHOD_WECHAT) {
            // These static values are set before the order call, so the mini-program launch uses
            // this pre-order's app id and original id.
            ServerConstants.APP_ID = preOrderInfo.getAppId();
            ServerConstants.ORIGINAL_ID = preOrderInfo.getOriginalId();
            try {
                // The result's data must be MiniProgramParams; a failed call or a wrong type is
                // caught below and reported through callBackFail.
                MiniProgramParams params = (MiniProgramParams) ApiRequests.buildMiniProgramOrder(payInfo).getData();
                new WeChatMiniProgramLauncher(payCenter, params.getParams(), new MiniProgramCallback(this)).launchMiniProgram();
            } catch (Exception e) {
                payCenter.callBackFail();
            }
            // The WeChat path ends here and never shows the loading dialog or creates an order
            // requester.
            return;
        }
        // The loading dialog opens before the request starts, so the user sees progress while the
        // order is placed.
        DialogManager.getInstance().showLoading(payCenter, "正在下单...");
        orderRequester = new PayOrderRequester(payCenter);
        orderRequester.requestOrder(payInfo, new PayParamsTypeToken(this).getType(), new PayResultCallback(this, payInfo));
    }

    private PayInfoWrapper buildPayInfo() {
        PayInfoWrapper payInfo = new PayInfoWrapper();
        payInfo.setOrder(preOrderInfo.getOrder());
        // The product id is always sent empty; productName names the product.
        payInfo.setProductId("");
        payInfo.setProductName(preOrderInfo.getProductName());
        payInfo.setServerNum(preOrderInfo.getServerNum());
        payInfo.setServerName(preOrderInfo.getServerName());
        payInfo.setPlayerId(preOrderInfo.getPlayerId());
        payInfo.setPlayerName(preOrderInfo.getPlayerName());
        payInfo.setExtra(preOrderInfo.getExtra());
        payInfo.setAmount(preOrderInfo.getAmount());
        payInfo.setOriginalPrice(preOrderInfo.getOriginalPrice());
        payInfo.setDiscount(preOrderInfo.getDiscount());
        // Each entry marked "1" overwrites the method, so if several are selected the last one in
        // the list wins.
        for (PayInfo type : preOrderInfo.getPayList()) {
            if ("1".equals(type.getIsSelect())) {
                payInfo.setPayMethod(type.getId());
            }
        }
        // bank 为支付方式的 id, 平台币支付(3)时为所选币种
        payInfo.setBank(payInfo.getPayMethod() == 3 ? payCenter.getCoinBank() : String.valueOf(payInfo.getPayMethod()));
        payInfo.setPayName("充值");
        // Without a voucher, the voucher fields keep the wrapper's defaults.
        if (selectedVoucher != null) {
            payInfo.setUseVoucher(true);
            payInfo.setVouType(selectedVoucher.getVouType());
            payInfo.setDeduction(selectedVoucher.getType_amount());
            payInfo.setVouKey(selectedVoucher.getVouKey());
        }
        return payInfo;
    }

    public void release() {
        if (advertLoader != null) {
            advertLoader.cancel();
        }
        if (orderRequester != null) {
            orderRequester.cancelRequest();
        }
    }
}
