/*
 * Holds the pay page's data: the order fields inherited from PayOrderInfo, prices, pay methods,
 * coin balances, discount settings, vouchers, an introduction discount and two ids for the
 * mini-program route. Two nested Serializable classes carry the coin balances and the discount
 * numbers. This class declares serialVersionUID 1L, but its Serializable parent does not, so
 * changing PayOrderInfo's fields still alters the parent's computed id. The getters return the
 * stored references, so a caller can change the lists it is given.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预下单结果, 支付页的数据
 */
public class PreOrderInfo extends PayOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * originalPrice and discount are strings here, while DisCountConfig keeps its own discount and
     * original_price as doubles. The two sets are separate, and nothing here keeps them in step.
     */
    private String originalPrice;
    private String discount;
    /**
     * Holds PayInfo entries and stays null until set, so callers must check for null before
     * iterating.
     */
    private ArrayList<PayInfo> payList;
    private BiData biData;
    private DisCountConfig discount_config;
    /**
     * Kept as a string, not a boolean; nothing in this class reads it.
     */
    private String pidVouBanned;
    private ArrayList<PayVoucher> voucherList;
    /**
     * A double that defaults to 0.0, unlike its title and content strings, which default to null.
     */
    private double introductionDiscount;
    private String introductionDiscountTitle;
    private String introductionDiscountContent;
    /** 微信小程序支付: 应用的 AppID 和小程序的原始 ID */
    private String appId;
    /**
     * Like appId, originalId has only a getter, so it is filled by setting the field directly.
     */
    private String originalId;

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public ArrayList<PayInfo> getPayList() {
        return payList;
    }

    public void setPayList(ArrayList<PayInfo> payList) {
        this.payList = payList;
    }

    public BiData getBiData() {
        return biData;
    }

    public void setBiData(BiData biData) {
        this.biData = biData;
    }

    public DisCountConfig getDiscount_config() {
        return discount_config;
    }

    public void setDiscount_config(DisCountConfig discount_config) {
        this.discount_config = discount_config;
    }

    public String getPidVouBanned() {
        return pidVouBanned;
    }

    public void setPidVouBanned(String pidVouBanned) {
        this.pidVouBanned = pidVouBanned;
    }

    public ArrayList<PayVoucher> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(ArrayList<PayVoucher> voucherList) {
        this.voucherList = voucherList;
    }

    public double getIntroductionDiscount() {
        return introductionDiscount;
    }

    public void setIntroductionDiscount(double introductionDiscount) {
        this.introductionDiscount = introductionDiscount;
    }

    public String getIntroductionDiscountTitle() {
        return introductionDiscountTitle;
    }

    public void setIntroductionDiscountTitle(String introductionDiscountTitle) {
        this.introductionDiscountTitle = introductionDiscountTitle;
    }

    public String getIntroductionDiscountContent() {
        return introductionDiscountContent;
    }

    public void setIntroductionDiscountContent(String introductionDiscountContent) {
        this.introductionDiscountContent = introductionDiscountContent;
    }

    public String getAppId() {
        return appId;
    }

    public String getOriginalId() {
        return originalId;
    }

    /**
     * 平台币(PTB)和专属币(ZSB)的余额与状态, 状态 "0" 为冻结
     */
    public static class BiData implements Serializable {
        /**
         * Each coin has a state string and a double balance. A balance defaults to 0.0 and a state
         * to null.
         */
        private String PTBState;
        private double PTBNum;
        private String ZSBState;
        private double ZSBNum;

        public String getPTBState() {
            return PTBState;
        }

        public void setPTBState(String PTBState) {
            this.PTBState = PTBState;
        }

        public double getPTBNum() {
            return PTBNum;
        }

        public void setPTBNum(double PTBNum) {
            this.PTBNum = PTBNum;
        }

        public String getZSBState() {
            return ZSBState;
        }

        public void setZSBState(String ZSBState) {
            this.ZSBState = ZSBState;
        }

        public double getZSBNum() {
            return ZSBNum;
        }

        public void setZSBNum(double ZSBNum) {
            this.ZSBNum = ZSBNum;
        }
    }

    /**
     * 折扣配置: 折扣和原价
     */
    public static class DisCountConfig implements Serializable {
        /**
         * Both are doubles that default to 0.0, so a value that never arrived cannot be told from
         * a real zero.
         */
        private double discount;
        private double original_price;

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public double getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(double original_price) {
            this.original_price = original_price;
        }
    }
}
