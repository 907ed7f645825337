package com.norlatro.layout.util;

import android.net.Uri;

import com.pudding.net28.http.NameValuePair;

import java.util.List;

/**
 * 网址工具。
 */
public class UrlUtils {

    /** 网址的 "协议://主机" 部分（用作 Referer），解析不出主机时原样返回 */
    public static String getHostName(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getHost();
    }

    /** 拼成 "?a=1&b=2"；列表为空时返回空字符串 */
    public static String buildQuery(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            sb.append(sb.length() == 0 ? "?" : "&").append(pair.getName()).append("=").append(pair.getValue());
        }
        return sb.toString();
    }
}
