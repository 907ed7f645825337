/*
 * Stand-in for pudding's net28 HTTP toolkit (com.pudding.net28.http.HttpToolkit): real HTTP over
 * HttpURLConnection. doPostAll sends the parameters as a form-encoded POST with the given headers
 * and returns the body; doPostAllAndHeader also returns the answer's headers. An answer other than
 * 2xx throws an IOException. dataSwitch turns JSON text into the given type with Gson.
 */
package com.pudding.net28.http;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpToolkit {

    private static final Gson GSON = new Gson();

    public static String doPostAll(String url, List<? extends NameValuePair> params,
                                   List<? extends BasicHeader> headers) throws IOException {
        return post(url, params, headers).getBody();
    }

    public static Response doPostAllAndHeader(String url, List<? extends NameValuePair> params,
                                              List<? extends BasicHeader> headers) throws IOException {
        return post(url, params, headers);
    }

    public static <T> T dataSwitch(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    private static Response post(String url, List<? extends NameValuePair> params,
                                 List<? extends BasicHeader> headers) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (NameValuePair p : params) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (BasicHeader h : headers) {
                    // a header without a value is not sent
                    if (h.getValue() != null) conn.setRequestProperty(h.getName(), h.getValue());
                }
            }
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            String text;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
                text = buf.toString("UTF-8");
            }
            Map<String, List<String>> answerHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null) answerHeaders.put(e.getKey(), e.getValue());
            }
            return new Response(text, answerHeaders);
        } finally {
            conn.disconnect();
        }
    }
}
