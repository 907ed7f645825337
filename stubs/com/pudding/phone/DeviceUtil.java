/*
 * Stand-in for pudding's device-id helper (com.pudding.phone.DeviceUtil). The OAID comes from the
 * phone makers' id service, which Android's own APIs do not offer: this stand-in answers as a
 * device without that service does, with an empty OAID.
 */
package com.pudding.phone;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class DeviceUtil {

    public static void register(Application application) {
        Log.i("DeviceUtil", "register " + application.getPackageName() + ": no OAID service on this device");
    }

    /** The OAID, "" when the device offers none. */
    public static String getSynOAID(Context context) {
        return "";
    }
}
