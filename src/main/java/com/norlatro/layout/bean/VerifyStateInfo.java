/*
 * Holds one string state; callers must compare it as a string, not as a number.
 */
package com.norlatro.layout.bean;

/**
 * 验证状态, verifyState 为 "1" 表示已验证
 */
public class VerifyStateInfo {
    private String verifyState;

    public String getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(String verifyState) {
        this.verifyState = verifyState;
    }
}
