/*
 * Stand-in for pudding's net28 HTTP toolkit (com.pudding.net28.http.BasicNameValuePair): a form
 * parameter holding its name and value.
 */
package com.pudding.net28.http;

public class BasicNameValuePair implements NameValuePair {

    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
