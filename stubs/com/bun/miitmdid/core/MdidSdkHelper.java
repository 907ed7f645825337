/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid.core.MdidSdkHelper), a device service.
 * It answers as the real one does on a device that offers no ids: the listener hears "not
 * supported" with empty ids, and InitSdk returns the SDK's code for that, 1008612
 * (INIT_ERROR_DEVICE_NOSUPPORT).
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }

                @Override
                public String getVAID() {
                    return "";
                }

                @Override
                public String getAAID() {
                    return "";
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
