/*
 * Holds one reference per SDK callback type on a lazily created shared instance, so code that
 * starts a flow can register a listener here and code that finishes it can look the listener up
 * later. Each slot is a plain field with a getter and a setter, and setting a slot replaces the
 * listener it held before. reset clears five of the slots and leaves the page-check listener in
 * place.
 */
package com.norlatro.layout.manager;

import com.norlatro.layout.callback.AuthCallBack;
import com.norlatro.layout.callback.CheckPageCallBack;
import com.norlatro.layout.callback.ExitCallBack;
import com.norlatro.layout.callback.LoginCallBack;
import com.norlatro.layout.callback.LogoutAccountCallBack;
import com.norlatro.layout.callback.PayCallBack;

/**
 * 回调注册中心
 * <p>单例持有 SDK 各类回调接口的引用，供 SDK 内部回调时使用。</p>
 * <p>回调类型：</p>
 * <ul>
 *   <li>AuthCallBack — 认证回调</li>
 *   <li>LoginCallBack — 登录回调</li>
 *   <li>LogoutAccountCallBack — 注销/切换账号回调</li>
 *   <li>ExitCallBack — 退出游戏回调</li>
 *   <li>PayCallBack — 支付回调</li>
 *   <li>CheckPageCallBack — 页面检查回调</li>
 * </ul>
 * <p>线程安全：非线程安全，建议在主线程操作</p>
 */
public class CallbackRegistry {

    private static CallbackRegistry instance;

    /**
     * 获取单例实例
     */
    public static CallbackRegistry getInstance() {
        // The instance is created on the first call and only assigned here, so listeners
        // registered through it stay until they are replaced, reset clears them or the process
        // ends.
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    // 私有构造函数
    private CallbackRegistry() {
    }

    // ==================== 回调注册 ====================

    /** 认证回调 */
    private AuthCallBack authCallBack;

    /**
     * Getters return null until the matching setter has run or after reset, so callers must check
     * for null before invoking a listener.
     */
    public AuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    /**
     * Passing null to a setter clears that slot; each type has one slot, so a second registration
     * drops the first listener.
     */
    public void setAuthCallBack(AuthCallBack callBack) {
        this.authCallBack = callBack;
    }

    /** 登录回调 */
    private LoginCallBack loginCallBack;

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(LoginCallBack callBack) {
        this.loginCallBack = callBack;
    }

    /** 注销/切换账号回调 */
    private LogoutAccountCallBack logoutAccountCallBack;

    public LogoutAccountCallBack getLogoutAccountCallBack() {
        return logoutAccountCallBack;
    }

    public void setLogoutAccountCallBack(LogoutAccountCallBack callBack) {
        this.logoutAccountCallBack = callBack;
    }

    /** 退出游戏回调 */
    private ExitCallBack exitCallBack;

    public ExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public void setExitCallBack(ExitCallBack callBack) {
        this.exitCallBack = callBack;
    }

    /** 支付回调 */
    private PayCallBack payCallBack;

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(PayCallBack callBack) {
        this.payCallBack = callBack;
    }

    public CheckPageCallBack getCheckPageCallBack() {
        return checkPageCallBack;
    }

    public void setCheckPageCallBack(CheckPageCallBack checkPageCallBack) {
        this.checkPageCallBack = checkPageCallBack;
    }

    private CheckPageCallBack checkPageCallBack;

    // ==================== 清理 ====================

    /**
     * 清理回调引用
     * <p>CheckPageCallBack 不在此清理</p>
     */
    public void reset() {
        // Only these five slots are cleared; checkPageCallBack survives reset and keeps its
        // listener until setCheckPageCallBack is called again.
        authCallBack = null;
        loginCallBack = null;
        logoutAccountCallBack = null;
        exitCallBack = null;
        payCallBack = null;
    }
}
