/*
 * Turns the bind-phone result into view calls. Success shows a fixed message, and failure passes
 * the given message to a toast.
 */
package com.EldaLio.module.user.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

/**
 * 绑定手机结果
 */
class BindPhoneResultCallback implements GenericResultHandler<String> {

    final BindPhonePresenterImpl presenter;

    BindPhoneResultCallback(BindPhonePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.onBindSuccess("绑定成功");
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showToast(msg);
    }
}
