/*
 * Makes the first status query for an order, with no loading indicator and callFromInner false,
 * passing secondDelay, 120000 ms by default, as the wait before the first retry.
 */
package com.EldaLio.dialog;

class PaymentDelayedRunTask implements Runnable {
    final PaymentDelayedCheckTask task;

    PaymentDelayedRunTask(PaymentDelayedCheckTask task) {
        this.task = task;
    }

    public void run() {
        task.paymentUtil.requestPaymentResult(task.orderId, task.userId, task.channel,
                false, task.paymentUtil.secondDelay, false);
    }
}
