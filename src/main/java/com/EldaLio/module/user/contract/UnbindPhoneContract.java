/*
 * Unbind-phone contract in two steps: getVerifyCode asks for a code, then unbindPhone sends the
 * phone and that code. The view offers setVerifyCode and startCountDown for the code step,
 * onUnbindSuccess with a message and uid for the unbind, and showError for failures.
 */
package com.EldaLio.module.user.contract;

import android.app.Activity;

/**
 * 解绑手机：发送验证码（General/MobileCode），再用验证码解绑（General/UnbindMobile）
 */
public interface UnbindPhoneContract {

    interface View {
        void setPresenter(Presenter presenter);

        void setVerifyCode(String verifyCode);

        void onUnbindSuccess(String msg, String uid);

        void startCountDown(String msg);

        void showError(String msg);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void getVerifyCode(Activity activity, String phone);

        void unbindPhone(Activity activity, String phone, String code);
    }
}
