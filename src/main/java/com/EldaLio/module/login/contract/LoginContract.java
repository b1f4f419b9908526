/*
 * Groups the view and presenter interfaces for login by account password and by phone with a saved
 * credential. LoginView adds callbacks for already bound phone or account to LoginResultView, and
 * LoginPresenter is started and destroyed together with its view.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.net.dao.LoginResponse;

/**
 * 登录（账号密码、手机验证码、快速游戏）的契约，登录首页和切换账号页共用
 */
public interface LoginContract {

    interface LoginView extends LoginResultView {

        /**
         * Takes Object, so each implementation casts it to its own presenter type.
         */
        void setPresenter(Object presenter);

        /**
         * 快速游戏的账号已绑定手机
         */
        void onPhoneAlreadyBound(LoginResponse response);

        /**
         * 快速游戏的账号已绑定账号
         */
        void onAccountAlreadyBound(LoginResponse response);
    }

    interface LoginPresenter {

        void start();

        void destroy();

        void loginByAccount(Context context, String account, String password);

        /**
         * 手机号 + 保存的验证凭证登录（Basic/CodeLogin）
         */
        void loginByPhone(Context context, String phone, String password);

        void queryAccount(Context context);
    }
}
