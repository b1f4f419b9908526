/*
 * Runs on PaymentUtil's single-thread executor for one pending order and only hands off. It posts
 * PaymentDelayedRunTask to the main looper after paymentUtil.firstDelay, 60000 ms by default, so
 * the first status query comes about a minute after checkPendingPayments.
 */
package com.EldaLio.dialog;

import android.os.Handler;
import android.os.Looper;

class PaymentDelayedCheckTask implements Runnable {

    final PaymentUtil paymentUtil;
    final String orderId;
    final String userId;
    final String channel;

    PaymentDelayedCheckTask(PaymentUtil paymentUtil, String orderId, String userId, String channel) {
        this.paymentUtil = paymentUtil;
        this.orderId = orderId;
        this.userId = userId;
        this.channel = channel;
    }

    public void run() {
        try {
            new Handler(Looper.getMainLooper())
                    .postDelayed(new PaymentDelayedRunTask(this), paymentUtil.firstDelay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
