package com.norlatro.layout.util.observer;

import java.util.Observable;

/**
 * SDK 初始化结果的广播：notifyResult("success"/"fail") 通知所有观察者。
 */
@SuppressWarnings("deprecation")
public class InitObservable extends Observable {
    private static InitObservable instance;

    private InitObservable() {
    }

    public static synchronized InitObservable getInstance() {
        if (instance == null) {
            instance = new InitObservable();
        }
        return instance;
    }

    public void notifyResult(String result) {
        setChanged();
        notifyObservers(result);
    }
}
