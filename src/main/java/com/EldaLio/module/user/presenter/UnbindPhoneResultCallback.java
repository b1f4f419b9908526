/*
 * Handles the result of an unbind-phone request for one uid. On success it clears the global
 * phone-bound flag and then passes a success message and the uid to the presenter's view. On
 * failure it hands the server message to the view's error display.
 */
package com.EldaLio.module.user.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.config.SdkConfig;

/**
 * 解绑手机结果：成功后账号不再绑定手机
 */
class UnbindPhoneResultCallback implements GenericResultHandler<String> {

    final UnbindPhonePresenter presenter;
    final String uid;

    UnbindPhoneResultCallback(UnbindPhonePresenter presenter, String uid) {
        this.presenter = presenter;
        this.uid = uid;
    }

    @Override
    public void onSuccess(String result) {
        SdkConfig.isPhoneBound = false;
        presenter.view.onUnbindSuccess("解绑成功", uid);
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showError(msg);
    }
}
