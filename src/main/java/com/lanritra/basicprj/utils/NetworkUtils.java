/*
 * Reports connectivity from the active network only. It returns false when the connectivity
 * service is unavailable, when there is no active network, or when the active network is not yet
 * connected.
 */
package com.lanritra.basicprj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public class NetworkUtils {
    /**
     * 是否有网络(true:有网络,false:没网)
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
