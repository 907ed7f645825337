package com.norlatro.layout.manager;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.response.ResponseData;

/**
 * Subclassing TypeToken lets Gson read ResponseData as the captured type argument.
 */
final class TaskManagerResponseType4 extends TypeToken<ResponseData> {
}
