/*
 * Asks MdidSdkHelper for the device identifiers, passing this helper as its listener, so results
 * arrive later in OnSupport rather than as a return value. A non-empty OAID is kept in the static
 * OAID field, which all instances share. The support flag and the OAID, VAID and AAID are built
 * into one text block for the optional AppIdsUpdater. getDeviceIds only logs the init return code.
 */
package com.melvenor.game.sdk.platform.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    /**
     * Holds the last non-empty OAID from any instance. It stays null until a callback supplies
     * one, and a later empty value does not clear it.
     */
    public static String OAID;
    private AppIdsUpdater _listener;

    /**
     * 构造函数
     * @param _listener, 异步获取oaid、vaid、aaid接口
     */
    public MiitHelper(AppIdsUpdater _listener) {
        this._listener = _listener;
    }

    public void getDeviceIds(Context cxt) {
        // Goes through DirectCall, so an exception from InitSdk reaches the caller, whereas
        // CallFromReflect would catch it and return 0.
        int stats = DirectCall(cxt);
        Log.d(this.getClass().getSimpleName(), "return value: " + stats);
    }

    /**
     * @param cxt Context
     * @return MdidSdkHelper.InitSdk的返回值，出错时为0。
     */
    public int CallFromReflect(Context cxt) {
        try {
            return MdidSdkHelper.InitSdk(cxt, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * @param cxt Context
     * @return MdidSdkHelper.InitSdk的返回值。
     */
    public int DirectCall(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * @param idSupplier 供应商提供的接口
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A null supplier ends the callback early, so the updater is not told anything in that
        // case.
        if (idSupplier == null) {
            return;
        }
        String oaid = idSupplier.getOAID();
        if (!TextUtils.isEmpty(oaid)){
            OAID = oaid;
        }
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        // Null identifiers are appended as the text null, e.g. "support: false" followed by "OAID:
        // null".
        final StringBuilder ids = new StringBuilder();
        ids.append("support: ").append(isSupport ? "true" : "false").append("\n");
        ids.append("OAID: ").append(oaid).append("\n");
        ids.append("VAID: ").append(vaid).append("\n");
        ids.append("AAID: ").append(aaid).append("\n");

        String values = ids.toString();
        Log.e("msa", "OnSupport:" + values);
        if (_listener != null) {
            _listener.OnIdsAvalid(values);
            // Gets the raw oaid, which may be empty or null even while the static OAID keeps an
            // earlier value.
            _listener.onOAID(isSupport,oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
        void onOAID(boolean isSupport,String oaid);
    }
}
