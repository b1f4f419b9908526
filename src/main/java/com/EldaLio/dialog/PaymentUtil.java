/*
 * Finds stored unpaid orders for the logged-in user and polls the server for each one's payment
 * status. checkPendingPayments reads all orders from OrderDatabaseManager and skips those of other
 * users and those already recorded in checkingOrders. It hands each remaining order to the
 * single-thread executor as a PaymentDelayedCheckTask, which leads to a first query on the main
 * looper after firstDelay. requestPaymentResult sends signed check-order requests, and their
 * answers go to OrderCheckCallback, which schedules the retries. The four delay fields are in
 * milliseconds and are read by the task classes of this package.
 */
package com.EldaLio.dialog;

import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.common.LApplication;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.database.OrderDatabaseManager;
import com.EldaLio.database.OrderInfo;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PaymentUtil {

    private static final String TAG = "PaymentUtil";
    /**
     * With these defaults the queries run about 60 s, 180 s and 480 s after checkPendingPayments.
     * maxDelay has to lie strictly between secondDelay and extendedDelay for the retry stages in
     * OrderCheckCallback to follow in that order.
     */
    int firstDelay = 60000;
    int secondDelay = 120000;
    int maxDelay = 300000;
    int extendedDelay = 400000;
    /**
     * One thread, so queued check tasks run one after another; each only posts to the main looper
     * and returns.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 正在查询的订单任务,key=userId, value=orderId 列表
    private Map<String, List<String>> checkingOrders = new HashMap<>();

    /**
     * Sends one check-order request when orderId, userId and channel are all non-empty; otherwise
     * it does nothing, no callback runs and the order stays stored. The parameters are signed with
     * channel followed by SdkConfig.appKey. delay and callFromInner travel to OrderCheckCallback,
     * where they choose the retry stage and whether a final failure deletes the order.
     */
    final void requestPaymentResult(String orderId, String userId, String channel, boolean showLoading, long delay,
                                    boolean callFromInner) {
        // The non-short-circuit | evaluates all three emptiness checks; the result is the same as
        // with ||.
        if (!(TextUtils.isEmpty(orderId) | TextUtils.isEmpty(userId) | TextUtils.isEmpty(channel))) {
            Log.i(TAG, "requestPaymentResult2: orderId=" + orderId + ", is checking !!! callFromInner=" + callFromInner);
            Map<String, Object> params = RequestParams.buildCheckOrderParams(userId, orderId);
            String signedParams = HttpUtil.signParams(params, channel + SdkConfig.appKey);
            Subscription subscription = ApiClient.getInstance()
                    .checkOrder(signedParams, userId, new LoadingSubscriber<>(showLoading, LApplication.getAppContext()
                            .getApplicationContext(), new OrderCheckCallback(this, orderId, userId, delay, channel,
                            callFromInner)));
            new CompositeSubscription().add(subscription);
        }
    }

    public void checkPendingPayments() {
        try {
            // Recreates the executor and formatter if they were cleared, before any order is
            // scheduled.
            if (executor == null) executor = Executors.newFixedThreadPool(1);
            if (dateFormat == null) dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // 查询全部订单情况
            List<OrderInfo> orders = OrderDatabaseManager
                    .getInstance(LApplication.getAppContext()).queryAllOrders();
            if (orders != null && orders.size() > 0) {
                for (OrderInfo orderInfo : orders) {
                    String userId = orderInfo.getUserId();
                    String channelNo;
                    // 只查询与该账号相匹配的订单
                    if (!UserManager.getInstance().getUser().getUid().equals(userId)) {
                        continue;
                    }
                    try {
                        String orderId = orderInfo.getOrderId();
                        // Skips an order already recorded for this user and otherwise records it
                        // before scheduling. Entries are never removed in this class, so each
                        // order is scheduled at most once per PaymentUtil instance, even if
                        // checkPendingPayments runs again.
                        if (checkingOrders != null) {
                            if (!checkingOrders.isEmpty()) {
                                List<String> orderIds = checkingOrders.get(userId);
                                if (orderIds != null) {
                                    if (orderIds.contains(orderId)) {
                                        Log.i(TAG, "callbackPayResult: orderId = " + orderId
                                                + ", is have checking !!!");
                                        continue;
                                    } else {
                                        orderIds.add(orderId);
                                        checkingOrders.put(userId, orderIds);
                                    }
                                } else {
                                    // No list exists yet for this user, so one is started with
                                    // this order.
                                    markOrderChecking(userId, orderId);
                                }
                            } else {
                                markOrderChecking(userId, orderId);
                            }
                        }

                        // Whatever session id the order was stored with, the value passed on
                        // equals the current SdkConfig.sessionId; a null stored id throws here,
                        // and the catch below skips that order.
                        channelNo = orderInfo.getSessionId();
                        if (!channelNo.equals(SdkConfig.sessionId)) {
                            channelNo = SdkConfig.sessionId;
                        }
                        Runnable checkTask = createCheckTask(orderId, userId, channelNo);
                        // An exception for one order is caught inside the loop, so the remaining
                        // orders are still scheduled.
                        if (checkTask != null) executor.execute(checkTask);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Replaces any existing list for userId with a new one-element list; both callers use it only
     * when no list exists for that user.
     */
    private void markOrderChecking(String userId, String orderId) {
        List<String> list = new ArrayList<>();
        list.add(orderId);
        if (checkingOrders != null) {
            checkingOrders.put(userId, list);
        }
    }

    private Runnable createCheckTask(String orderId, String userId, String channel) {
        return new PaymentDelayedCheckTask(this, orderId, userId, channel);
    }

}
