/*
 * One callback for channel actions; each dialog passes code 1 when OK is clicked.
 */
package com.lanritra.basicprj.callback;

/**
 * 通用操作回调
 */
public interface ActionCallBack {
    void onActionResult(int code, Object data);
}
