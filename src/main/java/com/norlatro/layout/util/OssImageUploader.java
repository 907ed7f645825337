/*
 * Builds the multipart body by hand over HttpURLConnection. The two public upload methods turn a
 * bitmap or a file into a storage key and bytes, and upload writes the text fields, then the file
 * part, then the closing boundary. initClient must run before any upload: upload reads uploadUrl,
 * which stays null until then, so URL construction fails and the upload returns null.
 */
package com.norlatro.layout.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片上传：以 multipart/form-data POST 到 SDK 自己服务端给的地址 endPoint + "/" + bucket，
 * 字段 key（存储名）、accessKey、signature（MD5(key + secretKey)）、file（文件内容）。
 * 服务端以纯文本返回图片地址，上传方法原样返回它；失败返回 null。
 */
public class OssImageUploader {
    /**
     * Must not occur inside any field value or the file bytes, since the server splits the body at
     * this marker.
     */
    private static final String BOUNDARY = "----MixSDKUploadBoundary";

    private final String accessKey;
    private final String secretKey;
    private final String endPoint;
    private final String bucket;
    private String uploadUrl;

    public OssImageUploader(Context context, String accessKey, String secretKey, String endPoint, String bucket) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.endPoint = endPoint;
        this.bucket = bucket;
    }

    /** 定下上传地址 */
    public void initClient() {
        uploadUrl = endPoint + "/" + bucket;
    }

    /** 以 JPEG 上传位图 */
    public String uploadBitmap(Context context, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // Compressed as JPEG at quality 80; the key is image/<millis>.jpg, so uploads made in
        // different milliseconds get different keys.
        return upload("image/" + System.currentTimeMillis() + ".jpg", out.toByteArray());
    }

    /** 上传反馈图片文件 */
    public String uploadFeedbackImage(Context context, String path) {
        File file = new File(path);
        try {
            InputStream in = new FileInputStream(file);
            try {
                // Key example: a file photo.png gives feedback/<millis>_photo.png, keeping the
                // original file name after the timestamp.
                return upload("feedback/" + System.currentTimeMillis() + "_" + file.getName(), StreamReader.readAll(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String upload(String key, byte[] data) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream os = conn.getOutputStream();
            try {
                writeField(os, "key", key);
                writeField(os, "accessKey", accessKey);
                // MD5 over the key followed by secretKey, as lowercase hex from DigestUtil, so
                // each signature belongs to one key.
                writeField(os, "signature", DigestUtil.MD5(key + secretKey));
                // The part's filename is the last segment of the key, so image/<millis>.jpg is
                // sent as <millis>.jpg.
                os.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + new File(key).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                os.write(data);
                os.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            } finally {
                os.close();
            }
            // Any status other than 200, other 2xx codes included, returns null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // Trimmed so a trailing newline from the server does not end up in the returned
                // address.
                return TextReader.readText(in).trim();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void writeField(OutputStream os, String name, String value) throws java.io.IOException {
        os.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n").getBytes("UTF-8"));
    }
}
