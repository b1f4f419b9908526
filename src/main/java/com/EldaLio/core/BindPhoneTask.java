package com.EldaLio.core;

import com.EldaLio.common.IPhoneStateCallback;

/**
 * Reports through the captured callback that a phone is already bound.
 */
class BindPhoneTask implements Runnable {
    final SdkManager manager;
    final IPhoneStateCallback callback;

    BindPhoneTask(SdkManager manager, IPhoneStateCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.hadBindPhone();
    }
}
