package com.EldaLio.module.user.contract.bindphone;

/**
 * The presenter hands itself over through setPresenter when it is built.
 */
public interface BindPhoneView {
    void setPresenter(Object presenter);

    void setVerifyText(String verifyString);

    void onBindSuccess(String msg);

    void onCodeSent(String msg);

    void showToast(String msg);
}
