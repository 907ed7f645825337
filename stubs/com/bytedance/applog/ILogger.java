/*
 * Stand-in for ByteDance's AppLog SDK (com.bytedance.applog.ILogger): receives the SDK's own log
 * lines.
 */
package com.bytedance.applog;

public interface ILogger {

    void log(String msg, Throwable t);
}
