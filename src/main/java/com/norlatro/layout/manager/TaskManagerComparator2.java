package com.norlatro.layout.manager;

import com.pudding.net28.http.NameValuePair;

import java.util.Comparator;

final class TaskManagerComparator2 implements Comparator<NameValuePair> {
    @Override
    public int compare(NameValuePair lhs, NameValuePair rhs) {
        // Orders by name only, and values are ignored. A null name throws NullPointerException.
        return lhs.getName().compareTo(rhs.getName());
    }
}
