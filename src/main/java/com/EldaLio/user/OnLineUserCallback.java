/*
 * Handles the result of one online-time report. A failure is logged and shown as a short toast
 * using the owning reporter's context. A successful body is parsed as JSON into a BaseResponse,
 * and a code of 1 sends a logout message through SdkManager.
 */
package com.EldaLio.user;

import android.widget.Toast;

import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.LLogger;
import com.EldaLio.net.dao.BaseResponse;
import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.google.gson.Gson;

class OnLineUserCallback implements GenericResultHandler<String> {

    final OnLineUser owner;

    OnLineUserCallback(OnLineUser tmpOwner) {
        owner = tmpOwner;
    }

    @Override
    public void onFailure(String message) {
        LLogger.info("在线时长接口调用失败  === " + message);
        // owner.context comes from OnLineUser.setContext, so that must be called before a failure
        // can be shown.
        Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String response) {
        LLogger.info("在线时长接口请求成功  " + response);
        BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
        if (baseResponse.getCode() == 1) {
            //需要被踢下线
            SdkManager.getInstance().sendMessage(6, "logout");
        }
    }
}
