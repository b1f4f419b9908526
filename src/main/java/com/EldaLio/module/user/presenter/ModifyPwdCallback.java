/*
 * Turns the password-change result into view calls. Success shows a fixed message, and failure
 * passes the given message to showError.
 */
package com.EldaLio.module.user.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

/**
 * 修改密码结果
 */
class ModifyPwdCallback implements GenericResultHandler<String> {

    final ModifyPwdPresenter presenter;

    ModifyPwdCallback(ModifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.onModifySuccess("密码修改成功");
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showError(msg);
    }
}
