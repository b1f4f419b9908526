/*
 * Last retry stage: re-queries with extendedDelay, which exceeds maxDelay, so another failing
 * status makes OrderCheckCallback give up and, with callFromInner true, delete the order.
 */
package com.EldaLio.dialog;

class PaymentRetryLongTask implements Runnable {
    final OrderCheckCallback checkCallback;

    PaymentRetryLongTask(OrderCheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    public void run() {
        checkCallback.paymentUtil.requestPaymentResult(checkCallback.orderId, checkCallback.userId,
                checkCallback.channel, false, checkCallback.paymentUtil.extendedDelay, true);
    }
}
