/*
 * Presenter for binding a phone: requestVerifyCode sends a code, then bindPhone submits the phone,
 * password and that code.
 */
package com.EldaLio.module.user.contract.bindphone;

import android.app.Activity;

/**
 * 绑定手机：发送验证码（General/MobileCode），再用验证码绑定（General/BindMobile）
 */
public interface BindPhonePresenter {
    void subscribe();

    void unsubscribe();

    void requestVerifyCode(Activity activity, String phone);

    void bindPhone(Activity activity, String phone, String pwd, String code);
}
