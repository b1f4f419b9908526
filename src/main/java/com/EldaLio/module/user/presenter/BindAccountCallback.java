/*
 * Turns the bind-account result into view calls. Success shows a fixed message and ignores the
 * reply body, while failure passes the given message to a toast.
 */
package com.EldaLio.module.user.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

/**
 * 绑定账号结果
 */
class BindAccountCallback implements GenericResultHandler<String> {

    final BindAccountPresenterImpl presenter;

    BindAccountCallback(BindAccountPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.onBindAccountSuccess("绑定成功");
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showToast(msg);
    }
}
