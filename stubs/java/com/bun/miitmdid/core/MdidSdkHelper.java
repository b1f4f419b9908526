/* Stand-in for an outside ad/attribution SDK that no registry serves: only the members this project calls; it logs and keeps nothing. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/** No device identifier service is here: it answers "not supported" with empty ids. */
public class MdidSdkHelper {
    /** Init code of this stand-in: no identifier service on this device. */
    public static final int NO_SERVICE = -1;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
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
        return NO_SERVICE;
    }
}
