package com.norlatro.layout.manager;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.response.ResponseData;

/**
 * 反序列化响应时使用的 Gson 类型 token。
 */
final class CallbackResponseType extends TypeToken<ResponseData> {
}
