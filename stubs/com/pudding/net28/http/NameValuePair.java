/*
 * Stand-in for pudding's net28 HTTP toolkit (com.pudding.net28.http.NameValuePair): one form
 * parameter of a POST.
 */
package com.pudding.net28.http;

public interface NameValuePair {

    String getName();

    String getValue();
}
