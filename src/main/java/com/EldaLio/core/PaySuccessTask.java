/*
 * Runnable that reports a completed payment by passing the stored order id to the manager's
 * paymentCallback.paySuccess.
 */
package com.EldaLio.core;

class PaySuccessTask implements Runnable {
    final SdkManager manager;
    final String orderId;

    PaySuccessTask(SdkManager manager, String orderId) {
        this.manager = manager;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        manager.paymentCallback.paySuccess(orderId);
    }
}
