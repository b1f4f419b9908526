/*
 * Result handler for the ad report request sent by ReportLogUtil; a server reply and a failure are
 * both only logged at error level under ReportLogUtil.TAG, with no retry or other change of state.
 */
package com.EldaLio.dialog;

import android.util.Log;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

class ReportLogCallback implements GenericResultHandler<String> {   // 日志上报
    final ReportLogUtil owner;

    ReportLogCallback(ReportLogUtil owner) {
        this.owner = owner;
    }

    public void onFailure(String str) {
        Log.e(ReportLogUtil.TAG, "onError: reportLog,message is[ " + str + " ]");
    }

    public void onSuccess(String str) {
        Log.e(ReportLogUtil.TAG, "reportLog - onNext: [ " + str + " ]");
    }
}
