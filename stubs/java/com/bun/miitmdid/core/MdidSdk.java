/* Stand-in for an outside ad/attribution SDK that no registry serves: only the members this project calls; it logs and keeps nothing. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdk {
    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, true, listener);
    }
}
