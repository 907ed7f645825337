/*
 * Runtime exception that carries a message and, optionally, an integer code. With the one-argument
 * constructor the code stays 0, so 0 cannot be told apart from no code.
 */
package com.norlatro.layout.base;

/**
 * 请求异常：a request's doInBackground throws it with the message to show; the request tasks turn
 * it into a failure with that message. Unchecked, so callbacks may throw it without declaring it.
 */
public class RequestException extends RuntimeException {

    private int code;

    public RequestException(String message) {
        super(message);
    }

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
