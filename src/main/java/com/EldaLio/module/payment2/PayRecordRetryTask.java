/*
 * Saves a local record of the order shown by the client's WebPayFragment and marks the payment as
 * handed off. It builds an OrderInfo from the current user's uid, the fragment's orderId,
 * SdkConfig.sessionId and today's date as yyyy-MM-dd, then saves it through OrderDatabaseManager.
 * It then sets SdkConfig.isPrivacyAccepted, stores the order id in SdkConfig.serverId and hides
 * the loading dialog. PayWebViewClient.onReceivedError posts it two seconds after opening an
 * outside app.
 */
package com.EldaLio.module.payment2;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.database.OrderDatabaseManager;
import com.EldaLio.database.OrderInfo;
import com.EldaLio.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;

class PayRecordRetryTask implements Runnable{

    final PayWebViewClient client;

    PayRecordRetryTask(PayWebViewClient pageClient){

        this.client =pageClient;
    }

    @Override
    public void run() {
        // An exception in any step is printed, and the later steps are skipped, including setting
        // the flag.
        try{

            OrderInfo orderInfo = new OrderInfo();

            orderInfo.setUserId(UserManager.getInstance().getUser().getUid());
            orderInfo.setOrderId(client.fragment.orderId);
            orderInfo.setSessionId(SdkConfig.sessionId);


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            orderInfo.setDate(simpleDateFormat.format(new Date()));

            OrderDatabaseManager.getInstance(client.fragment.getActivity()).saveOrder(orderInfo);

            // WebPayFragment.onResume and onStop read and clear this flag, then start the pay
            // helper and finish the activity.
            SdkConfig.isPrivacyAccepted=true;

            SdkConfig.serverId = client.fragment.orderId;

            client.fragment.hideLoading();

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
