/*
 * Parses the response as a JSON array of PayRecord and gives it to the presenter's view as a list.
 * A failure shows the message instead.
 */
package com.EldaLio.module.account.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.request.model.PayRecord;
import com.google.gson.Gson;

import java.util.Arrays;

/**
 * Result of Pay/Log: a JSON array of the records of the requested page.
 */
class LoadPageCallback implements GenericResultHandler<String> {

    final PayRecordPresenter presenter;

    LoadPageCallback(PayRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        // Arrays.asList returns a fixed-size list backed by the parsed array, so the view cannot
        // add or remove entries.
        presenter.view.showRecords(Arrays.asList(new Gson().fromJson(result, PayRecord[].class)));
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showMessage(msg);
    }
}
