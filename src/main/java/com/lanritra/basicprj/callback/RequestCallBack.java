/*
 * Splits one request into a preparation step, a background fetch that returns the parsed
 * ResultWrapper or throws, and a final report carrying a code, a message and a result object.
 */
package com.lanritra.basicprj.callback;

import com.lanritra.basicprj.bean.response.ResultWrapper;

/**
 * 网络请求回调: onPreExecute与onResponse在主线程, doInBackground在子线程
 * onResponse的code: 1成功, 2失败, 3无网络
 */
public interface RequestCallBack {
    void onPreExecute();

    ResultWrapper doInBackground() throws Exception;

    void onResponse(int code, String msg, Object result);
}
