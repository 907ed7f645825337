/*
 * Stand-in for the melvenor platform framework's HTTP response handler (host program), as
 * TwitterRestClient hands results to it.
 */
package com.melvenor.game.sdk.task;

import java.util.Map;

public abstract class SdkAsyncHttpStandardResponseHandler {
    public abstract void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error);
}
