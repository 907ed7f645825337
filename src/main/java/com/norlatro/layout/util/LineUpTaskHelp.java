/*
 * A process-wide queue that starts the next order only when the caller reports the current one
 * done. addTask triggers exNextTask only when the queue goes from empty to one item, and
 * removeTask triggers it only when the removed task was the head. The listener is called outside
 * the queue lock.
 */
package com.norlatro.layout.util;

import com.norlatro.layout.bean.OrderDBInfo;

import java.util.LinkedList;

/**
 * 支付单排队：一次只执行队首的一个，执行完由调用方 removeTask 后再执行下一个。
 * 同一订单号已在队列中时不重复加入。
 */
public class LineUpTaskHelp {

    public interface OnTaskListener {
        /** 执行这个任务 */
        void exNextTask(OrderDBInfo task);

        /** 队列已空 */
        void noTask();
    }

    private static LineUpTaskHelp instance;
    private final LinkedList<OrderDBInfo> queue = new LinkedList<>();
    private OnTaskListener listener;

    private LineUpTaskHelp() {
    }

    public static synchronized LineUpTaskHelp getInstance() {
        if (instance == null) {
            instance = new LineUpTaskHelp();
        }
        return instance;
    }

    public void setOnTaskListener(OnTaskListener listener) {
        this.listener = listener;
    }

    public void addTask(OrderDBInfo task) {
        synchronized (queue) {
            for (OrderDBInfo t : queue) {
                // A task whose order id is null is never treated as a duplicate, so every such
                // task is queued.
                if (t.getOrderId() != null && t.getOrderId().equals(task.getOrderId())) {
                    return;
                }
            }
            queue.add(task);
            if (queue.size() > 1) {
                return;
            }
        }
        if (listener != null) {
            listener.exNextTask(task);
        }
    }

    /** 移除执行完的任务；移除的是队首时接着执行下一个 */
    public void removeTask(OrderDBInfo task) {
        OrderDBInfo next;
        synchronized (queue) {
            // The head is compared by identity while remove uses equals; removing a task that is
            // not the head starts nothing new.
            boolean wasHead = queue.peek() == task;
            queue.remove(task);
            if (!wasHead) {
                return;
            }
            next = queue.peek();
        }
        if (listener == null) {
            return;
        }
        if (next != null) {
            listener.exNextTask(next);
        } else {
            listener.noTask();
        }
    }
}
