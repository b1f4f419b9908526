/*
 * Second stage: re-queries with maxDelay, so another failing status makes OrderCheckCallback post
 * PaymentRetryLongTask after maxDelay milliseconds.
 */
package com.EldaLio.dialog;

class PaymentRetryTask implements Runnable {
    final OrderCheckCallback checkCallback;

    PaymentRetryTask(OrderCheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    public void run() {
        checkCallback.paymentUtil.requestPaymentResult(checkCallback.orderId, checkCallback.userId,
                checkCallback.channel, false, checkCallback.paymentUtil.maxDelay, true);
    }
}
