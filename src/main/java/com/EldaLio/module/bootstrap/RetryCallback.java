/*
 * Confirm handler of the init-failure dialog from SdkInitializer.showInitError; confirming sends
 * the init request again using the initializer's context.
 */
package com.EldaLio.module.bootstrap;

import com.EldaLio.dialog.DialogManager;

class RetryCallback implements DialogManager.ConfirmListener {
    final SdkInitializer initializer;
    RetryCallback(SdkInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onConfirm() {
        initializer.startInit(initializer.context);
    }
}
