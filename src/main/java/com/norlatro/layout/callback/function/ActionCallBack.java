/*
 * One method receives an int result code and an untyped data object.
 */
package com.norlatro.layout.callback.function;

/**
 * 通用结果回调: code 是结果码(1 一般为成功), data 是结果数据
 */
public interface ActionCallBack {
    void onActionResult(int code, Object data);
}
