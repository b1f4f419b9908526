/*
 * Countdown on the get-code button: each tick disables the TextView and shows the whole seconds
 * left, and onFinish enables it again with retry text.
 */
package com.EldaLio.module.login.timer;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码的倒计时：倒计时期间显示剩余秒数且不可点击，结束后可重新获取
 */
public class VerifyCodeTimer extends CountDownTimer {

    private final TextView view;

    public VerifyCodeTimer(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabling on every tick keeps the button locked until onFinish enables it.
        view.setEnabled(false);
        // Integer division floors the seconds, so 59999 ms left shows as 59.
        view.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText("重新获取验证码");
    }
}
