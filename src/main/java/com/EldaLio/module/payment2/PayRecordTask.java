/*
 * Records the order on the main thread after PayWebViewClient.shouldOverrideUrlLoading has opened
 * an outside app. The record holds the current user's uid, the fragment's orderId, the session id
 * and today's date as yyyy-MM-dd, and it is saved in the order database. Setting
 * SdkConfig.isPrivacyAccepted then lets WebPayFragment hand over to the pay helper on its next
 * onResume or onStop.
 */
package com.EldaLio.module.payment2;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.database.OrderDatabaseManager;
import com.EldaLio.database.OrderInfo;
import com.EldaLio.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;

class PayRecordTask implements Runnable{

    final PayWebViewClient client;

    PayRecordTask(PayWebViewClient pageClient){

        this.client =pageClient;
    }

    @Override
    public void run() {
        // A failure at any step is only printed, so nothing after it runs: no flag, no serverId,
        // and the dialog stays as it was.
        try{

            OrderInfo orderInfo = new OrderInfo();

            orderInfo.setUserId(UserManager.getInstance().getUser().getUid());
            orderInfo.setOrderId(client.fragment.orderId);
            orderInfo.setSessionId(SdkConfig.sessionId);



            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            orderInfo.setDate(simpleDateFormat.format(new Date()));

            OrderDatabaseManager.getInstance(client.fragment.getActivity()).saveOrder(orderInfo);

            SdkConfig.isPrivacyAccepted=true;

            // The same order id goes both into the database row and into SdkConfig.serverId.
            SdkConfig.serverId = client.fragment.orderId;

            client.fragment.hideLoading();

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
