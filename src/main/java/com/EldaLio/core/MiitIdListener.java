/*
 * Receives device-identifier results from MiitHelper and stores each one in a static SdkConfig
 * field, logging it under the MiitHelper tag. The support result goes to isSupportOaid as the
 * string it arrives as. OAID, VAID and AAID each go to the field of the same name, overwriting any
 * earlier value.
 */
package com.EldaLio.core;

import android.support.annotation.NonNull;
import android.util.Log;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.MiitHelper;

class MiitIdListener implements MiitHelper.IdCallback {
    final SdkManager manager;

    MiitIdListener(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSupportResult(@NonNull String isSupport) {
        SdkConfig.isSupportOaid = isSupport;
        Log.i("MiitHelper", "OnOAIDIsSupport: " + isSupport);
    }

    @Override
    public void onOaid(@NonNull String oaid) {
        SdkConfig.oaid = oaid;
        Log.i("MiitHelper", "OnOAIDValid: " + oaid);
    }

    @Override
    public void onVaid(@NonNull String vaid) {
        SdkConfig.vaid = vaid;
        Log.i("MiitHelper", "OnVAIDValid: " + vaid);
    }

    @Override
    public void onAaid(@NonNull String aaid) {
        SdkConfig.aaid = aaid;
        Log.i("MiitHelper", "OnAAIDValid: " + aaid);
    }
}
