/*
 * Stand-in for pudding's net28 HTTP toolkit (com.pudding.net28.http.Response): the body of an
 * answer and its headers (names matched without regard to case).
 */
package com.pudding.net28.http;

import java.util.List;
import java.util.Map;

public class Response {

    private final String body;
    private final Map<String, List<String>> headers;

    public Response(String body, Map<String, List<String>> headers) {
        this.body = body;
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
