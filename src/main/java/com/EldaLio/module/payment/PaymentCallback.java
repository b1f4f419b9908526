/*
 * Handles the result of the order request sent by PaymentStarter. On failure it shows the message
 * as a short toast. On success it parses the returned JSON into a PayInfo and copies the caller's
 * order and role fields onto it. It then either hands that PayInfo to SdkMain's pay or opens
 * BaseAccountActivity in payment mode with the raw JSON. The branch depends on whether the
 * response's account name matches SdkConfig.accountName and whether that name is "14".
 */
package com.EldaLio.module.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.core.SdkMain;
import com.EldaLio.net.dao.PayInfo;
import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.google.gson.Gson;

class PaymentCallback implements GenericResultHandler<String> {

    final PaymentStarter starter;
    final Context context;
    final PaymentInfo info;

    PaymentCallback(PaymentStarter starter, Context context, PaymentInfo info) {
        this.starter = starter;
        this.context = context;
        this.info = info;
    }

    @Override
    public void onFailure(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String orderInfo) {
        // The response carries the server-side order fields; the game-side fields set below come
        // from the PaymentInfo given to pay, and they overwrite any values parsed from the JSON.
        PayInfo payInfo = new Gson().fromJson(orderInfo, PayInfo.class);

        payInfo.setBillNo(info.getBillNo());
        payInfo.setProductId(info.getProductId());
        payInfo.setExtraInfo(info.getExtraInfo());
        payInfo.setServerName(info.getServerName());
        payInfo.setServerId(info.getServerId());
        payInfo.setRoleName(info.getRoleName());
        payInfo.setRoleId(info.getRoleId());
        payInfo.setLevel(info.getLevel());
        payInfo.setVip(info.getVip());
        payInfo.setBalance(info.getBalance());
        payInfo.setCurrency(info.getCurrency());
        payInfo.setPartyName(info.getPartyName());

        // SdkConfig.accountName must be non-null because equals is called on it. For example, with
        // "14" on both sides the activity path is taken, just as when the names differ; only a
        // matching name other than "14" goes straight to SdkMain.
        if (SdkConfig.accountName.equals(payInfo.getAccountName())) {
            if (SdkConfig.accountName.equals("14")) {
                // The activity gets the unmodified response string under "pay_info", not the
                // enriched payInfo, so the copied role fields do not reach it. The cast below
                // requires the context to be an Activity, and the zero arguments turn off the
                // transition animation.
                Intent mIntent = new Intent(context, BaseAccountActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pay_info", orderInfo);
                mIntent.putExtras(bundle);
                mIntent.putExtra("showingType", 2);
                context.startActivity(mIntent);
                ((Activity) context).overridePendingTransition(0, 0);
            } else
                SdkMain.getInstance().pay(context, payInfo);
        } else {
            Intent mIntent = new Intent(context, BaseAccountActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("pay_info", orderInfo);
            mIntent.putExtras(bundle);
            mIntent.putExtra("showingType", 2);
            context.startActivity(mIntent);
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
