/*
 * Runnable that tells the stored phone-state callback the account already has a bound phone, by
 * calling hadBindPhone when run.
 */
package com.EldaLio.core;

import com.EldaLio.common.IPhoneStateCallback;

class PhoneBoundTask implements Runnable {
    final SdkManager manager;
    final IPhoneStateCallback callback;

    PhoneBoundTask(SdkManager manager, IPhoneStateCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.hadBindPhone();
    }
}
