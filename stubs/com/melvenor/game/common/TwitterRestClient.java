/*
 * Stand-in for the melvenor platform framework's HTTP client (host program): a small working
 * client that posts a form and hands status, headers and body to the handler, or the error.
 * The setting baseUrl (system property "melvenor.rest.baseUrl", or the field) replaces the
 * scheme and host of every address, so that a given address reaches a server on this machine.
 */
package com.melvenor.game.common;

import com.melvenor.game.sdk.task.SdkAsyncHttpStandardResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwitterRestClient {
    public static String baseUrl = System.getProperty("melvenor.rest.baseUrl");

    public static void post(final String url, final Map<String, String> params,
                            final SdkAsyncHttpStandardResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                Map<String, String> headers = new HashMap<>();
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (body.length() > 0) body.append('&');
                        body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(target(url)).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    status = conn.getResponseCode();
                    for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                        if (h.getKey() != null) headers.put(h.getKey(), h.getValue().get(0));
                    }
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    byte[] bytes = read(in);
                    if (status < 400) {
                        handler.onSuccess(status, headers, bytes);
                    } else {
                        handler.onFailure(status, headers, bytes, new Exception("HTTP " + status));
                    }
                } catch (Exception e) {
                    handler.onFailure(status, headers, null, e);
                }
            }
        }).start();
    }

    private static String target(String url) {
        if (baseUrl == null || baseUrl.isEmpty()) return url;
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return baseUrl + (path < 0 ? "" : url.substring(path));
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
