/*
 * Reads RealNameCode from a successful reply and hands it to the view. A body that is not a JSON
 * object, or one without a numeric RealNameCode, shows a retry message instead, and
 * onRealNameSuccess is then never called.
 */
package com.EldaLio.module.user.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

import org.json.JSONObject;

/**
 * Result of General/RealName: {"RealNameCode": int}, the same code the login reply carries.
 */
class RealNameCallback implements GenericResultHandler<String> {

    final RealNamePresenter presenter;

    RealNameCallback(RealNamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        int realNameCode;
        try {
            realNameCode = new JSONObject(result).getInt("RealNameCode");
        } catch (Exception e) {
            presenter.view.showError("实名认证失败，请重试");
            // The return keeps onRealNameSuccess from running with an unset code after a parse
            // failure.
            return;
        }
        presenter.view.onRealNameSuccess(realNameCode);
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showError(msg);
    }
}
