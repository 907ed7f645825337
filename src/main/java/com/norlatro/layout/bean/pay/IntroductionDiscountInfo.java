/*
 * Holds one discount value as a double, which reads 0.0 until it is set.
 */
package com.norlatro.layout.bean.pay;

/**
 * 新人折扣
 */
public class IntroductionDiscountInfo {
    private double introductionDiscount;

    public double getIntroductionDiscount() {
        return introductionDiscount;
    }

    public void setIntroductionDiscount(double introductionDiscount) {
        this.introductionDiscount = introductionDiscount;
    }
}
