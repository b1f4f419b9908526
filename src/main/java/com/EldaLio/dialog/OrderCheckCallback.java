/*
 * Handles the server's answer to one order-status query made by PaymentUtil.requestPaymentResult,
 * and decides whether the order is finished, retried or dropped. A status of "0" completes the
 * purchase: it clears SdkConfig.isPrivacyAccepted and serverId, passes the bill number to
 * SdkManager, records the user in the stored isNew list, sends analytics events and deletes the
 * order row. A status of "1" posts PaymentRetryTask or PaymentRetryLongTask on the main looper, or
 * gives up once retryDelay exceeds maxDelay. A transport failure deletes the stored order at once.
 */
package com.EldaLio.dialog;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.common.LApplication;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.core.SdkManager;
import com.EldaLio.database.OrderDatabaseManager;
import com.EldaLio.net.dao.PaymentStatusDao;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class OrderCheckCallback implements GenericResultHandler<String> {

    final PaymentUtil paymentUtil;
    final String orderId;
    final String userId;
    /**
     * Wait before the next query, in milliseconds; compared with paymentUtil.maxDelay it also
     * picks the retry stage, so one value both schedules and ranks the retry.
     */
    final long retryDelay;
    final String channel;
    /**
     * Comes from callFromInner and is read only in the give-up branch, where true deletes the
     * order row.
     */
    final boolean deleteOnTimeout;

    OrderCheckCallback(PaymentUtil paymentUtil, String orderId, String userId,
                       long retryDelay, String channel, boolean deleteOnTimeout) {
        this.paymentUtil = paymentUtil;
        this.orderId = orderId;
        this.userId = userId;
        this.retryDelay = retryDelay;
        this.channel = channel;
        this.deleteOnTimeout = deleteOnTimeout;
    }

    @Override
    public void onFailure(String message) {
        Log.i("PaymentUtil", "requestPaymentResult2 -> onError: " + message);
        // The row is removed even though the payment status is unknown, so checkPendingPayments
        // will not find this order again.
        OrderDatabaseManager.getInstance(LApplication.getAppContext()).deleteOrderById(this.orderId);
    }

    @Override
    public void onSuccess(String response) {
        // A response that is not valid JSON throws from fromJson, and a null status makes the
        // string switch below throw NullPointerException.
        PaymentStatusDao paymentStatusDao = (new Gson()).fromJson(response, PaymentStatusDao.class);
        Log.e("PaymentUtil", "order checking back info = " + paymentStatusDao.toString());
        switch (paymentStatusDao.getStatus()) {
            case "0":   // 充值成功
                Log.i("PaymentUtil", "paySuccess: orderId=" + this.orderId);
                SdkConfig.isPrivacyAccepted = false;
                SdkConfig.serverId = "";
                SdkManager.getInstance().onPaymentResult(paymentStatusDao.getBillNo());

                // Resolves to <external storage>/<package name>/isNew, e.g.
                // .../com.example.app/isNew.
                String isNewPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + LApplication.getAppContext()
                        .getPackageName() + "/isNew";
                // Adds userId to the saved list at most once: with ["u0"] stored and userId "u1"
                // the list becomes ["u0","u1"] and is saved, and if "u1" is already present
                // nothing is written; a missing file or empty list saves a fresh one-element list.
                if ((new File(isNewPath)).exists()) {
                    List<String> savedList = LoginUserStore.readList(LApplication.getAppContext(), isNewPath);
                    if (savedList != null && savedList.size() > 0) {
                        Iterator<String> iterator = savedList.iterator();
                        boolean found = false;
                        while (iterator.hasNext()) {
                            if (iterator.next().equals(this.userId)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            savedList.add(this.userId);
                            LoginUserStore.saveList(savedList, "isNew");
                        }
                    } else {
                        List<String> newList = new ArrayList<>();
                        newList.add(this.userId);
                        LoginUserStore.saveList(newList, "isNew");
                    }
                } else {
                    List<String> newList = new ArrayList<>();
                    newList.add(this.userId);
                    LoginUserStore.saveList(newList, "isNew");
                }

                // Each flag is checked on its own, so one order can be reported by none, some or
                // all three calls.
                if (SdkConfig.isGdtEnabled) {
                    new AnalyticsReporter().reportOrder(paymentStatusDao);
                }

                if (SdkConfig.isAppLogEnabled) {
                    new AnalyticsReporter().reportPurchaseComplete(paymentStatusDao);
                }

                if (SdkConfig.isKsEnabled) {
                    new AnalyticsReporter().reportPay(paymentStatusDao);
                }

                // Deleting last means that if any earlier step throws, the row stays and a later
                // checkPendingPayments run can pick the order up again.
                OrderDatabaseManager.getInstance(LApplication.getAppContext()).deleteOrderById(this.orderId);
                break;
            case "1":   // 充值失败
                // Retry ladder with the PaymentUtil defaults: the first query carries 120000, so a
                // failure waits 120 s and re-queries with 300000; that equals maxDelay, so the
                // next failure waits 300 s and re-queries with 400000; that exceeds maxDelay, so
                // the third failure gives up. A retryDelay of zero or less does nothing.
                if (retryDelay > 0 && retryDelay < paymentUtil.maxDelay) {    // 延迟重试
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new PaymentRetryTask(this), retryDelay);
                } else if (retryDelay == paymentUtil.maxDelay) { // 延迟重试
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new PaymentRetryLongTask(this), retryDelay);
                } else if (retryDelay > paymentUtil.maxDelay) {
                    SdkConfig.isPrivacyAccepted = false;
                    SdkConfig.serverId = "";
                    // Only queries started by the retry tasks carry true, so only they remove the
                    // order here.
                    if (deleteOnTimeout) {
                        Log.i("PaymentUtil", "onNext: delete orderId=" + this.orderId);
                        OrderDatabaseManager.getInstance(LApplication.getAppContext()).deleteOrderById(this.orderId);
                    }
                }
                break;
            default:
                break;
        }
    }
}
