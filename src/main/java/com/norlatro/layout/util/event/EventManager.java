package com.norlatro.layout.util.event;

import java.util.Observable;

/**
 * 事件广播：onEvent(event) 通知所有 addObserver 加入的观察者（如客服中心数据已加载时的 "success"）。
 */
@SuppressWarnings("deprecation")
public class EventManager extends Observable {
    private static EventManager instance;

    private EventManager() {
    }

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void onEvent(Object event) {
        setChanged();
        notifyObservers(event);
    }
}
