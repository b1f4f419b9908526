package com.EldaLio.module.login.contract.smslogin;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 账号注册页
 */
public interface SmsLoginView extends LoginResultView {

    void setPresenter(Object presenter);
}
