/*
 * Holds an activity and a payment record and, when run, forwards both to the SdkManager
 * singleton's pay method.
 */
package com.EldaLio.common;

import android.app.Activity;

import com.EldaLio.core.SdkManager;

final class PayTask implements Runnable {
    final Activity activity;
    final PaymentInfo info;

    PayTask(Activity activity, PaymentInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        SdkManager.getInstance().pay(activity, info);
    }
}
