/*
 * Stand-in for pudding's net28 HTTP toolkit (com.pudding.net28.http.BasicHeader): one request
 * header sent with a POST.
 */
package com.pudding.net28.http;

public class BasicHeader {

    private final String name;
    private final String value;

    public BasicHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
