/*
 * Base fragment whose fillVerifyCode hands an SMS code to two hooks that do nothing until a
 * subclass overrides them.
 */
package com.EldaLio.module;

/**
 * 能接收短信验证码自动填充的回退栈fragment
 */
public abstract class SmsCodeFragment extends BackStackFragment {

    /**
     * 由MessageHandler调用，交给子类的填充方法
     *
     * @param code 短信中的验证码
     */
    public void fillVerifyCode(String code) {
        setVerifyCode(code);
        setVerifyText(code);
    }

    public void setVerifyCode(String verifyCode) {
    }

    public void setVerifyText(String verifyString) {
    }
}
