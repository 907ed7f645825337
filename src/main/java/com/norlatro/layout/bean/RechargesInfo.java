/*
 * Holds one recharge record as six strings, the amount and finish time included, so none of them
 * is parsed, checked or formatted in this class.
 */
package com.norlatro.layout.bean;

/**
 * 充值记录
 */
public class RechargesInfo {
    private String rechargeOrder;
    private String bankName;
    private String rechargeFinishTime;
    /**
     * A string flag rather than a boolean, so callers must compare its text, and null means it was
     * never set.
     */
    private String isCoinRecharge;
    private String pidName;
    /**
     * Text, so summing amounts across records needs parsing first, and an empty or non-numeric
     * value would fail at that step.
     */
    private String rechargeAmount;

    public String getRechargeOrder() {
        return rechargeOrder;
    }

    public void setRechargeOrder(String rechargeOrder) {
        this.rechargeOrder = rechargeOrder;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRechargeFinishTime() {
        return rechargeFinishTime;
    }

    public void setRechargeFinishTime(String rechargeFinishTime) {
        this.rechargeFinishTime = rechargeFinishTime;
    }

    public String getIsCoinRecharge() {
        return isCoinRecharge;
    }

    public void setIsCoinRecharge(String isCoinRecharge) {
        this.isCoinRecharge = isCoinRecharge;
    }

    public String getPidName() {
        return pidName;
    }

    public void setPidName(String pidName) {
        this.pidName = pidName;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }
}
