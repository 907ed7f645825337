package com.norlatro.layout.manager;

import com.pudding.net28.http.NameValuePair;

import java.util.Comparator;

/**
 * 请求参数按 key 的字典序比较器。
 */
final class CallbackRegistryComparator implements Comparator<NameValuePair> {
    @Override
    public int compare(NameValuePair lhs, NameValuePair rhs) {
        // Orders by name only, and values are ignored. Equal names compare as 0, and a null name
        // throws NullPointerException.
        return lhs.getName().compareTo(rhs.getName());
    }
}
