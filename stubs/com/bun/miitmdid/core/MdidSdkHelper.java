/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid.core.MdidSdkHelper), a device service.
 * It answers as a device that offers no ids: the listener hears "not supported" with empty ids,
 * and InitSdk returns this stand-in's own code for that, -1 (NO_IDS_HERE).
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    private static final int NO_IDS_HERE = -1;

    /**
     * Context and isLogOn are ignored here; the real SDK reaches the device's id service through
     * the context.
     */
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
        return NO_IDS_HERE;
    }
}
