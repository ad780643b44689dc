/*
 * Starts the MdidSdkHelper identifier SDK with this object as its listener and passes the OAID,
 * VAID and AAID it reports on to an OaidCallback. Callers call init to start the SDK; the results
 * arrive through OnSupport.
 */
package com.briladex.play.utils;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class OaidIdentifierListener implements IIdentifierListener {

    public interface OaidCallback {
        void onIdsResolved(boolean supported, String oaid, String vaid, String aaid);
    }

    private OaidCallback callback;

    public OaidIdentifierListener(OaidCallback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        // Both timestamps are discarded, so these calls do not affect the result.
        System.currentTimeMillis();
        initSdk(context);
        System.currentTimeMillis();
    }


    private int initSdk(Context context) {
        int errCode = 0;
        try {
            // Any Throwable, such as a missing SDK class, is swallowed and 0 is returned. init
            // ignores the returned code.
            errCode = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Throwable e) {
            //ignore
        }
        return errCode;
    }


    @Override
    public void OnSupport(boolean supported, IdSupplier iDSupplier) {
        // A null supplier returns without calling the callback, so callers get no signal in that
        // case. Otherwise the three ids are passed on as the supplier returns them.
        if (iDSupplier == null) {
            return;
        }
        String oaid = iDSupplier.getOAID();
        String vaid = iDSupplier.getVAID();
        String aaid = iDSupplier.getAAID();
        if (callback != null) {
            callback.onIdsResolved(supported, oaid, vaid, aaid);
        }
    }
}
