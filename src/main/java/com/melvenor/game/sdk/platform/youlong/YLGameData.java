/*
 * Loads clientKey, pId and mainActivity from the youlong.ini asset into static fields that the SDK
 * code shares, reading it line by line and skipping blank lines and lines that start with a
 * semicolon.
 */
package com.melvenor.game.sdk.platform.youlong;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class YLGameData {

    public static String clientKey;
    public static String pId;
    public static String mainActivity;

    public static void initData(Context context) throws IOException {
        InputStream inStream = null;
        BufferedReader bf = null;
        try {
            inStream = context.getAssets().open("youlong.ini");
            bf = new BufferedReader(new InputStreamReader(inStream));
            // 存放一行内容
            String temp;

            while ((temp = bf.readLine()) != null) {

                // 跳过空行和以;开头的注释行
                if (TextUtils.isEmpty(temp) || temp.startsWith(";")) {
                    continue;
                }

                // Matching is by substring and in this order, so a line containing clientKey never
                // sets pId, and a later matching line overwrites an earlier one. clientKey takes
                // everything after the first '=', e.g. clientKey=ab=c gives ab=c; the other two
                // strip only an exact "key=" prefix.
                if (temp.contains("clientKey")) {
                    clientKey = temp.substring(temp.indexOf("=") + 1);
                } else if (temp.contains("pId")) {
                    pId = temp.replace("pId=", "");
                } else if (temp.contains("mainActivity")) {
                    mainActivity = temp.replace("mainActivity=", "");
                }
            }
        } catch (IOException e) {
            // A read error is only printed, so the fields may stay null. An IOException from close
            // in the finally block still propagates.
            e.printStackTrace();
        } finally {
            if (bf != null)
                bf.close();
            if (inStream != null)
                inStream.close();
        }
    }


}
